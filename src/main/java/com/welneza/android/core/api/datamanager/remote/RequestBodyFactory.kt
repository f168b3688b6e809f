/*
 * Serializes a SamplingRequest to JSON with the shared ApiAccess Gson and wraps it as an OkHttp
 * request body, only when call runs.
 */
package com.welneza.android.core.api.datamanager.remote

import com.welneza.android.core.api.ApiAccess
import com.welneza.android.core.models.SamplingRequest

import java.util.concurrent.Callable

import okhttp3.MediaType
import okhttp3.RequestBody

internal class RequestBodyFactory(private val request: SamplingRequest) : Callable<RequestBody> {
    override fun call(): RequestBody {
        // create encodes the JSON string with this UTF-8 charset.
        val JSON = MediaType.parse("application/json; charset=utf-8")
        return RequestBody.create(
            JSON,
            ApiAccess.getINstance().gson.toJson(request)
        )
    }

}
