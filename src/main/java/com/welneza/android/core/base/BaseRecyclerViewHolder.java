/*
 * RecyclerView holder base whose bind does nothing until a subclass overrides it to fill its
 * views.
 */
package com.welneza.android.core.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseRecyclerViewHolder<T> extends RecyclerView.ViewHolder {

	public BaseRecyclerViewHolder(View itemView) {
		super(itemView);
	}

	public void bind(T item){

	}

}
