/*
 * Builds the JSON body for a material request only when call runs, by serializing a
 * MaterialRequest with the Gson instance from ApiAccess and giving it the application/json media
 * type.
 */
package com.welneza.android.core.api.datamanager.remote

import com.welneza.android.core.api.ApiAccess
import okhttp3.MediaType
import okhttp3.RequestBody
import java.util.concurrent.Callable

internal class MaterialRequestBodyCallable(
    private val orderType: String?, private val workshopID: Int,
    private val materialID: Int, private val qty: Double, private val orderCode: String?
) : Callable<RequestBody> {
    override fun call(): RequestBody {
        // A null or empty order type falls back to "artisan_purchase_order". Any other value, such
        // as "x", is sent as given.
        val type = if (orderType.isNullOrEmpty()) "artisan_purchase_order" else orderType
        return RequestBody.create(
            MediaType.parse("application/json"),
            ApiAccess.getINstance().gson
                .toJson(
                    ProductDataRemoteSource.MaterialRequest(
                        workshopID,
                        materialID,
                        qty,
                        orderCode,
                        type
                    )
                )
        )
    }
}
