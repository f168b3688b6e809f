package com.welneza.android.core.onboarding.workshop.registration_flows;

import androidx.fragment.app.Fragment;

import com.welneza.android.core.models.Workshop;

/**
 * Base of the workshop onboarding steps: holds the workshop the step fills in.
 */
public abstract class OnBoardingAbstractWorkshopFragment extends Fragment {

    protected Workshop currentWorkShop;
}
