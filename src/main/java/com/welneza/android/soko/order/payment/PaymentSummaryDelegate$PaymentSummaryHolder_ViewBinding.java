/*
 * Attaches the payment summary holder's two labels, two amount texts and the owed-payment row to
 * views found by id in the source view, and nulls them on unbind. The row is bound as a plain View
 * to match the holder's field type; the holder only toggles its visibility. Every lookup is
 * required, so a missing id fails in the constructor. Unbind works once and throws when called
 * again.
 */
package com.welneza.android.soko.order.payment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welneza.android.soko.R;

public class PaymentSummaryDelegate$PaymentSummaryHolder_ViewBinding implements Unbinder {
  private PaymentSummaryDelegate.PaymentSummaryHolder target;

  @UiThread
  public PaymentSummaryDelegate$PaymentSummaryHolder_ViewBinding(
      PaymentSummaryDelegate.PaymentSummaryHolder target, View source) {
    this.target = target;

    target.tvPaidLabel = Utils.findRequiredViewAsType(source, R.id.tv_paid_label, "field 'tvPaidLabel'", TextView.class);
    target.tvOwedLabel = Utils.findRequiredViewAsType(source, R.id.tv_owed_label, "field 'tvOwedLabel'", TextView.class);
    target.view = Utils.findRequiredView(source, R.id.tv_owed_payment, "field 'view'");
    target.tvPaid = Utils.findRequiredViewAsType(source, R.id.tv_paid, "field 'tvPaid'", TextView.class);
    target.tvOwed = Utils.findRequiredViewAsType(source, R.id.tv_owed, "field 'tvOwed'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaymentSummaryDelegate.PaymentSummaryHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPaidLabel = null;
    target.tvOwedLabel = null;
    target.view = null;
    target.tvPaid = null;
    target.tvOwed = null;
  }
}
