/*
 * Delegate that claims every OrderStatus item in a mixed list and shows it as a check-in row with
 * a title, a message and an action area. Its holder shows the action area only for active
 * statuses. Taps on the two action texts become CheckInClickListener calls: the negative text
 * sends false with the bound status. The positive text sends true with either the bound status or,
 * when the production status equals STATES[3], a new OrderStatus(4).
 */
package com.welneza.android.soko.checkin;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welneza.android.core.adapter.AdapterDelegate;
import com.welneza.android.core.base.BaseRecyclerViewHolder;
import com.welneza.android.core.models.OrderStatus;
import com.welneza.android.soko.R;

import java.util.List;

class CheckinAdapterDelegate extends AdapterDelegate<OrderStatus> {

    private CheckInClickListener checkInClickListener;
    private int viewType;

    /**
     * The owning adapter supplies the view type, and getViewType returns it unchanged.
     */
    CheckinAdapterDelegate(int viewType) {
        this.viewType = viewType;
    }

    void setCheckInClickListener(CheckInClickListener checkInClickListener) {
        this.checkInClickListener = checkInClickListener;
    }

    @Override
    public int getViewType() {
        return viewType;
    }

    @Override
    public BaseRecyclerViewHolder<OrderStatus> createViewHolder(ViewGroup parent) {
        return new CheckinViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.progress_checkin_item, parent, false));
    }

    @Override
    public boolean isForViewType(List list, int position) {
        // Any OrderStatus at the position matches; a null item fails instanceof and does not
        // match.
        return (list.get(position) instanceof OrderStatus);
    }

    public interface CheckInClickListener {
        void onClickAction(boolean positive, OrderStatus orderStatus);
    }

    class CheckinViewHolder extends BaseRecyclerViewHolder<OrderStatus>
            implements View.OnClickListener {
        private final String TAG = CheckinViewHolder.class.getSimpleName();
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.message)
        TextView message;
        @BindView(R.id.actionParent)
        View actionParent;
        @BindView(R.id.actionText)
        TextView actionText;
        @BindView(R.id.actionTextNeg)
        TextView actionTextNeg;
        private OrderStatus orderStatus;

        CheckinViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Both action texts share this holder's onClick, which tells them apart by view id.
            actionText.setOnClickListener(this);
            actionTextNeg.setOnClickListener(this);
        }

        @Override
        public void bind(OrderStatus orderStatus) {
            super.bind(orderStatus);
            // Kept so that onClick reports the status this row was last bound to.
            this.orderStatus = orderStatus;
            // Shows only the first space-separated word, so a title "Order Received" shows
            // "Order"; a title without spaces is shown whole.
            title.setText(String.format("%s", orderStatus.getStatusTitle().split(" ")[0]));
            message.setText(orderStatus.getStatusMessage());
            Log.d(TAG, "bind: " + orderStatus.isActive());
            if (orderStatus.isActive()) {
                actionParent.setVisibility(View.VISIBLE);
                actionText.setText(orderStatus.getActionText());
            } else {
                // GONE rather than INVISIBLE, so an inactive row leaves no space for the action
                // area.
                actionParent.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // return the object and a flag to the action. If the user pressed activate, we automatically increase
                // the status
                case R.id.actionTextNeg:
                    checkInClickListener.onClickAction(false, orderStatus);
                    break;
                // The STATES[3] test below calls equals on that constant, so a null production
                // status takes the else branch and sends the bound status.
                case R.id.actionText:
                    // Check if we are required to proceed final click on actionTExt,
                    // then increase status if true
                    if (OrderStatus.STATES[3].equals(orderStatus.getProductionStatus())) {
                        checkInClickListener.onClickAction(true, new OrderStatus(4));
                    } else {
                        checkInClickListener.onClickAction(true, orderStatus);
                    }
                    break;
            }
        }
    }
}
