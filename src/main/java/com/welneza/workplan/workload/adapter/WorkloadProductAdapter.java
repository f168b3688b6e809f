/*
 * Feeds a mixed list of products, orders, dates and a help card to a RecyclerView through
 * AdapterDelegateManager, which picks a delegate for each item by view type. Before each bind the
 * adapter tags the row view with its position. When an order row is clicked, the order delegate
 * reads that tag and calls back here, and onOrderClick turns the position into the order's code
 * and type for the outside listener. Dismissing the help card removes it from the list and records
 * the dismissal in preferences.
 */
package com.welneza.workplan.workload.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welneza.android.core.adapter.AdapterDelegateManager;
import com.welneza.android.core.adapter.HelpCardItemDelegate;
import com.welneza.android.core.base.BaseRecyclerViewHolder;
import com.welneza.android.core.utils.PrefUtils;
import com.welneza.workplan.workload.contract.WorkloadPresenter;

import java.util.ArrayList;
import java.util.List;

public class WorkloadProductAdapter extends RecyclerView.Adapter<BaseRecyclerViewHolder> implements  WorkloadOrderDelegate.OrderClickListener, HelpCardItemDelegate.HelpBtnClickListener {

    private List data = new ArrayList<>();

    /**
     * View type ids that the delegates report and that the manager uses to route creation and
     * binding.
     */
    private final int WORKLOAD_PRODUCT_VIEW = 1;
    private final int WORKLOAD_ORDER_VIEW = 2;
    private final int CALENDAR_VIEW = 3;
    private final int HELP_CARD_VIEW_TYPE = 4;

    private WorkloadProductDelegate workloadProductDelegate;
    private WorkloadOrderDelegate workloadOrderDelegate;
    private CalendarItemDelegate calendarItemDelegate;
    private HelpCardItemDelegate helpCardItemDelegate;
    private AdapterDelegateManager adapterDelegateManager;
    private OrderClickListener orderClickListener;

    public WorkloadProductAdapter() {
        // The 2 selects the plain product row with image and no click handling. The calendar's 1
        // selects the workload due-date row.
        workloadProductDelegate = new WorkloadProductDelegate(WORKLOAD_PRODUCT_VIEW, 2);
        workloadOrderDelegate = new WorkloadOrderDelegate(WORKLOAD_ORDER_VIEW);
        calendarItemDelegate = new CalendarItemDelegate(CALENDAR_VIEW, 1);
        helpCardItemDelegate = new HelpCardItemDelegate(HELP_CARD_VIEW_TYPE);
        helpCardItemDelegate.setHelpBtnClickListener(this);
        adapterDelegateManager = new AdapterDelegateManager();
        adapterDelegateManager.addDelegate(workloadProductDelegate, workloadOrderDelegate, calendarItemDelegate, helpCardItemDelegate);
    }

    public interface OrderClickListener {
        void onOrderClick(String orderCode, String orderType);
    }

    public void setOrderClickListener(OrderClickListener orderClickListener) {
        // Registers this adapter, not the outside listener, with the order delegate, so positions
        // are translated into order details here before they reach the caller.
        workloadOrderDelegate.setOrderClickListener(this);
        this.orderClickListener = orderClickListener;
    }

    @Override
    public void onHelpBtnClick(Context context, int adapterPos) {
        // Removes the card from the very list given to swapData. With 5 items and the card at
        // position 1, the list shrinks to 4 and positions 1 to 3 are rebound, so their position
        // tags match their new places.
        data.remove(adapterPos);
        notifyItemRemoved(adapterPos);
        notifyItemRangeChanged(adapterPos, getItemCount() - adapterPos);
        PrefUtils.setWorloadOverviewHelpCardDismissed(context);
    }

    public void swapData(List data) {
        // Keeps the caller's list by reference; later removals change that list.
        this.data = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return adapterDelegateManager.createViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseRecyclerViewHolder holder, int position) {
        // The tag is set before the delegate binds, so click handlers can recover the position
        // from the clicked view.
        holder.itemView.setTag(position);
        adapterDelegateManager.bindViewHolder(data, holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        return adapterDelegateManager.getViewType(data, position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onOrderClick(int adapterPos) {
        WorkloadPresenter.WorkloadOrder order = (WorkloadPresenter.WorkloadOrder) data.get(adapterPos);
        // The position comes from an order row, so the item there is cast to WorkloadOrder.
        orderClickListener.onOrderClick(order.getOrderCode(), order.getOrderType());
    }
}
