/*
 * Lets a registration step ask its host to show a next fragment, either with or without a
 * back-stack entry.
 */
package com.welneza.android.core.onboarding.workshop.registration_flows;

import androidx.fragment.app.Fragment;

public interface NextFragmentRequestable {
    void onLoadNextFragment(Fragment nextFragment);

    void onLoadNextFragmentToBackStack(Fragment nextFragment);

    interface PhoneVerifiedable {
    }
}
