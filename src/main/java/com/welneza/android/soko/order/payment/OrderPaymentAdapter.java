/*
 * Builds the payments section of an order screen as one list of mixed item types. It holds a
 * summary of what was paid against the order's value, a preview of at most two payments with a
 * see-all action, or an empty state. swapData computes that list from the order and its payments
 * and then refreshes everything. The delegate manager maps each item to one of four view types and
 * binds it.
 */
package com.welneza.android.soko.order.payment;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welneza.android.core.adapter.AdapterDelegateManager;
import com.welneza.android.core.adapter.ListHeaderItemDelegate;
import com.welneza.android.core.base.BaseRecyclerViewHolder;
import com.welneza.android.core.models.OrderCompat;
import com.welneza.android.core.models.OrderProduct;
import com.welneza.android.core.models.Payment;
import com.welneza.android.soko.order.ActionStringDelegate;
import com.welneza.android.soko.order.OrderDetailSummary;

import java.util.ArrayList;
import java.util.List;

public class OrderPaymentAdapter extends RecyclerView.Adapter<BaseRecyclerViewHolder> {
    private List data = new ArrayList();


    //viewTypes
    private final int PAYMENT_VIEW_TYPE = 1;
    private final int PAYMENT_SUMMARY_VIEW_TYPE = 2;
    private final int HEADER_VIEW_TYPE = 3;
    private final int ACTION_VIEW_TYPE = 4;
    //adapterDelegates
    private final OrderPaymentDelegate orderPaymentDelegate;
    private final ListHeaderItemDelegate listHeaderItemDelegate;
    private final ActionStringDelegate actionStringDelegate;
    private final PaymentSummaryDelegate paymentSummaryDelegate;


    private final AdapterDelegateManager delegateManager;

    public OrderPaymentAdapter() {
        orderPaymentDelegate = new OrderPaymentDelegate(PAYMENT_VIEW_TYPE);
        listHeaderItemDelegate = new ListHeaderItemDelegate(HEADER_VIEW_TYPE);
        actionStringDelegate = new ActionStringDelegate(ACTION_VIEW_TYPE);
        paymentSummaryDelegate = new PaymentSummaryDelegate(PAYMENT_SUMMARY_VIEW_TYPE);

        delegateManager = new AdapterDelegateManager();
        delegateManager.addDelegate(orderPaymentDelegate, listHeaderItemDelegate, actionStringDelegate, paymentSummaryDelegate);
    }

    public void setActionStringListener(ListHeaderItemDelegate.HeaderActionClickListener listener){
        actionStringDelegate.setActionClickListener(listener);
    }

    public void swapData(OrderCompat orderCompat, List<Payment> payments) {
        data.clear();
        if (!payments.isEmpty()) {
            // Order value is the sum of quantity times unit price over the order's products, e.g.
            // 3 at 50 and 2 at 25 give 200; it is accumulated as a float.
            float unitTotal = 0;
            for (OrderProduct p : orderCompat.getProducts()) {
                unitTotal += p.getOrder_quantity() * p.getUnit_price();
            }

            data.add(new OrderDetailSummary.PaymentSummary(unitTotal, payments, orderCompat.getLoanRepayments(), orderCompat.getSaleDeductions()));
            // This second header has no title and only carries the preview subtitle.
            ListHeaderItemDelegate.ListHeaderItem header = new ListHeaderItemDelegate.ListHeaderItem("", "");
            header.setSubTitle("Showing " + (payments.size() > 2 ? 2 : payments.size()) + " of " + payments.size() + " payments.");
            data.add(header);
            for (int i = 0; i < payments.size() && i < 2; i++) {
                data.add(payments.get(i));
            }
            // Inserted at the front after the rest is built, so for three payments the final order
            // is: Payments header, summary, subtitle header reading "Showing 2 of 3 payments.",
            // two payments, see-all action, six rows in all.
            data.add(0, new ListHeaderItemDelegate.ListHeaderItem("Payments", ""));
            data.add(new ActionStringDelegate.ActionString("payment", "See All Payments"));

        } else {
            ListHeaderItemDelegate.ListHeaderItem header = new ListHeaderItemDelegate.ListHeaderItem("Payments", "");
            header.setSubTitle("No payments");
            data.add(0, header);
            // With no payments the section is the header plus a default-constructed Payment row,
            // and no summary is built.
            data.add(new Payment());
        }

        notifyDataSetChanged();

    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = delegateManager.createViewHolder(parent, viewType);
        return (BaseRecyclerViewHolder) viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseRecyclerViewHolder holder, int position) {
        delegateManager.bindViewHolder(data, holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        return delegateManager.getViewType(data, position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
