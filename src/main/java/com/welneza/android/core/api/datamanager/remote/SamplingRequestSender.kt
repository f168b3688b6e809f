/*
 * Posts one prepared request body through the shared ApiAccess API and returns the Single of the
 * resulting SamplingRequest; a null body throws NullPointerException first.
 */
package com.welneza.android.core.api.datamanager.remote

import com.welneza.android.core.api.ApiAccess
import com.welneza.android.core.models.SamplingRequest

import okhttp3.RequestBody

import rx.Single
import rx.functions.Func1

internal object SamplingRequestSender : Func1<RequestBody, Single<SamplingRequest>> {
    override fun call(t: RequestBody?): Single<SamplingRequest> {
        return ApiAccess.getINstance().api.sendSamplingRequest(t!!)
    }

}
