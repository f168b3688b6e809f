/*
 * Binds the specification page's text view by id from the source view and clears it on unbind. The
 * lookup is required, and unbind may run only once, throwing if the target was already cleared.
 */
package com.welneza.android.soko.order.delivery;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welneza.android.soko.R;

public class OrderProdDetailsPagerAdapter$SpecPage_ViewBinding implements Unbinder {
  private OrderProdDetailsPagerAdapter$SpecPage target;

  @UiThread
  public OrderProdDetailsPagerAdapter$SpecPage_ViewBinding(OrderProdDetailsPagerAdapter$SpecPage target,
      View source) {
    this.target = target;

    target.tvSpec = Utils.findRequiredViewAsType(source, R.id.tv_specification, "field 'tvSpec'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderProdDetailsPagerAdapter$SpecPage target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSpec = null;
  }
}
