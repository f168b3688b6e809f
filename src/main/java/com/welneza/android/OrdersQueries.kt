package com.welneza.android

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

/**
 * Extends Transacter, so several saves or updates can be grouped in transaction { } and applied
 * together.
 */
interface OrdersQueries : Transacter {
  /**
   * The mapper's parameters follow the result columns in order. production_status and the
   * delivered, approved and rejected quantities may be null.
   */
  fun <T : Any> getActiveListOrdersItems(mapper: (order_code: String, order_id: Long, supplier: String, ref_no: String, total_amount: Double, status: String, updated_by: String, updated_at: String, accepted: Boolean, production_status: String?, sku: String, ordered_qty: Double, qty_delivered: Double?, qty_approved: Double?, qty_rejected: Double?, unit_price: Double, orderproduct_id: Long, name: String) -> T): Query<T>

  /**
   * Looks up one item by orderproduct_id and order_code together.
   */
  fun <T : Any> getListOrderItemByID(orderproduct_id: Long, order_code: String, mapper: (order_code: String, order_id: Long, supplier: String, ref_no: String, total_amount: Double, status: String, updated_by: String, updated_at: String, accepted: Boolean, production_status: String?, sku: String, ordered_qty: Double, qty_delivered: Double?, qty_approved: Double?, qty_rejected: Double?, unit_price: Double, orderproduct_id: Long, name: String) -> T): Query<T>

  fun <T : Any> getListOrderItems(mapper: (order_code: String, order_id: Long, supplier: String, ref_no: String, total_amount: Double, status: String, updated_by: String, updated_at: String, accepted: Boolean, production_status: String?, sku: String, ordered_qty: Double, qty_delivered: Double?, qty_approved: Double?, qty_rejected: Double?, unit_price: Double, orderproduct_id: Long, name: String) -> T): Query<T>

  fun <T : Any> getListOrderItem(order_code: String, product_sku: String, mapper: (order_code: String, order_id: Long, supplier: String, ref_no: String, total_amount: Double, status: String, updated_by: String, updated_at: String, accepted: Boolean, production_status: String?, sku: String, ordered_qty: Double, qty_delivered: Double?, qty_approved: Double?, qty_rejected: Double?, unit_price: Double, orderproduct_id: Long, name: String) -> T): Query<T>

  fun getOrder(order_code: String): Query<Purchase_order>

  /**
   * This mapper has an emptyList parameter between thumbnail_img_url and order_id. It is nullable
   * and must keep its position.
   */
  fun <T : Any> getOrderProducts(order_code: String, mapper: (orderproduct_id: Long, order_code: String, product_sku: String, ordered_qty: Double, qty_delivered: Double?, qty_approved: Double?, qty_rejected: Double?, qty_returned: Double?, unit_price: Double, sku: String?, name: String?, spec_desc: String?, thumbnail_img_url: String?, emptyList: String?, order_id: Long?) -> T): Query<T>

  fun getOrderCompliance(order_code: String): Query<GetOrderCompliance>

  fun getOrderComplianceByOrderID(order_id: Long): Query<GetOrderComplianceByOrderID>

  fun existsCompliance(name: String): Query<String>

  fun getProduct(sku: String): Query<Product>

  /**
   * Keyed by both orderproduct_id and order_code.
   */
  fun getOrderProduct(orderproduct_id: Long, order_code: String): Query<GetOrderProduct>

  fun saveProduct(product: Product)

  fun savePurchaseOrder(purchase_order: Purchase_order)

  /**
   * There is no qty_returned parameter, so this save cannot set it.
   */
  fun saveOrderProduct(orderproduct_id: Long, order_code: String, product_sku: String, ordered_qty: Double, qty_delivered: Double?, qty_approved: Double?, qty_rejected: Double?, unit_price: Double)

  fun saveCompliance(compliance: Compliance)

  fun saveOrderCompliance(order_compliance: Order_compliance)

  /**
   * Keyed by both order_id and order_code.
   */
  fun markPurchaseOrderAccepted(accepted: Boolean, order_id: Long, order_code: String)

  fun updatePurchaseOrderProductionStatus(order_code: String, order_id: Long, production_status: String)

  fun updateProduct(sku: String, name: String, spec_desc: String, thumbnail_img_url: String)

  fun updatePurchaseOrder(order_code: String, supplier: String, ref_no: String, accepted: Boolean, remarks: String, total_amount: Double, status: String, updated_by: String)

  /**
   * The row is chosen by orderproduct_id together with order_code.
   */
  fun updateOrderProduct(ordered_qty: Double, qty_delivered: Double?, qty_approved: Double?, qty_rejected: Double?, unit_price: Double, orderproduct_id: Long, order_code: String)

  /**
   * Every argument is non-null, so a null link, ack_msg or lang from Compliance cannot be passed
   * as-is.
   */
  fun updateCompliance(
    name: String,
    subject: String,
    link: String,
    trigger_actions: String,
    ack_msg: String,
    lang: String,
    ack_msg_fallback: String
  )

  /**
   * This takes no parameters, so no row filter is passed in.
   */
  fun deletePurchaseOrderProducts()

  fun deletePurchaseOrders()
}
