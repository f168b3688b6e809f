/*
 * Looks up the deliveries page's RecyclerView and empty-text view by id in the source view and
 * stores them on the page holder; unbind clears both fields. Both lookups are required, so a
 * layout missing either id fails in the constructor.
 */
package com.welneza.android.soko.order.delivery;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welneza.android.soko.R;

public class OrderProdDetailsPagerAdapter$DeliveryPage_ViewBinding implements Unbinder {
  private OrderProdDetailsPagerAdapter$DeliveryPage target;

  @UiThread
  public OrderProdDetailsPagerAdapter$DeliveryPage_ViewBinding(
      OrderProdDetailsPagerAdapter$DeliveryPage target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderProdDetailsPagerAdapter$DeliveryPage target = this.target;
    // A second unbind throws, because the target was already dropped.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tvEmpty = null;
  }
}
