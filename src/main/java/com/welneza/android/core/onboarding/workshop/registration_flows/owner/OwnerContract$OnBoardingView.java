/*
 * View contract for the owner onboarding screen; it declares no methods.
 */
package com.welneza.android.core.onboarding.workshop.registration_flows.owner;

public interface OwnerContract$OnBoardingView {

}
