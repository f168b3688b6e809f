/*
 * Supplies one row type for a delegate-based list adapter: it reports the view type fixed at
 * construction, claims any list position holding a Payment, and builds rows by inflating
 * single_payment_unread into a PaymentsAdapter.PaymentHolder.
 */
package com.welneza.android.soko.main.archive.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.welneza.android.core.adapter.AdapterDelegate;
import com.welneza.android.core.base.BaseRecyclerViewHolder;
import com.welneza.android.core.models.Payment;
import com.welneza.android.soko.R;

import java.util.List;

public class PaymentAdapterDelegate extends AdapterDelegate<Payment> {

  /**
   * View type id chosen by whoever registers this delegate, returned unchanged by getViewType.
   */
  private int viewType;

  public PaymentAdapterDelegate(int viewType) {
    this.viewType = viewType;
  }

  @Override
  public int getViewType() {
    return viewType;
  }

  @Override
  public BaseRecyclerViewHolder<Payment> createViewHolder(ViewGroup parent) {
    return new PaymentsAdapter.PaymentHolder(
        LayoutInflater.from(parent.getContext())
                      .inflate(R.layout.single_payment_unread, parent, false));
  }

  @Override
  public boolean isForViewType(List currentList, int position) {
    return currentList.get(position) instanceof Payment;
  }
}
