package com.welneza.android.core.onboarding.workshop.registration_flows.owner;

/**
 * Holds the view but does no work, so unSubscribe has nothing to release.
 */
class OwnerPresenter implements OwnerContract$OnBoardingPresenter {

    private final OwnerContract$OnBoardingView ownerView;

    OwnerPresenter(OwnerContract$OnBoardingView ownerView) {
        this.ownerView = ownerView;
    }


    @Override
    public void unSubscribe() {

    }
}
