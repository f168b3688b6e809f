/*
 * Connects the two address TextViews of a PlaceTypeViewHolder to views found by id under the row
 * view, and nulls them in unbind.
 */
package com.welneza.android.soko.main.artisanprofile.location;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welneza.android.soko.R;

public class PlaceTypeViewHolder_ViewBinding implements Unbinder {
  private PlaceTypeViewHolder target;

  public PlaceTypeViewHolder_ViewBinding(PlaceTypeViewHolder target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing or names a view that is not a TextView.
    target.tvPrimaryAddr = Utils.findRequiredViewAsType(source, R.id.tvPrimaryAddr, "field 'tvPrimaryAddr'", TextView.class);
    target.tvSecondaryAddr = Utils.findRequiredViewAsType(source, R.id.tvSecondaryAddr, "field 'tvSecondaryAddr'", TextView.class);
  }

  @Override
  public void unbind() {
    PlaceTypeViewHolder target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPrimaryAddr = null;
    target.tvSecondaryAddr = null;
  }
}
