/*
 * Passes a prepared request body to the API's createMaterialRequest and returns that Single
 * unchanged. As a Func1, it can be used as a flatMap step in an Rx chain.
 */
package com.welneza.android.core.api.datamanager.remote

import com.welneza.android.core.api.ApiAccess
import com.welneza.android.core.models.InventoryCheckoutRequest
import okhttp3.RequestBody
import rx.Single
import rx.functions.Func1

internal object CreateMaterialRequestFunc : Func1<RequestBody, Single<InventoryCheckoutRequest>> {
    override fun call(body: RequestBody): Single<InventoryCheckoutRequest> {
        return ApiAccess.getINstance().api.createMaterialRequest(body)
    }
}
