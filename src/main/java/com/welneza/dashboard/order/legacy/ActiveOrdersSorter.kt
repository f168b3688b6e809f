/*
 * Orders a list with the presenter's shared comparator and returns a new sorted list.
 */
package com.welneza.dashboard.order.legacy

import com.welneza.android.core.models.ListOrderItem
import rx.functions.Func1

internal object ActiveOrdersSorter : Func1<List<ListOrderItem>, List<ListOrderItem>> {
    override fun call(t: List<ListOrderItem>) = t.sortedWith(OrderPagePresenter.orderAcceptanceComparator)
}
