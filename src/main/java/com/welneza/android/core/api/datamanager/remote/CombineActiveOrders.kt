/*
 * Flattens a list of order pages into one ArrayList, keeping the page order, logs the total count
 * and re-emits the result as a single-item Observable. An empty input yields one empty list.
 */
package com.welneza.android.core.api.datamanager.remote

import android.util.Log
import com.welneza.android.core.models.Order
import rx.Observable
import rx.functions.Func1

internal object CombineActiveOrders : Func1<MutableList<ArrayList<Order>>, Observable<ArrayList<Order>>> {
    override fun call(listOfOrderList: MutableList<ArrayList<Order>>): Observable<ArrayList<Order>> {
        val array = arrayListOf<Order>()
        listOfOrderList.forEach { orders ->
            array.addAll(orders)
        }
        Log.d(ProductDataRemoteSource.TAG, "call: orders=${array.size}")
        return Observable.just(array)
    }
}
