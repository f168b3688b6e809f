/*
 * Merges external WIP orders into the regular orders by appending them in place, so the returned
 * list is the same instance that was passed in as orders.
 */
package com.welneza.android.core.api.datamanager.remote

import com.welneza.android.core.models.ExternalWipOrder
import com.welneza.android.core.models.Order
import rx.functions.Func2

internal object CombineOrderLists : Func2<ArrayList<Order>,ArrayList<ExternalWipOrder>?, ArrayList<Order>> {

    override fun call(
        orders: ArrayList<Order>,
        externalWipOrders: ArrayList<ExternalWipOrder>?
    ): ArrayList<Order> {
        orders.addAll(externalWipOrders!!)
        return orders
    }
}
