/*
 * Keeps orders whose status contains "pending" in any case, such as PENDING_DELIVERY, then sorts
 * them with the shared comparator.
 */
package com.welneza.dashboard.order.legacy

import com.welneza.android.core.models.ListOrderItem
import rx.functions.Func1

internal object PendingOrderSorter : Func1<List<ListOrderItem>, List<ListOrderItem>> {
    override fun call(t: List<ListOrderItem>) = t.filter {
        it.orderStatus.contains("pending", true)
    }.sortedWith(OrderPagePresenter.orderAcceptanceComparator)
}
