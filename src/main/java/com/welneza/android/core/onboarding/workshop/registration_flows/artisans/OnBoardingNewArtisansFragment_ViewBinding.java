/*
 * Connects the fragment's annotated view fields and its add-button click handler to views in the
 * inflated layout, and later disconnects them. The constructor looks up each view by id and fails
 * if one is missing or has the wrong type. The add button's clicks reach addAnotherArtisan through
 * a debouncing listener. unbind clears the fields and the listener and may be called only once.
 */
package com.welneza.android.core.onboarding.workshop.registration_flows.artisans;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welneza.android.core.R;

public final class OnBoardingNewArtisansFragment_ViewBinding implements Unbinder {
  private OnBoardingNewArtisansFragment target;

  /**
   * The add button, kept so unbind can remove its click listener.
   */
  private View view7f0b0046;

  public OnBoardingNewArtisansFragment_ViewBinding(final OnBoardingNewArtisansFragment target,
      View source) {
    this.target = target;

    View view;
    // The lookup throws if the id is missing from the layout, and its message names the field and
    // method bound to it.
    view = Utils.findRequiredView(source, R.id.bAdd_another_artisan, "field 'bAnotherArtisan' and method 'addAnotherArtisan'");
    target.bAnotherArtisan = Utils.castView(view, R.id.bAdd_another_artisan, "field 'bAnotherArtisan'", Button.class);
    view7f0b0046 = view;
    // A debouncing listener drops rapid repeat clicks, so one tap opens one dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addAnotherArtisan();
      }
    });
    target.recyclerview_artisans = Utils.findRequiredViewAsType(source, R.id.recyclerview_artisans, "field 'recyclerview_artisans'", RecyclerView.class);
    target.pbLoadingOwner = Utils.findRequiredViewAsType(source, R.id.pbLoadingOwner, "field 'pbLoadingOwner'", ProgressBar.class);
    target.llArtisanOnBoarding = Utils.findRequiredViewAsType(source, R.id.llArtisanOnBoarding, "field 'llArtisanOnBoarding'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    OnBoardingNewArtisansFragment target = this.target;
    // target is nulled on the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bAnotherArtisan = null;
    target.recyclerview_artisans = null;
    target.pbLoadingOwner = null;
    target.llArtisanOnBoarding = null;

    view7f0b0046.setOnClickListener(null);
    view7f0b0046 = null;
  }
}
