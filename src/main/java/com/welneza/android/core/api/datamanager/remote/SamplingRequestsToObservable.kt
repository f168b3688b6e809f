/*
 * Flattens a list of sampling requests into an Observable emitting them one by one in list order,
 * then completing.
 */
package com.welneza.android.core.api.datamanager.remote

import com.welneza.android.core.models.SamplingRequest

import rx.Observable
import rx.functions.Func1

internal object SamplingRequestsToObservable : Func1<List<SamplingRequest>, Observable<SamplingRequest>> {
    override fun call(t: List<SamplingRequest>): Observable<SamplingRequest> {
        return Observable.from(t)
    }
}
