/*
 * Presenter contract for the owner onboarding screen, extending BasePresenter.
 */
package com.welneza.android.core.onboarding.workshop.registration_flows.owner;

import com.welneza.android.core.base.BasePresenter;

public interface OwnerContract$OnBoardingPresenter extends BasePresenter {

}
