/*
 * Converts a domain Order into an OrderCompat: first a ListOrderItem is built from the order and
 * paired with its products, then payments, deliveries, loan repayments and sale deductions are set
 * onto it.
 */
package com.welneza.android.core.api.datamanager.remote

import com.welneza.android.core.models.ListOrderItem
import com.welneza.android.core.models.Order
import com.welneza.android.core.models.OrderCompat
import com.welneza.android.core.models.fromOrder

import rx.functions.Func1

internal object OrderToCompatMapper : Func1<Order, OrderCompat> {

    override fun call(t: Order): OrderCompat {
        val order = ListOrderItem.CREATOR.fromOrder(t)
        val orderCompat = OrderCompat(
            order,
            t.products
        )
        // payments gets a new mutable copy, while the other three fields share the order's own
        // references.
        orderCompat.payments = t.payments.toMutableList()
        orderCompat.deliveries = t.deliveries
        orderCompat.loanRepayments = t.loanRepayments
        orderCompat.saleDeductions = t.saleDeductions
        return orderCompat
    }

}
