/*
 * Turns any error into one empty Vicentry list, so a resuming stream emits nothing instead of
 * failing.
 */
package com.welneza.android.core.api.datamanager.remote

import com.welneza.android.core.models.Vicentry

import rx.Observable
import rx.functions.Func1

internal object EmptyVicentriesOnError : Func1<Throwable, Observable<List<Vicentry>>> {
    override fun call(t: Throwable?): Observable<List<Vicentry>> {
        return Observable.just(emptyList())
    }

}
