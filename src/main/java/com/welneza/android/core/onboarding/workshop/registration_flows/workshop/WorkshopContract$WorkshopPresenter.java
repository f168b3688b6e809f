/*
 * An empty interface for the workshop onboarding presenter; it declares no methods at all.
 */
package com.welneza.android.core.onboarding.workshop.registration_flows.workshop;

public interface WorkshopContract$WorkshopPresenter {
}
