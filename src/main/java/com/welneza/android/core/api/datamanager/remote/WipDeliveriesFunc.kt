/*
 * Maps a workshop to an Observable that gathers its WIP deliveries with WipDeliveriesCallable on
 * the IO scheduler. The work starts only on subscription. This object is passed to the callable so
 * the callable can reach remoteSource.
 */
package com.welneza.android.core.api.datamanager.remote

import com.welneza.android.core.api.WorkshopDetailsQuery
import com.welneza.android.core.models.Delivery
import rx.Observable
import rx.functions.Func1
import rx.schedulers.Schedulers

internal class WipDeliveriesFunc(
    val remoteSource: ProductDataRemoteSource
) : Func1<WorkshopDetailsQuery.Workshop, Observable<ArrayList<Delivery>>> {

    override fun call(workshop: WorkshopDetailsQuery.Workshop):
            Observable<ArrayList<Delivery>> {
        return Observable.fromCallable(WipDeliveriesCallable(this,workshop))
            .subscribeOn(Schedulers.io())
    }

}
