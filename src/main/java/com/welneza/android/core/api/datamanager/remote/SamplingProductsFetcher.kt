/*
 * Synchronously downloads every page of sampling products, 100 per page, and concatenates them
 * into one list in page order. Each execute blocks, so call belongs on a background scheduler.
 */
package com.welneza.android.core.api.datamanager.remote

import com.welneza.android.core.api.ApiAccess
import com.welneza.android.core.models.SamplingProduct

import java.util.concurrent.Callable

internal object SamplingProductsFetcher : Callable<List<SamplingProduct>> {
    override fun call(): List<SamplingProduct> {
        // read throws HttpException on a non-successful reply, which aborts the whole fetch.
        val response = ApiAccess.getINstance().api.getSamplingProducts(1, 100).execute().read()
        val result = arrayListOf<SamplingProduct>()
        result.addAll(response.products!!)
        // Fetch the remaining pages after the one already read
        if (response.end_page > response.current_page) {
            // Example: current_page 1 and end_page 3 fetch pages 2 and 3.
            for (i in (response.current_page + 1)..response.end_page) {
                result.addAll(
                    ApiAccess.getINstance().api.getSamplingProducts(i, 100).execute().read().products!!
                )
            }
        }
        return result
    }

}
