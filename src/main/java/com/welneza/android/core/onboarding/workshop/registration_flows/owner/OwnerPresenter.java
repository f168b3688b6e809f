/*
 * Presenter for the owner onboarding screen that stores the view it was built with; subscribe and
 * unSubscribe have empty bodies.
 */
package com.welneza.android.core.onboarding.workshop.registration_flows.owner;

import android.content.Context;

class OwnerPresenter implements OwnerContract$OnBoardingPresenter {

    private final OwnerContract$OnBoardingView ownerView;

    OwnerPresenter(OwnerContract$OnBoardingView ownerView) {
        this.ownerView = ownerView;
    }


    @Override
    public void subscribe(Context context) {

    }

    @Override
    public void unSubscribe() {

    }
}
