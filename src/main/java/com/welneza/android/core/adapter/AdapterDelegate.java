/*
 * Base for one kind of row in a delegate-driven list: a subclass says which positions it claims,
 * names the view type it owns, builds the holder for it, and binds the item by default.
 */
package com.welneza.android.core.adapter;

import android.view.ViewGroup;

import com.welneza.android.core.base.BaseRecyclerViewHolder;

import java.util.List;

public abstract class AdapterDelegate<T> {
    public abstract boolean isForViewType(List list, int i);

    public abstract BaseRecyclerViewHolder<T> createViewHolder(ViewGroup viewGroup);

    public abstract int getViewType();

    /**
     * The default just hands the item to the holder; subclasses that override it call this first
     * and then attach listeners.
     */
    public void bindViewHolder(T t, BaseRecyclerViewHolder<T> baseRecyclerViewHolder) {
        baseRecyclerViewHolder.bind(t);
    }
}
