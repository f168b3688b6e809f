/*
 * Lets a list of workshop labourers report which labourer, at which position, the user wants to
 * edit or delete.
 */
package com.welneza.android.core.onboarding.workshop.registration_flows.artisans;

import com.welneza.android.core.models.WorkshopLabourer;

public interface EditArtisanCallback {
    void editWorkshopLabourer(WorkshopLabourer labourer, Integer position);
    void onDeleteWorkshopLabourer(WorkshopLabourer labourer, int position);
}
