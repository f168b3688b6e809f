/*
 * Supplies the list row that sums up delivered and rejected quantities for an order. The delegate
 * manager asks isForViewType whether an item is a DeliverySummary and tags it with getViewType,
 * createViewHolder inflates the row, and the holder's bind fills the counts and shows either a
 * rejection or an approval rate.
 */
package com.welneza.android.soko.order.delivery;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welneza.android.core.adapter.AdapterDelegate;
import com.welneza.android.core.base.BaseRecyclerViewHolder;
import com.welneza.android.soko.R;
import com.welneza.android.soko.order.OrderDetailSummary.DeliverySummary;

import java.util.List;

public class DeliverySummaryDelegate extends AdapterDelegate<DeliverySummary> {
    private int viewType;

    public DeliverySummaryDelegate(int viewType) {
        this.viewType = viewType;
    }

    @Override
    public int getViewType() {
        return viewType;
    }

    @Override
    public BaseRecyclerViewHolder<DeliverySummary> createViewHolder(ViewGroup parent) {
        View inflate = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.po_delivery_summary_item, parent, false);
        DeliverySummaryHolder holder = new DeliverySummaryHolder(inflate);

        return holder;
    }

    @Override
    public boolean isForViewType(List items, int position) {
        return items.get(position) instanceof DeliverySummary;
    }

    static class DeliverySummaryHolder extends BaseRecyclerViewHolder<DeliverySummary> {
        @BindView(R.id.tv_total_rejected)
        TextView tvRejected;
        @BindView(R.id.tv_total_delivered)
        TextView tvDelivered;
        @BindView(R.id.tv_rejection_rate)
        TextView tvRejectionRate;
        @BindView(R.id.tv_rate_label)
        TextView tvRateLabel;
        @BindView(R.id.tv_rejected_items)
        View rejectedRow;

        DeliverySummaryHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields, which bind reads later; until this call they are null.
            ButterKnife.bind(this, itemView);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void bind(DeliverySummary item) {
            super.bind(item);

            // Holders are reused, so visibility and label are set on both branches; otherwise a
            // row bound earlier with rejections would keep its rejected line and its label.
            if (item.getTotalRejected() > 0) {
                rejectedRow.setVisibility(View.VISIBLE);
                tvRateLabel.setText("Rejection Rate");
                // The int cast truncates rather than rounds, so a rate of 12.7 shows as 12%.
                tvRejectionRate.setText(String.valueOf((int) item.getRejectionRate()) + "%");
            } else {
                rejectedRow.setVisibility(View.GONE);
                tvRateLabel.setText("Approval Rate");
                // With nothing rejected the label flips and the text shows the complement of the
                // truncated rate, so a rate of 0 shows 100%.
                tvRejectionRate.setText(String.valueOf(100 - (int) item.getRejectionRate()) + "%");
            }

            // Quantities are also truncated to whole numbers before the products suffix is added.
            tvRejected.setText(String.valueOf((int) item.getTotalRejected()) + " products");
            tvDelivered.setText(String.valueOf((int) item.getTotalDelivered()) + " products");
        }


    }

}
