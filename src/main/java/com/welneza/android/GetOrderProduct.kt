/*
 * Carries one order line joined with its product details, the element type of
 * OrdersQueries.getOrderProduct. The interface exposes only the line's id, and everything else
 * lives on the Impl data class.
 */
package com.welneza.android

interface GetOrderProduct {

    /**
     * Half of the key that getOrderProduct takes; the other half is order_code.
     */
    val orderproduct_id: Long

    /**
     * ordered_qty and unit_price are always present, while the delivered, approved, rejected and
     * returned quantities may be null. sku through order_id may also be null, matching the shape
     * of the getOrderProducts mapper without product_id.
     */
    data class Impl(override val orderproduct_id: Long,
                val order_code: String,
                val product_sku: String,
                val ordered_qty: Double,
                val qty_delivered: Double?,
                val qty_approved: Double?,
                val qty_rejected: Double?,
                val qty_returned: Double?,
                val unit_price: Double,
                val sku: String?,
                val name: String?,
                val spec_desc: String?,
                val thumbnail_img_url: String?,
                val order_id: Long?) : GetOrderProduct {


        /**
         * Lists all fourteen values, one per line; nulls print as null.
         */
        override fun toString(): String = """
    |GetOrderProduct.Impl [
    |  orderproduct_id: $orderproduct_id
    |  order_code: $order_code
    |  product_sku: $product_sku
    |  ordered_qty: $ordered_qty
    |  qty_delivered: $qty_delivered
    |  qty_approved: $qty_approved
    |  qty_rejected: $qty_rejected
    |  qty_returned: $qty_returned
    |  unit_price: $unit_price
    |  sku: $sku
    |  name: $name
    |  spec_desc: $spec_desc
    |  thumbnail_img_url: $thumbnail_img_url
    |  order_id: $order_id
    |]
    """.trimMargin()
    }
}
