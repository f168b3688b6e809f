/*
 * Renders the payment summary row: the amount paid, plus the amount still owed, the amount
 * overpaid, or a full-payment label. The manager selects this delegate for PaymentSummary items,
 * createViewHolder inflates the row, and bind chooses among the three cases from the summary's
 * paid, owed and order-value figures.
 */
package com.welneza.android.soko.order.payment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welneza.android.core.adapter.AdapterDelegate;
import com.welneza.android.core.base.BaseRecyclerViewHolder;
import com.welneza.android.core.utils.DataFormatter;
import com.welneza.android.core.utils.Utils;
import com.welneza.android.soko.R;
import com.welneza.android.soko.order.OrderDetailSummary.PaymentSummary;

import java.util.List;

public class PaymentSummaryDelegate extends AdapterDelegate<PaymentSummary> {
    private int viewType;

    public PaymentSummaryDelegate(int viewType) {
        this.viewType = viewType;
    }

    @Override
    public int getViewType() {
        return viewType;
    }

    @Override
    public BaseRecyclerViewHolder<PaymentSummary> createViewHolder(ViewGroup parent) {
        View inflate = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.po_payment_summary_item, parent, false);

        return new PaymentSummaryHolder(inflate);
    }

    @Override
    public boolean isForViewType(List items, int position) {
        return items.get(position) instanceof PaymentSummary;
    }

    class PaymentSummaryHolder extends BaseRecyclerViewHolder<PaymentSummary> {
        @BindView(R.id.tv_paid_label)
        TextView tvPaidLabel;
        @BindView(R.id.tv_owed_label)
        TextView tvOwedLabel;
        @BindView(R.id.tv_paid)
        TextView tvPaid;
        @BindView(R.id.tv_owed)
        TextView tvOwed;
@BindView(R.id.tv_owed_payment)
        View view;
        /**
         * Owed label text as inflated from the layout, read once in the constructor after binding,
         * so it can be restored after a reused holder showed "OverPaid".
         */
        private final CharSequence owedLabel;


        public PaymentSummaryHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            owedLabel = tvOwedLabel.getText();
        }

        @Override
        public void bind(PaymentSummary item) {
            super.bind(item);

            tvPaid.setText(DataFormatter.formatPaymentString("" + item.getPaid()));
            tvOwed.setText(DataFormatter.formatPaymentString("" + item.getOwed()));

            // Owing takes priority: e.g. 800 paid on a 1000 order with 200 owed shows both rows
            // with the original owed label.
            if (item.getOwed() > 0) {
                view.setVisibility(View.VISIBLE);
                tvPaidLabel.setText("Paid");
                tvOwedLabel.setText(owedLabel);
            } else if (item.getPaid() > item.getOrderValue()) {
                //overpaid, show the excess amount
                view.setVisibility(View.VISIBLE);
                tvOwedLabel.setText("OverPaid");
                tvPaidLabel.setText("Paid");
                // Overwrites the owed text set above with the excess, e.g. 1200 paid on a 1000
                // order shows 200.
                tvOwed.setText(Utils.INSTANCE.formatAmount(item.getPaid()-item.getOrderValue()));

            } else {
                // Neither owing nor overpaid: the owed row is hidden, so its label is left as it
                // was.
                view.setVisibility(View.GONE);
                tvPaidLabel.setText("Full Payment");
            }
        }
    }
}
