/*
 * Builds a ListOrderItem summary from a full Order by copying its identifiers and status, then
 * summing its payments and per-product quantities. JvmName makes Java see these functions in a
 * class named ListOrderItemKt.
 */
@file:JvmName("ListOrderItemKt")

package com.welneza.android.core.models

fun ListOrderItem.CREATOR.fromOrder(order: Order): ListOrderItem {
    val compliance: HashMap<String, ArrayList<Compliance>> = HashMap()
    // Merges every product's compliance into one map. On a repeated key the later product's list
    // replaces the earlier one: if products A and then B both have "x", the result keeps B's list.
    for (product in order.products) {
        for (compEntry in product.compliance) {
            compliance[compEntry.key] = compEntry.value
        }
    }
    val result = ListOrderItem(order.order_code, order.orderType, order.orderstatus, order.id.toLong(), compliance)

    result.name = order.projectName ?: order.name
    result.value = order.order_value.toDouble()
    order.payments.forEach { payment ->
        result.amountPaid += payment.amount_paid
    }
    // The thumbnail is the first product's image, and an empty product list gives an empty string.
    result.productThumbnailUrl = if (order.getProducts().isNotEmpty()) {
        order.getProducts()[0].product!!.image
    } else {
        ""
    }
    result.dueDateTimeStamp = order.due_date_timestamp
    result.productCount = order.products.size.toDouble()
    order.products.forEach { product ->
        result.productTotalQty += product.order_quantity!!
    }
    // Each !! throws if any product has a null count.
    order.products.forEach { product ->
        result.qtyDelivered += product.total_delivered!!
        result.qtyApproved += product.total_approved!!
        result.qtyRejected += product.unitsRejected!!
        result.qtyReturned += product.unitsReturned!!
    }
    result.accepted = order.is_accepted()
    result.productionStatus = order.production_status
    result.dateAccepted = order.dateAccepted
    result.dateOrderApproved = order.dateOrderApproved
    return result
}
