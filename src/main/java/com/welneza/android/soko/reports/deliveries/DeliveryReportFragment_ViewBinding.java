/*
 * Finds the four rejection text views in the fragment's layout and stores them in
 * DeliveryReportFragment. unbind nulls them so the views can be released. Each binding clears only
 * once, and a repeat call throws IllegalStateException.
 */
package com.welneza.android.soko.reports.deliveries;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welneza.android.soko.R;

public class DeliveryReportFragment_ViewBinding implements Unbinder {
  private DeliveryReportFragment target;

  @UiThread
  public DeliveryReportFragment_ViewBinding(DeliveryReportFragment target, View source) {
    this.target = target;

    // Each lookup throws when its id is absent from the source view or is not a TextView. The
    // quoted field name appears only in that error message. Binding stops at the first failure,
    // leaving later fields unset.
    target.tvRejectionByDeliveries = Utils.findRequiredViewAsType(source, R.id.tvRejectionByDeliveries, "field 'tvRejectionByDeliveries'", TextView.class);
    target.tvRejectionByDeliveriesMessage = Utils.findRequiredViewAsType(source, R.id.tvRejectionByDeliveriesMessage, "field 'tvRejectionByDeliveriesMessage'", TextView.class);
    target.tvRejectionByOrder = Utils.findRequiredViewAsType(source, R.id.tvRejectionByOrder, "field 'tvRejectionByOrder'", TextView.class);
    target.tvRejectionByOrdersMessage = Utils.findRequiredViewAsType(source, R.id.tvRejectionByOrdersMessage, "field 'tvRejectionByOrdersMessage'", TextView.class);
  }

  @Override
  public void unbind() {
    DeliveryReportFragment target = this.target;
    // The first unbind nulls target, so a second call lands here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled on the saved local copy, since this.target is already cleared.
    target.tvRejectionByDeliveries = null;
    target.tvRejectionByDeliveriesMessage = null;
    target.tvRejectionByOrder = null;
    target.tvRejectionByOrdersMessage = null;
  }
}
