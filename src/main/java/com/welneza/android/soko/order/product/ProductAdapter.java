/*
 * Shows OrderProduct rows in a RecyclerView by sending view-type lookup, holder creation and
 * binding through an AdapterDelegateManager. The manager holds a single
 * OrderProductAdapterDelegate. swapData replaces the rows. onBindViewHolder tags the row and its
 * specs view with the position, so the holder's click handler can report the tapped row to the
 * callback passed to the constructor.
 */
package com.welneza.android.soko.order.product;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.welneza.android.core.adapter.AdapterDelegateManager;
import com.welneza.android.core.base.BaseRecyclerViewHolder;
import com.welneza.android.core.models.OrderProduct;

import java.util.ArrayList;
import java.util.List;

public class ProductAdapter extends RecyclerView.Adapter<BaseRecyclerViewHolder> {
    /**
     * The delegate reports this value from getViewType, which links getItemViewType to
     * onCreateViewHolder.
     */
    private final int PRODUCT_VIEW_TYPE = 1;
    private final OrderProductAdapterDelegate productAdapterDelegate;

    private final AdapterDelegateManager delegateManager;
    private List data = new ArrayList();

    public ProductAdapter(OrderProductAdapterDelegate.ProductClickCallback clickCallback) {
        productAdapterDelegate = new OrderProductAdapterDelegate(PRODUCT_VIEW_TYPE);
        productAdapterDelegate.setClickListener(clickCallback);
        delegateManager = new AdapterDelegateManager();
        delegateManager.addDelegate(productAdapterDelegate);
    }

    /**
     * The items are copied into the adapter's own list, so later changes to the caller's list are
     * not shown until the next swap. A null argument throws.
     */
    public void swapData(List<OrderProduct> items) {
        data.clear();
        for (OrderProduct item : items) {
            data.add(item);
        }
        notifyDataSetChanged();
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return delegateManager.createViewHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int i) {
        delegateManager.bindViewHolder(data, holder, i);
        // These tags are what ProductViewholder.onClick reads: the itemView tag for image taps and
        // the tvViewSpecs tag for specs taps.
        holder.itemView.setTag(i);

        if (holder instanceof OrderProductAdapterDelegate.ProductViewholder) {
            holder.bind(data.get(i));
            ((OrderProductAdapterDelegate.ProductViewholder) holder).tvViewSpecs.setTag(i);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return delegateManager.getViewType(data, position);
    }
}
