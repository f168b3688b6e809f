/*
 * Connects WaitingApprovalScreen's two panel fields and its two link taps to views in its layout,
 * and undoes all of it in unbind. The tapped views are kept in fields only so that unbind can
 * remove their listeners. unbind may run once; a second call throws.
 */
package com.welneza.android.soko.waiting;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welneza.android.soko.R;

public class WaitingApprovalScreen_ViewBinding implements Unbinder {
  private WaitingApprovalScreen target;

  private View view7f0b01ba;

  private View view7f0b01be;

  public WaitingApprovalScreen_ViewBinding(final WaitingApprovalScreen target, View source) {
    this.target = target;

    View view;
    target.clCheckApproval = Utils.findRequiredView(source, R.id.cl_check_approval, "field 'clCheckApproval'");
    target.cvApprovalPending = Utils.findRequiredView(source, R.id.cv_approval_pending, "field 'cvApprovalPending'");
    view = Utils.findRequiredView(source, R.id.iv_facebook, "method 'facebook'");
    view7f0b01ba = view;
    // DebouncingOnClickListener drops taps that follow the first too quickly, so a fast double tap
    // opens the link only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.facebook();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_twitter, "method 'onInstagram'");
    view7f0b01be = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onInstagram();
      }
    });
  }

  @Override
  public void unbind() {
    WaitingApprovalScreen target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.clCheckApproval = null;
    target.cvApprovalPending = null;

    // Removing the listeners releases their hold on the activity through target.
    view7f0b01ba.setOnClickListener(null);
    view7f0b01ba = null;
    view7f0b01be.setOnClickListener(null);
    view7f0b01be = null;
  }
}
