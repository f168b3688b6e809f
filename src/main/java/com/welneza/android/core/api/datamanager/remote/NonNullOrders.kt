/*
 * Acts as a filter predicate that lets an order list through only when it is not null. Empty lists
 * still pass.
 */
package com.welneza.android.core.api.datamanager.remote

import com.welneza.android.core.models.Order
import rx.functions.Func1

internal object NonNullOrders : Func1<ArrayList<Order>?, Boolean> {
    override fun call(orders: ArrayList<Order>?): Boolean {
        return orders != null
    }
}
