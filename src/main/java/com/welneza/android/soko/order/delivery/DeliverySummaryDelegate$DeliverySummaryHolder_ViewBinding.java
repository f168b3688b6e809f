/*
 * Wires the five view fields of the delivery summary row holder to views found by id in the given
 * source view, and clears them again on unbind. The constructor must run before the holder's bind
 * reads any field. Each lookup is required, so a layout missing an id fails at construction rather
 * than later.
 */
package com.welneza.android.soko.order.delivery;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welneza.android.soko.R;

public class DeliverySummaryDelegate$DeliverySummaryHolder_ViewBinding implements Unbinder {
  private DeliverySummaryDelegate.DeliverySummaryHolder target;

  @UiThread
  public DeliverySummaryDelegate$DeliverySummaryHolder_ViewBinding(
      DeliverySummaryDelegate.DeliverySummaryHolder target, View source) {
    this.target = target;

    target.rejectedRow = Utils.findRequiredView(source, R.id.tv_rejected_items, "field 'rejectedRow'");
    target.tvRejected = Utils.findRequiredViewAsType(source, R.id.tv_total_rejected, "field 'tvRejected'", TextView.class);
    target.tvDelivered = Utils.findRequiredViewAsType(source, R.id.tv_total_delivered, "field 'tvDelivered'", TextView.class);
    target.tvRejectionRate = Utils.findRequiredViewAsType(source, R.id.tv_rejection_rate, "field 'tvRejectionRate'", TextView.class);
    target.tvRateLabel = Utils.findRequiredViewAsType(source, R.id.tv_rate_label, "field 'tvRateLabel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeliverySummaryDelegate.DeliverySummaryHolder target = this.target;
    // Unbinding works once: the target reference is dropped first, so a second call finds null and
    // throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rejectedRow = null;
    target.tvRejected = null;
    target.tvDelivered = null;
    target.tvRejectionRate = null;
    target.tvRateLabel = null;
  }
}
