/*
 * Fetches active orders page by page and pushes each page's results into an RxJava emitter, so a
 * subscriber gets one list per page followed by a completion signal. Paging follows each
 * response's next value until it is null or empty. An IOException thrown anywhere in the block
 * ends the stream with onError instead of onCompleted.
 */
package com.welneza.android.core.api.datamanager.remote

import android.util.Log
import com.welneza.android.core.api.ApiAccess
import com.welneza.android.core.models.Order
import rx.Emitter
import rx.functions.Action1
import java.io.IOException

internal object ActiveOrdersEmitter : Action1<Emitter<java.util.ArrayList<Order>>> {
    override fun call(orderList: Emitter<java.util.ArrayList<Order>>) {
        try {
            Log.d(ProductDataRemoteSource.TAG, "call: getActiveOrdersCompat")
            val api =
                ApiAccess.getINstance().api.activeOrders().execute().read()
            orderList.onNext(api.results)
            var nextPg = api.next
            // A first page with no next link skips the loop, so exactly one onNext comes before
            // onCompleted.
            if (nextPg != null && nextPg.isNotEmpty()) {
                do {
                    Log.d(ProductDataRemoteSource.TAG, "call: nextPage $nextPg")
                    val nextPage =
                        ApiAccess.getINstance().api.activeOrders(nextPg).execute().read()
                    orderList.onNext(nextPage!!.results)
                    nextPg = nextPage.next
                } while (nextPg != null && nextPg.isNotEmpty())
            }
            orderList.onCompleted()
        } catch (exception: IOException) {
            exception.printStackTrace()
            orderList.onError(exception)
        }
    }
}
