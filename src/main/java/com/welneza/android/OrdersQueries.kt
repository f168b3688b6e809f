/*
 * Declares the SQLDelight query surface for purchase orders, their product lines, products and
 * compliance records. Reads return Query objects that the caller executes. The generic overloads
 * feed each row's columns, in order, to a mapper that builds any T, and the rest return fixed row
 * types. Writes return nothing. Being a Transacter, it lets callers wrap several save, update and
 * delete calls in one transaction, so a failure rolls back all of them.
 */
package com.welneza.android

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

interface OrdersQueries : Transacter {
  /**
   * The mapper's parameters follow the result columns in order. The dates, the approved,
   * delivered, rejected and returned quantities and order_thumb may be null.
   */
  fun <T : Any> getActiveListOrdersItems(mapper: (code: String, id: Long, type: String, name: String, value: Double, due_date_timestamp: String, status: String, production_status: String, is_accepted: Boolean, date_accepted: String?, date_approved: String?, ordered_qty: Double, qty_approved: Double?, qty_delivered: Double?, qty_rejected: Double?, qty_returned: Double?, pop_count: Long, order_thumb: String?) -> T): Query<T>

  /**
   * Looks up one item by order id and type together.
   */
  fun <T : Any> getListOrderItemByID(id: Long, type: String, mapper: (code: String, id: Long, type: String, name: String, value: Double, due_date_timestamp: String, status: String, production_status: String, is_accepted: Boolean, date_accepted: String?, date_approved: String?, ordered_qty: Double, qty_approved: Double?, qty_delivered: Double?, qty_rejected: Double?, qty_returned: Double?, pop_count: Long, order_thumb: String?) -> T): Query<T>

  /**
   * Same mapper shape as getActiveListOrdersItems, so one mapper function can serve both.
   */
  fun <T : Any> getListOrderItems(mapper: (code: String, id: Long, type: String, name: String, value: Double, due_date_timestamp: String, status: String, production_status: String, is_accepted: Boolean, date_accepted: String?, date_approved: String?, ordered_qty: Double, qty_approved: Double?, qty_delivered: Double?, qty_rejected: Double?, qty_returned: Double?, pop_count: Long, order_thumb: String?) -> T): Query<T>

  /**
   * Keyed by order code and type, whereas getListOrderItemByID takes the numeric id.
   */
  fun <T : Any> getListOrderItem(code: String, type: String, mapper: (code: String, id: Long, type: String, name: String, value: Double, due_date_timestamp: String, status: String, production_status: String, is_accepted: Boolean, date_accepted: String?, date_approved: String?, ordered_qty: Double, qty_approved: Double?, qty_delivered: Double?, qty_rejected: Double?, qty_returned: Double?, pop_count: Long, order_thumb: String?) -> T): Query<T>

  /**
   * Fetches the order by its code as a whole Purchase_order row.
   */
  fun getOrder(order_code: String): Query<Purchase_order>

  /**
   * The product columns come from a LEFT JOIN, so product_id to thumbnail_img_url may be null.
   */
  fun <T : Any> getOrderProducts(order_code: String, mapper: (orderproduct_id: Long, order_code: String, product_sku: String, ordered_qty: Double, qty_delivered: Double?, qty_approved: Double?, qty_rejected: Double?, qty_returned: Double?, unit_price: Double, product_id: String?, sku: String?, name: String?, spec_desc: String?, thumbnail_img_url: String?, order_id: Long?) -> T): Query<T>

  /**
   * Looks up by order code; the Impl rows also carry that code and name_.
   */
  fun getOrderCompliance(order_code: String): Query<GetOrderCompliance>

  /**
   * Looks up by numeric order id instead of code, so rows lack order_code.
   */
  fun getOrderComplianceByOrderID(order_id: Long): Query<GetOrderComplianceByOrderID>

  /**
   * Yields a String per match, so callers can test presence with executeAsOneOrNull.
   */
  fun existsCompliance(name: String): Query<String>

  fun getProduct(sku: String): Query<Product>

  /**
   * Needs both orderproduct_id and order_code to pick the line.
   */
  fun getOrderProduct(orderproduct_id: Long, order_code: String): Query<GetOrderProduct>

  /**
   * Takes a whole Product row rather than separate columns.
   */
  fun saveProduct(product: Product)

  fun savePurchaseOrder(purchase_order: Purchase_order)

  /**
   * qty_returned is not among the parameters, so this call cannot set it.
   */
  fun saveOrderProduct(orderproduct_id: Long, order_code: String, product_sku: String, ordered_qty: Double, qty_delivered: Double?, qty_approved: Double?, qty_rejected: Double?, unit_price: Double)

  fun saveCompliance(compliance: Compliance)

  /**
   * Stores one name-to-code link, as built in Order_compliance.Impl.
   */
  fun saveOrderCompliance(order_compliance: Order_compliance)

  /**
   * Keyed by both id and type.
   */
  fun markPurchaseOrderAccepted(is_accepted: Boolean, id: Long, type: String)

  /**
   * Keyed by id and type, like markPurchaseOrderAccepted.
   */
  fun updatePurchaseOrderProductionStatus(production_status: String, id: Long, type: String)

  /**
   * Keyed by sku. Here name and spec_desc must be non-null and only thumbnail_img_url may be null.
   */
  fun updateProduct(name: String, spec_desc: String, thumbnail_img_url: String?, sku: String)

  /**
   * Keyed by code, and replaces status, dates, acceptance, value and due date in a single call.
   */
  fun updatePurchaseOrder(status: String, production_status: String, date_approved: String?, is_accepted: Boolean, date_accepted: String?, value: Double, due_date_timestamp: String, code: String)

  /**
   * Like saveOrderProduct, it cannot change qty_returned, and it is keyed by orderproduct_id plus
   * order_code.
   */
  fun updateOrderProduct(ordered_qty: Double, qty_approved: Double?, qty_delivered: Double?, qty_rejected: Double?, unit_price: Double, orderproduct_id: Long, order_code: String)

  /**
   * link, ack_msg and lang may be null, as in Compliance.
   */
  fun updateCompliance(
    link: String?,
    subject: String,
    trigger_actions: String,
    ack_msg: String?,
    lang: String?,
    ack_msg_fallback: String,
    name: String
  )

  /**
   * Takes no key, unlike deletePurchaseOrder. Running it with deletePurchaseOrders inside one
   * transaction means a failure undoes both.
   */
  fun deletePurchaseOrderProducts()

  /**
   * Takes no key either, and pairs with deletePurchaseOrderProducts.
   */
  fun deletePurchaseOrders()

  /**
   * Removes one order, chosen by id and type, with its order products.
   */
  fun deletePurchaseOrder(id: Long, type: String)
}
