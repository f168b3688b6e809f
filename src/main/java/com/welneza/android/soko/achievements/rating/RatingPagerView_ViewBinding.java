/*
 * Butter Knife binding for RatingPagerView. The constructor finds the required recyclerView in the
 * source view and assigns it to the target. unbind clears that field and the held target.
 */
package com.welneza.android.soko.achievements.rating;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welneza.android.soko.R;

public class RatingPagerView_ViewBinding implements Unbinder {
  private RatingPagerView target;

  @UiThread
  public RatingPagerView_ViewBinding(RatingPagerView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if R.id.recyclerView is missing or is not a RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RatingPagerView target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
