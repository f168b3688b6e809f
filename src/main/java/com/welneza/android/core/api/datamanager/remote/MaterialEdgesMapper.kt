/*
 * Unpacks the stock-location edges from a material-list GraphQL response and emits each edge as a
 * separate Observable item, so each edge can be mapped on its own.
 */
package com.welneza.android.core.api.datamanager.remote

import com.apollographql.apollo.api.Response
import com.welneza.android.core.api.GetMaterialListQuery
import rx.Observable
import rx.functions.Func1

internal object MaterialEdgesMapper :
    Func1<Response<GetMaterialListQuery.Data>, Observable<GetMaterialListQuery.Edge>> {

    override fun call(response: Response<GetMaterialListQuery.Data>):
            Observable<GetMaterialListQuery.Edge> {
        return Observable.from(response.data()!!.stockLocation()!!.edges())
    }
}
