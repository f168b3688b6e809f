/*
 * Removes Vicentry entries that are equal, logging the count before and after, and emits the
 * result as one list.
 */
package com.welneza.android.core.api.datamanager.remote

import android.util.Log

import com.welneza.android.core.models.Vicentry

import rx.Observable
import rx.functions.Func1

internal object VicentryDeduplicator : Func1<List<Vicentry>, Observable<List<Vicentry>>> {
    override fun call(vicentries: List<Vicentry>): Observable<List<Vicentry>> {
        Log.d(ProductDataRemoteSource.TAG, "call: vics=${vicentries.size}")
        val cleanList = arrayListOf<Vicentry>()
        // A repeated entry is moved to the end, so its last occurrence decides the position
        for (v in vicentries) {
            // contains and remove are linear scans, so the loop takes time quadratic in the list
            // size.
            if (cleanList.contains(v)) {
                // remove drops the first equal element; example: [a, b, a] becomes [b, a].
                cleanList.remove(v)
                cleanList.add(v)
            } else cleanList.add(v)
        }
        Log.d(ProductDataRemoteSource.TAG, "call: vics after=${cleanList.size}")
        return Observable.just(cleanList)
    }
}
