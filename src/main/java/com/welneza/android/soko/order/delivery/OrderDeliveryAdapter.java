/*
 * Backs the deliveries section of an order screen with a flat list of mixed item types. swapData
 * rebuilds that list as a header, at most two deliveries and a see-all action row, or as a header
 * plus one default-constructed delivery when there are none, then tells RecyclerView everything
 * changed. Each row's view type, holder and binding come from the delegate manager, which inspects
 * the item at a given position in this same list.
 */
package com.welneza.android.soko.order.delivery;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welneza.android.core.adapter.AdapterDelegateManager;
import com.welneza.android.core.adapter.ListHeaderItemDelegate;
import com.welneza.android.core.base.BaseRecyclerViewHolder;
import com.welneza.android.core.models.Delivery;
import com.welneza.android.soko.order.ActionStringDelegate;

import java.util.ArrayList;
import java.util.List;

public class OrderDeliveryAdapter extends RecyclerView.Adapter<BaseRecyclerViewHolder> {
    /**
     * Raw list because it holds headers, deliveries and action strings side by side; only
     * buildList writes it.
     */
    private List data = new ArrayList();

    //delegates
    private final AdapterDelegateManager delegateManager;
    private final OrderDeliveryDelegate deliveryDelegate;
    private final DeliverySummaryDelegate deliverySummaryDelegate;
    private final ListHeaderItemDelegate listHeaderItemDelegate;
    private final ActionStringDelegate actionStringDelegate;

    public OrderDeliveryAdapter() {
        deliveryDelegate = new OrderDeliveryDelegate(1);
        deliverySummaryDelegate = new DeliverySummaryDelegate(2);
        listHeaderItemDelegate = new ListHeaderItemDelegate(3);
        actionStringDelegate = new ActionStringDelegate(4);

        delegateManager = new AdapterDelegateManager();
        delegateManager.addDelegate(actionStringDelegate, listHeaderItemDelegate, deliveryDelegate, deliverySummaryDelegate);
    }

    public void setActionStringClickListener(ListHeaderItemDelegate.HeaderActionClickListener listener) {
        actionStringDelegate.setActionClickListener(listener);
    }


    public void swapData(List<Delivery> deliveries) {
        buildList(deliveries);
        notifyDataSetChanged();
    }

    private void buildList(List<Delivery> deliveries) {
        data.clear();

        // Right after clear this is 0, so the empty branch below inserts its header at the front.
        int count = data.size();
        Delivery[] dataArray = new Delivery[0];
        Delivery[] deliveryArray = deliveries.toArray(dataArray);

        if (deliveryArray.length != 0) {
            ListHeaderItemDelegate.ListHeaderItem header = new ListHeaderItemDelegate.ListHeaderItem("Deliveries", "");
            // Example: five deliveries give the subtitle "Showing 2 of 5 deliveries." and four
            // rows: header, first two deliveries, then the see-all action.
            header.setSubTitle("Showing " + (deliveryArray.length > 2 ? 2 : deliveryArray.length) + " of " + deliveryArray.length + " deliveries.");
            data.add(header);
            for (int i = 0; i < deliveryArray.length && i < 2; i++) {
                data.add(deliveryArray[i]);
            }
            data.add(new ActionStringDelegate.ActionString("delivery", "See All Deliveries"));
        } else {
            ListHeaderItemDelegate.ListHeaderItem header = new ListHeaderItemDelegate.ListHeaderItem("Deliveries", "");
            header.setSubTitle("No deliveries made.");
            data.add(count, header);
            // A default-constructed Delivery is added as the second row, so the section shows a
            // header and one delivery row even with no data.
            data.add(new Delivery());
        }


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
