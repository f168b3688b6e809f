/*
 * Adapter that hands every view-related step to an AdapterDelegateManager holding one
 * CheckinAdapterDelegate. The constructor registers that delegate under view type 1 together with
 * the given click listener. getItemViewType, onCreateViewHolder and onBindViewHolder then route
 * through the manager, using the current data list, which swapData replaces as a whole.
 */
package com.welneza.android.soko.checkin;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.welneza.android.core.adapter.AdapterDelegateManager;
import com.welneza.android.core.base.BaseRecyclerViewHolder;

import java.util.List;

class CheckinAdapter extends RecyclerView.Adapter<BaseRecyclerViewHolder> {

    private final String TAG = CheckinAdapter.class.getSimpleName();
    private final int ORDER_STATUS_VIEW_TYPE = 1;
    private CheckinAdapterDelegate checkinAdapterDelegate;
    private AdapterDelegateManager delegateManager;
    private List data;

    CheckinAdapter(CheckinAdapterDelegate.CheckInClickListener checkInClickListener) {
        // The delegate reports this value from getViewType, so the manager can match it when it
        // creates holders.
        checkinAdapterDelegate = new CheckinAdapterDelegate(ORDER_STATUS_VIEW_TYPE);
        checkinAdapterDelegate.setCheckInClickListener(checkInClickListener);
        delegateManager = new AdapterDelegateManager();
        delegateManager.addDelegate(checkinAdapterDelegate);
    }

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
        // A null list, as before any swapData, yields no rows.
        return data == null ? 0 : data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return delegateManager.getViewType(data, position);
    }
}
