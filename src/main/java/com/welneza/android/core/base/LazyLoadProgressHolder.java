/*
 * Holder for String items that keeps the inherited empty bind, so binding changes nothing.
 */
package com.welneza.android.core.base;

import android.view.View;

public class LazyLoadProgressHolder extends BaseRecyclerViewHolder<String> {

	public LazyLoadProgressHolder(View itemView) {
		super(itemView);
	}

}
