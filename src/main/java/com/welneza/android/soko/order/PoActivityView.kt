package com.welneza.android.soko.order

import com.welneza.android.core.models.ListOrderItem
import com.welneza.android.core.models.OrderCompat

/**
 * What PoActivityPresenter tells the order screen. type is one of the presenter's action codes
 * (ACCEPT_ORDER, REJECT_ORDER, REFRESH_ORDER_DATA).
 */
interface PoActivityView {
    fun showProgress(show: Boolean, type: Int)

    fun onError(message: String, type: Int)

    fun onOrderAccepted(accepted: Boolean)

    fun onRejectOrderFailed()

    fun onOrderChange(order: OrderCompat)

    fun onOrderDetailsChanged(item: ListOrderItem?)
}
