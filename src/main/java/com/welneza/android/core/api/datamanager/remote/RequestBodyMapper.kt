/*
 * Maps each SamplingRequest to an Observable that builds its body on subscription through
 * RequestBodyFactory, so serialization errors reach onError.
 */
package com.welneza.android.core.api.datamanager.remote

import com.welneza.android.core.models.SamplingRequest

import okhttp3.RequestBody

import rx.Observable
import rx.functions.Func1

internal object RequestBodyMapper : Func1<SamplingRequest, Observable<RequestBody>> {
    override fun call(t: SamplingRequest): Observable<RequestBody> {
        return Observable.fromCallable(RequestBodyFactory(t))
    }
}
