/*
 * Collects all external WIP deliveries for one workshop into a single list. It reads the first
 * page, then follows each page's next link until that link is null or empty. The first page is
 * fetched directly through the API. Each later page is fetched through the owning
 * WipDeliveriesFunc's remoteSource, using its getPage method.
 */
package com.welneza.android.core.api.datamanager.remote

import android.util.Log
import com.welneza.android.core.api.ApiAccess
import com.welneza.android.core.api.WorkshopDetailsQuery
import com.welneza.android.core.models.Delivery
import java.util.concurrent.Callable

internal class WipDeliveriesCallable(
    private val outer : WipDeliveriesFunc,
    private val workshop: WorkshopDetailsQuery.Workshop
) : Callable<ArrayList<Delivery>> {
    override fun call(): ArrayList<Delivery> {

        val firstPage = ApiAccess.getINstance().api
            .getExternalWipDeliveries(workshop.id().toInt()).execute().read()
        val size = firstPage.count
        var pageCount = size / 12
        Log.d(ProductDataRemoteSource.TAG, " getDeliveries call: size=$size pageCount=$pageCount")
        val dataList = firstPage.results
        val currentDeliveryCount = dataList.size
        Log.d(ProductDataRemoteSource.TAG, "call: currentDeliveryCount=${currentDeliveryCount}")
        // The list is presized to the first page's count, for example 30. That capacity is only a
        // hint, so it does not limit how many deliveries can be added.
        val deliveries = ArrayList<Delivery>(size)
        dataList.forEach {
            deliveries.add(it)
        }
        Log.d(ProductDataRemoteSource.TAG, "call: $size::${deliveries.size}")
        var nextPg = firstPage.next
        if (nextPg != null && nextPg.isNotEmpty()) {
            // Follow the "next" links until every page has been collected
            do {
                Log.d(ProductDataRemoteSource.TAG, "call: nextPage $nextPg")
                val nextPageCall = ApiAccess.getINstance().api.deliveries(nextPg)
                val page = outer.remoteSource.getPage(nextPageCall)
                page.results.forEach {
                    deliveries.add(it)
                }
                pageCount -= page.results.size
                nextPg = page.next
            } while (nextPg != null && nextPg.isNotEmpty())
        }
        return deliveries
    }
}
