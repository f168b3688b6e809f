/*
 * Connects LocationRequestActivity's error panel, retry text, message text and progress bar to
 * views found by id under a root view, and detaches them again in unbind.
 */
package com.welneza.android.soko.main.artisanprofile.location;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welneza.android.soko.R;

public class LocationRequestActivity_ViewBinding implements Unbinder {
  private LocationRequestActivity target;

  public LocationRequestActivity_ViewBinding(LocationRequestActivity target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing or the view has another type; the quoted text names
    // the field in that error.
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.errorView, "field 'linearLayout'", LinearLayout.class);
    target.tvBtnRetry = Utils.findRequiredViewAsType(source, R.id.btnTryAgain, "field 'tvBtnRetry'", TextView.class);
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tvMsg, "field 'tvMsg'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    LocationRequestActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linearLayout = null;
    target.tvBtnRetry = null;
    target.tvMsg = null;
    target.progressBar = null;
  }
}
