/*
 * Backs the revenue payments list in a RecyclerView by handing view-holder creation, binding and
 * view-type lookup to an AdapterDelegateManager that holds two delegates: one for payments (type
 * 0) and one for help cards (type 1). Click listeners are passed to the matching delegate, and
 * swapData replaces the whole list at once.
 */
package com.welneza.dashboard.revenue;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.welneza.android.core.adapter.AdapterDelegateManager;
import com.welneza.android.core.adapter.HelpCardItemDelegate;
import com.welneza.android.core.base.BaseRecyclerViewHolder;
import com.welneza.android.core.models.Payment;
import com.welneza.workshopprofile.finance.detail.PaymentDetailDelegate;

import java.util.ArrayList;
import java.util.List;

class Adapter extends RecyclerView.Adapter<BaseRecyclerViewHolder> {

    /**
     * Holds a mix of Payment and help card items; it starts empty, so getItemCount returns 0
     * before the first swap.
     */
    private List data = new ArrayList();

    private AdapterDelegateManager delegateManager;

    private PaymentDetailDelegate paymentDetailDelegate;
    private HelpCardItemDelegate helpCardItemDelegate;

    Adapter() {
        delegateManager = new AdapterDelegateManager();
        paymentDetailDelegate = new PaymentDetailDelegate(0);
        helpCardItemDelegate = new HelpCardItemDelegate(1);
        delegateManager.addDelegate(paymentDetailDelegate, helpCardItemDelegate);
    }

    void setHelpItemClickListner(HelpCardItemDelegate.HelpBtnClickListener helpItemClickListner) {
        helpCardItemDelegate.setHelpBtnClickListener(helpItemClickListner);
    }

    void setPaymentClickListener(PaymentDetailDelegate.PaymentClickListener listener) {
        paymentDetailDelegate.setPaymentClickListener(listener);
    }


    /**
     * Keeps the given list object itself rather than a copy, and redraws every row because no
     * per-item changes are worked out.
     */
    void swapData(List data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return delegateManager.createViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
        holder.itemView.setTag(position);
        delegateManager.bindViewHolder(data, holder, position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return delegateManager.getViewType(data, position);
    }

    /**
     * Casts the item at that position, so it is only valid for positions that hold a Payment.
     */
    Payment getPayment(int position) {
        return (Payment) data.get(position);
    }

}
