/*
 * Loads one order product's details from ProductDataManager and passes the result to the view. The
 * Subscription is kept so that unSub can cancel a pending request. Load errors are only printed.
 */
package com.welneza.android.soko.order.product

import com.welneza.android.core.api.OrderProductDetailsQuery
import com.welneza.android.core.api.datamanager.ProductDataManager
import rx.Subscription

class OrderProdSpecPresenter(
        private val dataManager: ProductDataManager,
        private val view: OrderProductViewContract.View) : OrderProductViewContract.Presenter {

    private var sub: Subscription? = null

    override fun getOrderProduct(orderProductId: Int) {
            // Each call replaces sub, so unSub can cancel only the most recent request.
            sub = dataManager.getOrderProduct(orderProductId)
                    .subscribe({ op: OrderProductDetailsQuery.OrderProduct ->
                        view.onDataLoad(op)
                    }, { e -> e.printStackTrace() })
    }

    fun unSub() {
        sub?.unsubscribe()
    }
}
