/*
 * Unwraps an Apollo order-product query response into a Single holding its OrderProduct.
 */
package com.welneza.android.core.api.datamanager.remote

import com.apollographql.apollo.api.Response
import com.welneza.android.core.api.OrderProductDetailsQuery

import rx.Single
import rx.functions.Func1

internal object OrderProductExtractor : Func1<Response<OrderProductDetailsQuery.Data>, Single<OrderProductDetailsQuery.OrderProduct>> {
    override fun call(t: Response<OrderProductDetailsQuery.Data>): Single<OrderProductDetailsQuery.OrderProduct> {
        // Both !! throw NullPointerException when the response has no data or the data has no
        // orderProduct.
        return Single.just(t.data()!!.orderProduct()!!)
    }
}
