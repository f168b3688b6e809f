/*
 * Callbacks the presenter invokes to show orders, errors, acceptance results and the load and
 * accept progress indicators.
 */
package com.welneza.dashboard.order.legacy

import android.content.Context
import com.welneza.android.core.models.ListOrderItem

interface OrderPageView {

    fun onDataLoad(orders: List<ListOrderItem>)

    fun onError(message: String)

    fun onOrderAccepted(context: Context, name: String, orderCode: String, orderType: String, acceptedSuccessfully: Boolean)

    /**
     * Reject passes its own message, while accept relies on this default.
     */
    fun showOrderAcceptProgress(shouldShow: Boolean, message: String = "Accepting Order")

    fun onRejectOrderFailed(order: ListOrderItem)

    fun showOrderLoadProgress(shouldShow: Boolean)
}
