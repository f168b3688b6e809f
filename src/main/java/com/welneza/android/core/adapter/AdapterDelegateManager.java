/*
 * Sends list positions to the registered delegates. getViewType asks each delegate in registration
 * order whether it claims a position, createViewHolder looks up the delegate that owns the
 * returned type, and bindViewHolder passes the item to the delegates that claim that position.
 */
package com.welneza.android.core.adapter;

import android.view.ViewGroup;

import com.welneza.android.core.base.BaseRecyclerViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdapterDelegateManager {
    private final String TAG = AdapterDelegateManager.class.getSimpleName();
    /**
     * Registration order settles conflicts, and duplicates are kept, so a delegate added twice
     * binds twice.
     */
    private List<AdapterDelegate> delegates = new ArrayList<>();

    public void addDelegate(AdapterDelegate... adapterDelegateArr) {
        Collections.addAll(this.delegates, adapterDelegateArr);
    }

    /**
     * Matches on the exact view type, and the first delegate with that type wins; an unregistered
     * type throws.
     */
    public BaseRecyclerViewHolder createViewHolder(ViewGroup viewGroup, int i) {
        for (AdapterDelegate adapterDelegate : this.delegates) {
            if (adapterDelegate.getViewType() == i) {
                return adapterDelegate.createViewHolder(viewGroup);
            }
        }
        throw new IllegalStateException("No delegate for view type");
    }

    /**
     * There is no early exit, so every delegate that claims position i binds the holder, not just
     * the first.
     */
    public void bindViewHolder(List list, BaseRecyclerViewHolder baseRecyclerViewHolder, int i) {
        for (AdapterDelegate adapterDelegate : this.delegates) {
            if (adapterDelegate.isForViewType(list, i)) {
                adapterDelegate.bindViewHolder(list.get(i), baseRecyclerViewHolder);
            }
        }
    }

    public int getViewType(List list, int i) {
        for (AdapterDelegate adapterDelegate : this.delegates) {
            if (adapterDelegate.isForViewType(list, i)) {
                return adapterDelegate.getViewType();
            }
        }
        // Thrown when no delegate claims i; building the message calls list.get(i), so i must
        // still be in range here.
        throw new IllegalStateException("Could not find adapter delegate for the viewType on position= " + i + ", class=" + list.get(i).getClass().toString());
    }
}
