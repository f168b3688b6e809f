/*
 * Looks up each bound view of a product row by id in the inflated row and stores it in the
 * matching holder field, failing at once if a view is missing. unbind later nulls those fields, so
 * the holder must not be bound after that. The constructor has to run before the holder's bind or
 * click handling touches any field.
 */
package com.welneza.android.soko.order.product;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welneza.android.soko.R;

public class OrderProductAdapterDelegate$ProductViewholder_ViewBinding implements Unbinder {
  private OrderProductAdapterDelegate.ProductViewholder target;

  public OrderProductAdapterDelegate$ProductViewholder_ViewBinding(
      OrderProductAdapterDelegate.ProductViewholder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the row or the view is not of the
    // given class; the quoted field name only feeds that error message.
    target.ivItemImage = Utils.findRequiredViewAsType(source, R.id.iv_item_image, "field 'ivItemImage'", ImageView.class);
    target.tvItemTitle = Utils.findRequiredViewAsType(source, R.id.tv_item_title, "field 'tvItemTitle'", TextView.class);
    target.tvItemQty = Utils.findRequiredViewAsType(source, R.id.tv_item_qty, "field 'tvItemQty'", TextView.class);
    target.tvItemTotal = Utils.findRequiredViewAsType(source, R.id.tv_item_total, "field 'tvItemTotal'", TextView.class);
    // Plain View fields are only checked for presence, with no cast.
    target.tvViewSpecs = Utils.findRequiredView(source, R.id.tv_view_specs, "field 'tvViewSpecs'");
    target.unitsPendingLayout = Utils.findRequiredView(source, R.id.units_pending_layout, "field 'unitsPendingLayout'");
    target.tvUnitsPending = Utils.findRequiredViewAsType(source, R.id.tv_units_pending, "field 'tvUnitsPending'", TextView.class);
    // This field is filled from the tv_delivery_status id, not from an id matching its own name.
    target.tvUnitsPendingStatus = Utils.findRequiredViewAsType(source, R.id.tv_delivery_status, "field 'tvUnitsPendingStatus'", TextView.class);
  }

  @Override
  public void unbind() {
    OrderProductAdapterDelegate.ProductViewholder target = this.target;
    // target is cleared on the first call, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivItemImage = null;
    target.tvItemTitle = null;
    target.tvItemQty = null;
    target.tvItemTotal = null;
    target.tvViewSpecs = null;
    target.unitsPendingLayout = null;
    target.tvUnitsPending = null;
    target.tvUnitsPendingStatus = null;
  }
}
