/*
 * Supplies a RecyclerView row type for asset-finance requests, showing the machine name, the
 * quantity, the lowercased status and a description that depends on the status. The delegate
 * claims a position when its item is an AssetFinanceRequest and inflates the row. It sets itself
 * as the click listener on each bound row and forwards taps to the optional RequestClickListener,
 * passing the row view's tag as an Integer. Timestamps arrive as strings of seconds and are shown
 * as year-month-day.
 */
package com.welneza.workshopprofile.inventory.assetfinance;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welneza.android.core.R;
import com.welneza.android.core.adapter.AdapterDelegate;
import com.welneza.android.core.api.WorkshopLoanRequestsQuery;
import com.welneza.android.core.base.BaseRecyclerViewHolder;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class RequestItemAdapterDelegate extends AdapterDelegate<WorkshopLoanRequestsQuery.AssetFinanceRequest> implements View.OnClickListener {
    private final int viewType;
    /**
     * One formatter is shared by all rows of this delegate, and it uses the device's default
     * locale and time zone.
     */
    private final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private RequestClickListener requestClickListener;

    public RequestItemAdapterDelegate(int viewType) {
        this.viewType = viewType;
    }

    public void setRequestClickListener(RequestClickListener requestClickListener) {
        this.requestClickListener = requestClickListener;
    }

    @Override
    public int getViewType() {
        return viewType;
    }

    @Override
    public BaseRecyclerViewHolder<WorkshopLoanRequestsQuery.AssetFinanceRequest> createViewHolder(ViewGroup parent) {
        return new RequestItemVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.asset_request_list_item, parent, false));
    }

    @Override
    public boolean isForViewType(List items, int position) {
        return items.get(position) instanceof WorkshopLoanRequestsQuery.AssetFinanceRequest;
    }


    @Override
    public void bindViewHolder(WorkshopLoanRequestsQuery.AssetFinanceRequest assetFinanceRequest, BaseRecyclerViewHolder<WorkshopLoanRequestsQuery.AssetFinanceRequest> holder) {
        // The listener is set on every bind, since recycled rows pass through here again before
        // showing a new item.
        holder.itemView.setOnClickListener(this);
        super.bindViewHolder(assetFinanceRequest, holder);
    }

    @Override
    public void onClick(View v) {
        if (requestClickListener != null) {
            // The int passed on comes from the clicked row's tag, unboxed from Integer.
            requestClickListener.onRequestClick((Integer) v.getTag());
        }
    }

    class RequestItemVH extends BaseRecyclerViewHolder<WorkshopLoanRequestsQuery.AssetFinanceRequest> {
        private TextView tvName;
        private TextView tvQty;
        private TextView tvStatusDescription;
        private TextView tvStatus;
        private Calendar calendar;

        RequestItemVH(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_assetRequest_machine_name);
            tvStatus = itemView.findViewById(R.id.tv_assetRequest_status);
            tvStatusDescription = itemView.findViewById(R.id.tv_assetRequest_status_description);
            tvQty = itemView.findViewById(R.id.tv_assetRequest_qty);
            // Each holder keeps its own Calendar, which is reset in every bind.
            calendar = Calendar.getInstance();
        }

        @Override
        public void bind(WorkshopLoanRequestsQuery.AssetFinanceRequest item) {
            super.bind(item);
            tvName.setText(item.machine().name());
            tvQty.setText(String.format("qty: %d", item.quantityRequested()));
            // The requested date is parsed the same way, from seconds to milliseconds, and it is
            // the date printed for PENDING and APPLIED.
            calendar.setTimeInMillis(Long.parseLong(item.dateRequestedTimestamp().split("\\.")[0]) * 1000);
            tvStatus.setText(item.status().rawValue().toLowerCase());
            // Cleared first so a recycled row never keeps the previous item's description.
            tvStatusDescription.setText("");
            // Null notes become empty text so the formatted strings never print "null".
            String notes = item.notes() != null ? item.notes() : "";
            switch (item.status()) {
                case PENDING:
                case APPLIED:
                    tvStatusDescription.setText(String.format("Requested on %s, awaiting approval", simpleDateFormat.format(calendar.getTime())));
                    break;
                case APPROVED:
                    // This timestamp is cut at the first '.'. For example, "1600000000.0" gives 1600000000.
                    calendar.setTimeInMillis(Long.parseLong(item.dateApprovedTimestamp().split("\\.")[0]) * 1000);
                    // The approved quantity can differ from the requested one in tvQty;
                    // quantityApproved 2 gives "2 of <machine name> approved, <notes>".
                    tvStatusDescription.setText(String.format("%d of %s approved, %s", item.quantityApproved(), item.machine().name(), notes));
                    break;
                case REJECTED:
                    tvStatusDescription.setText(String.format("Request was not accepted. %s", notes));
                    break;
                // A status not listed here leaves tvStatusDescription empty.
                case CANCELLED:
                    // This is the last case, so no break is needed.
                    tvStatusDescription.setText(String.format("You cancelled this request %s", notes));

            }

        }
    }

    public interface RequestClickListener {
        void onRequestClick(int machineID);
    }
}
