/*
 * Callbacks the workshop presenter makes to its view: whether an artisan exists, save completion
 * and the saved workshop's id.
 */
package com.welneza.android.core.onboarding.workshop.registration_flows.workshop;

import com.welneza.android.core.base.BaseView;

public interface WorkshopContract$WorkshopView extends BaseView {

    void onProceedToArtisan(Boolean isArtisan);

    void onWorkshopComplete();

    void onWorkshopSaved(Integer workshopId);
}
