/*
 * Builds an OrderCompat from an Order. The list-item view comes from ListOrderItem's fromOrder,
 * and the products go to the constructor. Payments, deliveries, loan repayments and sale
 * deductions are set afterwards.
 */
package com.welneza.android.core.api.datamanager.remote

import com.welneza.android.core.models.ListOrderItem
import com.welneza.android.core.models.Order
import com.welneza.android.core.models.OrderCompat
import com.welneza.android.core.models.fromOrder
import rx.functions.Func1

internal object OrderCompatMapper : Func1<Order, OrderCompat> {

    override fun call(order: Order): OrderCompat {
        return OrderCompat(ListOrderItem.CREATOR.fromOrder(order), order.products).apply {
            // toMutableList copies the payments into a new mutable list.
            payments = order.payments.toMutableList()
            deliveries = order.deliveries
            loanRepayments = order.loanRepayments
            saleDeductions = order.saleDeductions
        }
    }
}
