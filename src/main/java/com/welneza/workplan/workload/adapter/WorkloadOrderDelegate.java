/*
 * Shows WorkloadOrder items as clickable rows and turns a row click into a position callback.
 * createViewHolder picks a full row with connector bars or a compact row, based on the style set
 * through useStyle. Each bind makes the delegate itself the row's click listener. onClick reads
 * back the Integer position that the owning adapter stored as the row's tag before binding, and
 * passes it to the registered OrderClickListener. That listener must be set before any row is
 * clicked.
 */
package com.welneza.workplan.workload.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welneza.android.core.adapter.AdapterDelegate;
import com.welneza.android.core.base.BaseRecyclerViewHolder;
import com.welneza.workplan.R;
import com.welneza.workplan.workload.contract.WorkloadPresenter;

import java.util.List;

public class WorkloadOrderDelegate extends AdapterDelegate<WorkloadPresenter.WorkloadOrder> implements View.OnClickListener {

    private int viewType;
    /**
     * Starts at 0, which createViewHolder treats as the full layout until useStyle changes it.
     */
    private int style = 0;
    public static final int SIMPLE_STYLE = 1;
    public WorkloadOrderDelegate(int viewType)  {
        this.viewType = viewType;
    }

    /**
     * SIMPLE_STYLE selects the compact layout, and any other value, including the default 0, selects
     * the full list item. It returns this so it can be chained, and only holders created
     * afterwards use the new style.
     */
    public WorkloadOrderDelegate useStyle(int style) {
        this.style = style;
        return this;
    }

    /**
     * Receives only the adapter position. Mapping that position back to an order is the caller's
     * job, as WorkloadProductAdapter does.
     */
    public interface OrderClickListener {
        void onOrderClick(int position);
    }

    private OrderClickListener orderClickListener;

    public void setOrderClickListener(OrderClickListener orderClickListener) {
        this.orderClickListener = orderClickListener;
    }

    @Override
    public int getViewType() {
        return viewType;
    }

    @Override
    public BaseRecyclerViewHolder<WorkloadPresenter.WorkloadOrder> createViewHolder(ViewGroup parent) {
        if(style != SIMPLE_STYLE) {
            return new WorkloadOrderViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.workload_order_list_item, parent, false));
        } else {
            return new WorkloadSimpleViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.workload_order_viewholder, parent, false));
        }
    }

    @Override
    public void bindViewHolder(WorkloadPresenter.WorkloadOrder item, BaseRecyclerViewHolder<WorkloadPresenter.WorkloadOrder> holder) {
        // One listener object serves every row. The clicked row is identified only by its view
        // tag, so the adapter must set the tag before this bind runs.
        holder.itemView.setOnClickListener(this);
        super.bindViewHolder(item, holder);
    }

    @Override
    public boolean isForViewType(List items, int position) {
        return items.get(position) instanceof WorkloadPresenter.WorkloadOrder;
    }

    @Override
    public void onClick(View view) {
        // The tag must be an Integer, as stored by the adapter's onBindViewHolder. A row bound
        // without that tag would fail this cast.
        orderClickListener.onOrderClick((int) view.getTag());
    }

    static class WorkloadOrderViewHolder extends BaseRecyclerViewHolder<WorkloadPresenter.WorkloadOrder> {
        TextView tvName, tvQty;
        View vTopBar, vBtmBar;

        public WorkloadOrderViewHolder(View itemView) {
            super(itemView);
            vTopBar = itemView.findViewById(R.id.v_topbar);
            vBtmBar = itemView.findViewById(R.id.v_btmBar);
            tvName = itemView.findViewById(R.id.tv_workloadOrder_name);
            tvQty = itemView.findViewById(R.id.tv_workloadOrder_qty);
        }

        @Override
        public void bind(WorkloadPresenter.WorkloadOrder item) {
            super.bind(item);
            tvName.setText(item.getName());
            tvQty.setText(String.valueOf(item.getQty()));
            // Relative position 0 marks the first row of a run. The top connector is hidden but
            // keeps its space, and the bottom one shows. Any positive value shows both bars, and a
            // negative value leaves both as they were.
            if(item.getRelativePos() == 0) {
                vTopBar.setVisibility(View.INVISIBLE);
                vBtmBar.setVisibility(View.VISIBLE);
            }
            else if(item.getRelativePos() > 0) {
                vTopBar.setVisibility(View.VISIBLE);
                vBtmBar.setVisibility(View.VISIBLE);
            }
        }
    }

    static class WorkloadSimpleViewHolder extends BaseRecyclerViewHolder<WorkloadPresenter.WorkloadOrder> {

        TextView tvName, tvQty;
        public WorkloadSimpleViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_workloadOrder_name);
            tvQty = itemView.findViewById(R.id.tv_workloadOrder_qty);
        }

        @Override
        public void bind(WorkloadPresenter.WorkloadOrder item) {
            super.bind(item);
            tvName.setText(item.getName());
            // The compact row prefixes the quantity, so 3 shows as "qty: 3", while the full row
            // shows only the number.
            tvQty.setText("qty: " + String.valueOf(item.getQty()));
        }
    }
}
