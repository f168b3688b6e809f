/*
 * Navigation contract extending NextFragmentRequestable with access to the host's Next and
 * Previous buttons.
 */
package com.welneza.android.core.onboarding.workshop;

import android.widget.Button;

import com.welneza.android.core.onboarding.workshop.registration_flows.NextFragmentRequestable;

public interface WithPreviousAndNext extends NextFragmentRequestable {
    Button getNextButton();
    Button getPreviousButton();
}
