/*
 * Butter Knife binding that assigns the fragment's loading progress bar from the inflated view and
 * nulls it on unbind.
 */
package com.welneza.android.core.onboarding.workshop.done;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welneza.android.core.R;

public final class OnBoardingDoneFragment_ViewBinding implements Unbinder {

    private OnBoardingDoneFragment target;

    public OnBoardingDoneFragment_ViewBinding(OnBoardingDoneFragment target, View source) {
        this.target = target;

        // Fails fast with an exception if pbLoadingUser is absent or is not a ProgressBar.
        target.pbLoadingUser = Utils.findRequiredViewAsType(source, R.id.pbLoadingUser,
                "field 'pbLoadingUser'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        OnBoardingDoneFragment target = this.target;
        // A second unbind throws, because the target reference is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pbLoadingUser = null;
    }
}
