/*
 * Builds one SamplingRequest per sampling product for a single workshop. Each request carries the
 * product id as Int, the workshop id and true; its other arguments are null.
 */
package com.welneza.android.core.api.datamanager.remote

import com.welneza.android.core.models.SamplingProduct
import com.welneza.android.core.models.SamplingRequest

import java.util.concurrent.Callable

internal class SamplingRequestBuilder(private val products: List<SamplingProduct>, private val workshopId: Int) : Callable<List<SamplingRequest>> {

    override fun call(): List<SamplingRequest> {
        val result = arrayListOf<SamplingRequest>()
        products.forEach {
            result.add(
                SamplingRequest(
                    null,
                    it.id!!.toInt(),
                    null,
                    workshopId,
                    null,
                    null,
                    true,
                    null
                )
            )
        }
        // Order follows the input; an empty product list yields an empty list.
        return result
    }
}
