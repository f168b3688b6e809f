/*
 * Reads and writes purchase orders, their product lines, the product catalogue and compliance
 * notices through a SqlDriver, and hands each row to a mapper that the caller supplies. Each read
 * is a Query whose execute() runs its SELECT again every time. While a query has listeners, it
 * sits in one of the copy-on-write lists declared at the top. Each write runs its statement and
 * then calls notifyQueries with the lists whose results it can change, so observers reload. The
 * typed overloads pass a mapper that builds a generated row class to the generic overloads, which
 * read cursor columns by index in SELECT order. No method here opens a transaction, so several
 * writes become one unit only inside a transaction started through the inherited TransacterImpl.
 */
package com.welneza.android.core.core

import com.welneza.android.Compliance
import com.welneza.android.Order_compliance
import com.welneza.android.OrdersQueries
import com.welneza.android.Product
import com.welneza.android.Purchase_order
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

/**
 * database is used only to reach the ordersQueries lists when notifying, and driver runs every
 * statement. TransacterImpl supplies notifyQueries, which holds notifications raised inside a
 * transaction until that transaction ends.
 */
internal class OrdersQueriesImpl(
  private val database: SokoDelightImpl,
  private val driver: SqlDriver
) : TransacterImpl(driver), OrdersQueries {
  /**
   * GetProduct queries pass this list to Query, which adds itself here while it has a listener.
   * saveProduct and updateProduct notify the list. A copy-on-write list lets notification iterate
   * it while queries join or leave.
   */
  internal val getProduct: MutableList<Query<*>> = copyOnWriteList()

  internal val getProducts: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Holds GetOrder queries. Every write to purchase_order notifies this list, and so does
   * deletePurchaseOrders.
   */
  internal val getOrder: MutableList<Query<*>> = copyOnWriteList()

  internal val getOrderByID: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Writes to purchase_order, product and purchase_order_product all notify this list and the
   * three list_order_item lists below it.
   */
  internal val getListOrderItem: MutableList<Query<*>> = copyOnWriteList()

  internal val getListOrderItemByID: MutableList<Query<*>> = copyOnWriteList()

  /**
   * getListOrderItems registers here by passing this list to the Query factory instead of an inner
   * class.
   */
  internal val getListOrderItems: MutableList<Query<*>> = copyOnWriteList()

  internal val getActiveListOrdersItems: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Notified by purchase_order writes as well as product line and product writes, because
   * GetOrderProduct joins both tables.
   */
  internal val getOrderProduct: MutableList<Query<*>> = copyOnWriteList()

  internal val getOrderProducts: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Only saveCompliance and updateCompliance notify this list, because existsCompliance reads the
   * compliance table alone.
   */
  internal val existsCompliance: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Writes to compliance and order_compliance notify this list, but purchase_order writes do not,
   * because its SELECT reads no purchase_order column.
   */
  internal val getOrderCompliance: MutableList<Query<*>> = copyOnWriteList()

  /**
   * purchase_order writes also notify this list, because the query finds its rows through a join
   * on purchase_order.id.
   */
  internal val getOrderComplianceByOrderID: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Columns are read in product table order. id, sku and name must be non-null; a NULL spec_desc,
   * which the upgrade from version 4 leaves in older rows, reads as "".
   */
  fun <T : Any> getProduct(sku: String, mapper: (
    id: String,
    sku: String,
    name: String,
    spec_desc: String,
    thumbnail_img_url: String?
  ) -> T): Query<T> = GetProduct(sku) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3) ?: "",
      cursor.getString(4)
    )
  }

  /**
   * The lambda names its second argument sku_ so it does not shadow the sku parameter. Each row
   * becomes a Product.Impl.
   */
  override fun getProduct(sku: String): Query<Product> = getProduct(sku) { id, sku_, name,
      spec_desc, thumbnail_img_url ->
    Product.Impl(
      id,
      sku_,
      name,
      spec_desc,
      thumbnail_img_url
    )
  }

  /**
   * GetOrder needs a function from SqlCursor to T, so OrderMapper adapts the eleven-argument
   * mapper to that shape. The arguments follow purchase_order's column order, which is also the
   * order savePurchaseOrder binds in.
   */
  fun <T : Any> getOrder(code: String, mapper: (
    code: String,
    id: Long,
    type: String,
    name: String,
    value: Double,
    due_date_timestamp: String,
    status: String,
    production_status: String,
    is_accepted: Boolean,
    date_accepted: String?,
    date_approved: String?
  ) -> T): Query<T> = GetOrder(code, OrderMapper(mapper))

  /**
   * Builds one Purchase_order.Impl per row from the generic overload. code_ keeps the lambda
   * argument apart from the code parameter.
   */
  override fun getOrder(code: String): Query<Purchase_order> = getOrder(code) { code_, id, type,
      name, value, due_date_timestamp, status, production_status, is_accepted, date_accepted,
      date_approved ->
    Purchase_order.Impl(
      code_,
      id,
      type,
      name,
      value,
      due_date_timestamp,
      status,
      production_status,
      is_accepted,
      date_accepted,
      date_approved
    )
  }

  /**
   * Columns 0 to 10 mirror purchase_order and are read the same way. Columns 11 to 17 are the
   * order's summed quantities, its product count and thumbnail.
   */
  override fun <T : Any> getListOrderItem(
    code: String,
    type: String,
    mapper: (
      code: String,
      id: Long,
      type: String,
      name: String,
      value: Double,
      due_date_timestamp: String,
      status: String,
      production_status: String,
      is_accepted: Boolean,
      date_accepted: String?,
      date_approved: String?,
      ordered_qty: Double,
      qty_approved: Double?,
      qty_delivered: Double?,
      qty_rejected: Double?,
      qty_returned: Double?,
      pop_count: Long,
      order_thumb: String?
    ) -> T
  ): Query<T> = GetListOrderItem(code, type, ListOrderItemMapper(mapper))

  /**
   * Reads the same eighteen columns as getListOrderItem, but finds the row by id and type instead
   * of code and type. ListOrderItemByIDMapper adapts mapper to a cursor-reading function.
   */
  override fun <T : Any> getListOrderItemByID(
    id: Long,
    type: String,
    mapper: (
      code: String,
      id: Long,
      type: String,
      name: String,
      value: Double,
      due_date_timestamp: String,
      status: String,
      production_status: String,
      is_accepted: Boolean,
      date_accepted: String?,
      date_approved: String?,
      ordered_qty: Double,
      qty_approved: Double?,
      qty_delivered: Double?,
      qty_rejected: Double?,
      qty_returned: Double?,
      pop_count: Long,
      order_thumb: String?
    ) -> T
  ): Query<T> = GetListOrderItemByID(id, type, ListOrderItemByIDMapper(mapper))

  /**
   * Each boolean ORDER BY term sorts true rows first. Example: 'pending_deliveries_and_returns'
   * sorts as (1,1,0,0) and 'pending_deliveries' as (1,0,0,0). 'inventory_received' sorts as
   * (0,0,1,0) and 'delivered' as (0,0,0,1). So the order is returns, pending deliveries, received,
   * delivered, then every other status. Within each group, rows with later date_accepted and then
   * later date_approved come first.
   */
  override fun <T : Any> getListOrderItems(mapper: (
    code: String,
    id: Long,
    type: String,
    name: String,
    value: Double,
    due_date_timestamp: String,
    status: String,
    production_status: String,
    is_accepted: Boolean,
    date_accepted: String?,
    date_approved: String?,
    ordered_qty: Double,
    qty_approved: Double?,
    qty_delivered: Double?,
    qty_rejected: Double?,
    qty_returned: Double?,
    pop_count: Long,
    order_thumb: String?
  ) -> T): Query<T> = Query(437706663, getListOrderItems, driver, "orders.sq", "getListOrderItems",
      """
      |SELECT * FROM list_order_item
      |ORDER BY status LIKE "pending_deliver%" DESC,
      |         status = 'pending_deliveries_and_returns' DESC,
      |         status = 'inventory_received' DESC,
      |         status = 'delivered' DESC,
      |         date_accepted DESC,
      |         date_approved DESC
      """.trimMargin(), ListOrderItemsMapper(mapper))

  /**
   * Keeps only statuses that start with pending_deliver. 'pending_deliveries_and_returns' sorts
   * first, then 'pending_deliveries', then any other matching status. Each group is ordered by
   * date_accepted and then date_approved, newest first.
   */
  override fun <T : Any> getActiveListOrdersItems(mapper: (
    code: String,
    id: Long,
    type: String,
    name: String,
    value: Double,
    due_date_timestamp: String,
    status: String,
    production_status: String,
    is_accepted: Boolean,
    date_accepted: String?,
    date_approved: String?,
    ordered_qty: Double,
    qty_approved: Double?,
    qty_delivered: Double?,
    qty_rejected: Double?,
    qty_returned: Double?,
    pop_count: Long,
    order_thumb: String?
  ) -> T): Query<T> = Query(1289183552, getActiveListOrdersItems, driver, "orders.sq",
      "getActiveListOrdersItems", """
      |SELECT * FROM list_order_item
      |WHERE status LIKE "pending_deliver%"
      |ORDER BY status = 'pending_deliveries_and_returns' DESC,
      |         status = 'pending_deliveries' DESC,
      |         date_accepted DESC,
      |         date_approved DESC
      """.trimMargin(), ActiveListOrdersItemsMapper(mapper))

  /**
   * sku at index 9 to thumbnail_img_url at 12 come from the LEFT JOIN on product and may be
   * null.
   */
  fun <T : Any> getOrderProduct(
    orderproduct_id: Long,
    order_code: String,
    mapper: (
      orderproduct_id: Long,
      order_code: String,
      product_sku: String,
      ordered_qty: Double,
      qty_delivered: Double?,
      qty_approved: Double?,
      qty_rejected: Double?,
      qty_returned: Double?,
      unit_price: Double,
      sku: String?,
      name: String?,
      spec_desc: String?,
      thumbnail_img_url: String?,
      order_id: Long?
    ) -> T
  ): Query<T> = GetOrderProduct(orderproduct_id, order_code) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getDouble(3)!!,
      cursor.getDouble(4),
      cursor.getDouble(5),
      cursor.getDouble(6),
      cursor.getDouble(7),
      cursor.getDouble(8)!!,
      cursor.getString(9),
      cursor.getString(10),
      cursor.getString(11),
      cursor.getString(12),
      cursor.getLong(13)
    )
  }

  /**
   * Builds the generated GetOrderProduct row class from the generic overload. Because of the LEFT
   * JOINs, its product fields and order_id stay nullable.
   */
  override fun getOrderProduct(orderproduct_id: Long, order_code: String):
      Query<com.welneza.android.GetOrderProduct> =
      getOrderProduct(orderproduct_id, order_code) { orderproduct_id_, order_code_, product_sku,
      ordered_qty, qty_delivered, qty_approved, qty_rejected, qty_returned, unit_price, sku, name,
      spec_desc, thumbnail_img_url, order_id ->
    com.welneza.android.GetOrderProduct.Impl(
      orderproduct_id_,
      order_code_,
      product_sku,
      ordered_qty,
      qty_delivered,
      qty_approved,
      qty_rejected,
      qty_returned,
      unit_price,
      sku,
      name,
      spec_desc,
      thumbnail_img_url,
      order_id
    )
  }

  /**
   * This SELECT adds p.id as product_id at index 9, so sku through thumbnail_img_url sit at 10 to
   * 13 and order_id at 14. That is one place later than in getOrderProduct, so a mapper written
   * for one query does not fit the other. The !! reads throw if a pop column holds NULL.
   */
  override fun <T : Any> getOrderProducts(order_code: String, mapper: (
    orderproduct_id: Long,
    order_code: String,
    product_sku: String,
    ordered_qty: Double,
    qty_delivered: Double?,
    qty_approved: Double?,
    qty_rejected: Double?,
    qty_returned: Double?,
    unit_price: Double,
    product_id: String?,
    sku: String?,
    name: String?,
    spec_desc: String?,
    thumbnail_img_url: String?,
    order_id: Long?
  ) -> T): Query<T> = GetOrderProducts(order_code) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getDouble(3)!!,
      cursor.getDouble(4),
      cursor.getDouble(5),
      cursor.getDouble(6),
      cursor.getDouble(7),
      cursor.getDouble(8)!!,
      cursor.getString(9),
      cursor.getString(10),
      cursor.getString(11),
      cursor.getString(12),
      cursor.getString(13),
      cursor.getLong(14)
    )
  }

  /**
   * Returns the name from each compliance row with this name. An empty result means no compliance
   * row has it. ExistsComplianceMapper is passed as a ready function rather than built from a
   * lambda.
   */
  override fun existsCompliance(name: String): Query<String> = ExistsCompliance(name,
      ExistsComplianceMapper)

  /**
   * The first two columns come from order_compliance and are read with !!. The other seven come
   * from the LEFT JOIN on compliance, so each may be null.
   */
  fun <T : Any> getOrderCompliance(order_code: String, mapper: (
    name: String,
    order_code: String,
    name_: String?,
    subject: String?,
    link: String?,
    trigger_actions: String?,
    ack_msg: String?,
    lang: String?,
    ack_msg_fallback: String?
  ) -> T): Query<T> = GetOrderCompliance(order_code) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2),
      cursor.getString(3),
      cursor.getString(4),
      cursor.getString(5),
      cursor.getString(6),
      cursor.getString(7),
      cursor.getString(8)
    )
  }

  /**
   * name_ reaches GetOrderCompliance.Impl as a separate field from name, and is null when the
   * joined compliance row is missing.
   */
  override fun getOrderCompliance(order_code: String):
      Query<com.welneza.android.GetOrderCompliance> = getOrderCompliance(order_code) { name,
      order_code_, name_, subject, link, trigger_actions, ack_msg, lang, ack_msg_fallback ->
    com.welneza.android.GetOrderCompliance.Impl(
      name,
      order_code_,
      name_,
      subject,
      link,
      trigger_actions,
      ack_msg,
      lang,
      ack_msg_fallback
    )
  }

  /**
   * The seven columns are c.* in compliance table order, which is the order saveCompliance binds
   * them in. Every column is read as nullable, because the join can supply none of them.
   */
  fun <T : Any> getOrderComplianceByOrderID(order_id: Long, mapper: (
    name: String?,
    subject: String?,
    link: String?,
    trigger_actions: String?,
    ack_msg: String?,
    lang: String?,
    ack_msg_fallback: String?
  ) -> T): Query<T> = GetOrderComplianceByOrderID(order_id) { cursor ->
    mapper(
      cursor.getString(0),
      cursor.getString(1),
      cursor.getString(2),
      cursor.getString(3),
      cursor.getString(4),
      cursor.getString(5),
      cursor.getString(6)
    )
  }

  /**
   * Builds GetOrderComplianceByOrderID.Impl, passing every field through as the generic overload
   * read it.
   */
  override fun getOrderComplianceByOrderID(order_id: Long):
      Query<com.welneza.android.GetOrderComplianceByOrderID> =
      getOrderComplianceByOrderID(order_id) { name, subject, link, trigger_actions, ack_msg, lang,
      ack_msg_fallback ->
    com.welneza.android.GetOrderComplianceByOrderID.Impl(name, subject, link, trigger_actions, ack_msg, lang,
        ack_msg_fallback)
  }

  /**
   * Deletes only purchase_order rows. purchase_order_product rows stay, and GetOrderProduct then
   * returns them with a null order_id.
   */
  override fun deletePurchaseOrders() {
    driver.execute(-1206595632, """DELETE FROM purchase_order""", 0)
    // Product line queries are notified because they join purchase_order for order_id.
    // getOrderCompliance is left out because it reads no purchase_order column.
    notifyQueries(-1206595632, {
      database.ordersQueries.getOrder + database.ordersQueries.getOrderByID +
          database.ordersQueries.getListOrderItem + database.ordersQueries.getListOrderItemByID +
          database.ordersQueries.getListOrderItems + database.ordersQueries.getActiveListOrdersItems +
          database.ordersQueries.getOrderProduct + database.ordersQueries.getOrderProducts +
          database.ordersQueries.getOrderComplianceByOrderID
    })
  }

  /**
   * Runs two deletes and sends one notification. Inside a caller's transaction, both deletes and
   * the notification take effect together when the transaction ends.
   */
  override fun deletePurchaseOrder(id: Long, type: String) {
    // The products go first, while the order row still maps id and type to its code.
    driver.execute(-1373155398, """
        |DELETE FROM purchase_order_product WHERE order_code IN (SELECT code FROM purchase_order WHERE id=?1 AND type=?2)
        """.trimMargin(), 2) {
          // The index is the placeholder number, so 1 fills ?1 (the id) and 2 fills ?2 (the type)
          // in the subquery.
          bindLong(1, id)
          bindString(2, type)
        }
    // Uses the same id and type as the first delete. If no order matches, both statements remove
    // nothing and raise no error.
    driver.execute(-1206595631, """
        |DELETE FROM purchase_order WHERE id=?1 AND type=?2
        """.trimMargin(), 2) {
          bindLong(1, id)
          bindString(2, type)
        }
    // Only the second statement's identifier is passed. That one notification covers the changes
    // from both deletes.
    notifyQueries(-1206595631, {
      database.ordersQueries.getOrder + database.ordersQueries.getOrderByID +
          database.ordersQueries.getListOrderItem + database.ordersQueries.getListOrderItemByID +
          database.ordersQueries.getListOrderItems + database.ordersQueries.getActiveListOrdersItems +
          database.ordersQueries.getOrderProduct + database.ordersQueries.getOrderProducts +
          database.ordersQueries.getOrderComplianceByOrderID
    })
  }

  /**
   * purchase_order is untouched here, so getOrder and the compliance lists are not notified.
   * Product line and list_order_item queries are notified.
   */
  override fun deletePurchaseOrderProducts() {
    driver.execute(1636291463, """DELETE FROM purchase_order_product""", 0)
    notifyQueries(1636291463, {
      database.ordersQueries.getListOrderItem + database.ordersQueries.getListOrderItemByID +
          database.ordersQueries.getListOrderItems + database.ordersQueries.getActiveListOrdersItems +
          database.ordersQueries.getOrderProduct + database.ordersQueries.getOrderProducts
    })
  }

  override fun saveProduct(product: Product) {
    // VALUES is positional, so the binds must follow the product table's column order, the same
    // order getProduct reads back. Bind indices are 1-based.
    driver.execute(953576403, """INSERT INTO product VALUES (?, ?, ?, ?, ?)""", 5) {
      bindString(1, product.id)
      bindString(2, product.sku)
      bindString(3, product.name)
      bindString(4, product.spec_desc)
      bindString(5, product.thumbnail_img_url)
    }
    // Besides the product queries, every query that reads list_order_item or joins product is told
    // to reload.
    notifyQueries(953576403, {
        database.ordersQueries.getProduct + database.ordersQueries.getProducts +
        database.ordersQueries.getListOrderItem + database.ordersQueries.getListOrderItemByID +
        database.ordersQueries.getListOrderItems + database.ordersQueries.getActiveListOrdersItems +
        database.ordersQueries.getOrderProduct + database.ordersQueries.getOrderProducts })
  }

  /**
   * Matches rows by sku. An unknown sku updates nothing, but the notification below still fires.
   */
  override fun updateProduct(
    name: String,
    spec_desc: String,
    thumbnail_img_url: String?,
    sku: String
  ) {
    // Bind index n fills placeholder ?n, so bindString(1) supplies ?1. sku is bound last because
    // it only feeds the WHERE clause.
    driver.execute(-1493294393, """
        |UPDATE product SET name=?1,spec_desc=?2,thumbnail_img_url=?3 WHERE sku=?4
        """.trimMargin(), 4) {
          bindString(1, name)
          bindString(2, spec_desc)
          bindString(3, thumbnail_img_url)
          bindString(4, sku)
        }
    notifyQueries(-1493294393, { database.ordersQueries.getProduct +
        database.ordersQueries.getProducts + database.ordersQueries.getListOrderItem +
        database.ordersQueries.getListOrderItemByID + database.ordersQueries.getListOrderItems +
        database.ordersQueries.getActiveListOrdersItems + database.ordersQueries.getOrderProduct +
        database.ordersQueries.getOrderProducts })
  }

  /**
   * A plain INSERT with no conflict clause, so any unique constraint on purchase_order makes a
   * repeated save fail instead of replacing the row. The VALUES are positional, in the same column
   * order that getOrder reads.
   */
  override fun savePurchaseOrder(purchase_order: Purchase_order) {
    driver.execute(-1692635471, """INSERT INTO purchase_order VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)""",
        11) {
          bindString(1, purchase_order.code)
          bindLong(2, purchase_order.id)
          bindString(3, purchase_order.type)
          bindString(4, purchase_order.name)
          bindDouble(5, purchase_order.value)
          bindString(6, purchase_order.due_date_timestamp)
          bindString(7, purchase_order.status)
          bindString(8, purchase_order.production_status)
          // is_accepted is stored as 1 or 0, because SQLite has no boolean type.
          // updatePurchaseOrder and markPurchaseOrderAccepted encode it the same way.
          bindLong(9, if (purchase_order.is_accepted) 1L else 0L)
          bindString(10, purchase_order.date_accepted)
          bindString(11, purchase_order.date_approved)
        }
    notifyQueries(-1692635471, { database.ordersQueries.getOrder +
        database.ordersQueries.getOrderByID + database.ordersQueries.getListOrderItem +
        database.ordersQueries.getListOrderItemByID + database.ordersQueries.getListOrderItems +
        database.ordersQueries.getActiveListOrdersItems + database.ordersQueries.getOrderProduct +
        database.ordersQueries.getOrderProducts + database.ordersQueries.getOrderComplianceByOrderID
        })
  }

  /**
   * Matches the order by code and rewrites seven fields, leaving id, type and name as they were.
   * The parameters are bound in declaration order to ?1 through ?8.
   */
  override fun updatePurchaseOrder(
    status: String,
    production_status: String,
    date_approved: String?,
    is_accepted: Boolean,
    date_accepted: String?,
    value: Double,
    due_date_timestamp: String,
    code: String
  ) {
    driver.execute(-1449910619, """
        |UPDATE purchase_order SET status=?1, production_status=?2, date_approved=?3, is_accepted=?4, date_accepted=?5, value=?6, due_date_timestamp=?7 WHERE code=?8
        """.trimMargin(), 8) {
          bindString(1, status)
          bindString(2, production_status)
          bindString(3, date_approved)
          bindLong(4, if (is_accepted) 1L else 0L)
          bindString(5, date_accepted)
          bindDouble(6, value)
          bindString(7, due_date_timestamp)
          bindString(8, code)
        }
    notifyQueries(-1449910619, { database.ordersQueries.getOrder + database.ordersQueries.getOrderByID +
        database.ordersQueries.getListOrderItem + database.ordersQueries.getListOrderItemByID +
        database.ordersQueries.getListOrderItems + database.ordersQueries.getActiveListOrdersItems +
        database.ordersQueries.getOrderProduct + database.ordersQueries.getOrderProducts +
        database.ordersQueries.getOrderComplianceByOrderID })
  }

  /**
   * Matches by id and type together, as deletePurchaseOrder does, instead of by code. Zero
   * matching rows leave the table unchanged, but observers are still notified.
   */
  override fun markPurchaseOrderAccepted(
    is_accepted: Boolean,
    id: Long,
    type: String
  ) {
    driver.execute(323116584, """
        |UPDATE purchase_order SET is_accepted=?1 WHERE id=?2 AND type=?3
        """.trimMargin(), 3) {
          bindLong(1, if (is_accepted) 1L else 0L)
          bindLong(2, id)
          bindString(3, type)
        }
    notifyQueries(323116584, { database.ordersQueries.getOrder +
        database.ordersQueries.getOrderByID + database.ordersQueries.getListOrderItem +
        database.ordersQueries.getListOrderItemByID + database.ordersQueries.getListOrderItems +
        database.ordersQueries.getActiveListOrdersItems + database.ordersQueries.getOrderProduct +
        database.ordersQueries.getOrderProducts + database.ordersQueries.getOrderComplianceByOrderID
        })
  }

  /**
   * Changes only production_status, for the order found by id and type. Observers of every list
   * tied to orders are notified.
   */
  override fun updatePurchaseOrderProductionStatus(
    production_status: String,
    id: Long,
    type: String
  ) {
    driver.execute(1987376848, """
        |UPDATE purchase_order SET production_status=?1 WHERE id=?2 AND type=?3
        """.trimMargin(), 3) {
          bindString(1, production_status)
          bindLong(2, id)
          bindString(3, type)
        }
    notifyQueries(1987376848, { database.ordersQueries.getOrder + database.ordersQueries.getOrderByID +
        database.ordersQueries.getListOrderItem + database.ordersQueries.getListOrderItemByID +
        database.ordersQueries.getListOrderItems + database.ordersQueries.getActiveListOrdersItems +
        database.ordersQueries.getOrderProduct + database.ordersQueries.getOrderProducts +
        database.ordersQueries.getOrderComplianceByOrderID })
  }

  /**
   * The column list leaves out qty_returned, so a new line gets that column's default. A null
   * quantity is bound as SQL NULL.
   */
  override fun saveOrderProduct(
    orderproduct_id: Long,
    order_code: String,
    product_sku: String,
    ordered_qty: Double,
    qty_delivered: Double?,
    qty_approved: Double?,
    qty_rejected: Double?,
    unit_price: Double
  ) {
    driver.execute(-954877603, """
        |INSERT INTO purchase_order_product (orderproduct_id, order_code, product_sku, ordered_qty, qty_delivered, qty_approved, qty_rejected, unit_price) 
        |VALUES (?1,?2,?3,?4,?5,?6,?7,?8)
        """.trimMargin(), 8) {
          bindLong(1, orderproduct_id)
          bindString(2, order_code)
          bindString(3, product_sku)
          bindDouble(4, ordered_qty)
          bindDouble(5, qty_delivered)
          bindDouble(6, qty_approved)
          bindDouble(7, qty_rejected)
          bindDouble(8, unit_price)
        }
    notifyQueries(-954877603, { database.ordersQueries.getListOrderItem +
        database.ordersQueries.getListOrderItemByID + database.ordersQueries.getListOrderItems +
        database.ordersQueries.getActiveListOrdersItems + database.ordersQueries.getOrderProduct +
        database.ordersQueries.getOrderProducts })
  }

  /**
   * The parameter order differs from saveOrderProduct: here qty_approved comes before
   * qty_delivered, so named arguments avoid swapped values. qty_returned is left unchanged. The
   * row is matched by orderproduct_id and order_code together.
   */
  override fun updateOrderProduct(
    ordered_qty: Double,
    qty_approved: Double?,
    qty_delivered: Double?,
    qty_rejected: Double?,
    unit_price: Double,
    orderproduct_id: Long,
    order_code: String
  ) {
    driver.execute(1269709545, """
        |UPDATE purchase_order_product SET ordered_qty=?1,qty_approved=?2,qty_delivered=?3,qty_rejected=?4,unit_price=?5 WHERE orderproduct_id=?6 AND order_code=?7
        """.trimMargin(), 7) {
          bindDouble(1, ordered_qty)
          bindDouble(2, qty_approved)
          bindDouble(3, qty_delivered)
          bindDouble(4, qty_rejected)
          bindDouble(5, unit_price)
          bindLong(6, orderproduct_id)
          bindString(7, order_code)
        }
    notifyQueries(1269709545, { database.ordersQueries.getListOrderItem +
        database.ordersQueries.getListOrderItemByID + database.ordersQueries.getListOrderItems +
        database.ordersQueries.getActiveListOrdersItems + database.ordersQueries.getOrderProduct +
        database.ordersQueries.getOrderProducts })
  }

  /**
   * Seven positional VALUES in compliance column order: name, subject, link, trigger_actions,
   * ack_msg, lang, ack_msg_fallback. That is the order getOrderComplianceByOrderID reads c.* in.
   */
  override fun saveCompliance(compliance: Compliance) {
    driver.execute(-1210059081, """INSERT INTO compliance VALUES (?, ?, ?, ?, ?, ?, ?)""", 7) {
          bindString(1, compliance.name)
          bindString(2, compliance.subject)
          bindString(3, compliance.link)
          bindString(4, compliance.trigger_actions)
          bindString(5, compliance.ack_msg)
          bindString(6, compliance.lang)
          bindString(7, compliance.ack_msg_fallback)
        }
    // Notifies existsCompliance and both join queries, because all three read compliance.
    notifyQueries(-1210059081, { database.ordersQueries.existsCompliance +
        database.ordersQueries.getOrderCompliance + database.ordersQueries.getOrderComplianceByOrderID
        })
  }

  /**
   * Links a compliance name to an order code. Only the two join queries read order_compliance, so
   * existsCompliance is not notified.
   */
  override fun saveOrderCompliance(order_compliance: Order_compliance) {
    driver.execute(813712621, """INSERT INTO order_compliance VALUES (?, ?)""", 2) {
          bindString(1, order_compliance.name)
          bindString(2, order_compliance.order_code)
        }
    notifyQueries(813712621, { database.ordersQueries.getOrderCompliance +
        database.ordersQueries.getOrderComplianceByOrderID })
  }

  /**
   * Matches by name and rewrites every other column. subject, trigger_actions and ack_msg_fallback
   * take non-null arguments, while link, ack_msg and lang may be cleared to NULL.
   */
  override fun updateCompliance(
    link: String?,
    subject: String,
    trigger_actions: String,
    ack_msg: String?,
    lang: String?,
    ack_msg_fallback: String,
    name: String
  ) {
    driver.execute(-1752995005, """
        |UPDATE compliance SET link=?1,subject=?2,trigger_actions=?3,ack_msg=?4,lang=?5,ack_msg_fallback=?6 WHERE name=?7
        """.trimMargin(), 7) {
          bindString(1, link)
          bindString(2, subject)
          bindString(3, trigger_actions)
          bindString(4, ack_msg)
          bindString(5, lang)
          bindString(6, ack_msg_fallback)
          bindString(7, name)
        }
    notifyQueries(-1752995005, { database.ordersQueries.existsCompliance +
        database.ordersQueries.getOrderCompliance + database.ordersQueries.getOrderComplianceByOrderID
        })
  }

  /**
   * A query whose SELECT runs again on every execute(). The binder receives this query and so has
   * its sku. It registers in the getProduct list, which the product writes notify.
   */
  internal inner class GetProduct<out T : Any>(
    val sku: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(getProduct, mapper) {
    override fun execute(): SqlCursor = driver.executeQuery(-639622792,
        """SELECT * FROM product WHERE sku=?1""", 1, GetProductExecute(this))

    /**
     * Labels the query with its source file and statement name when it is printed.
     */
    override fun toString(): String = "orders.sq:getProduct"
  }

  /**
   * Looks up purchase_order by code. SELECT * returns the columns in table order, the order
   * OrderMapper expects.
   */
  internal inner class GetOrder<out T : Any>(
    val code: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(getOrder, mapper) {
    override fun execute(): SqlCursor = driver.executeQuery(588343831,
        """SELECT * FROM purchase_order WHERE code=?1""", 1, GetOrderExecute(this))

    override fun toString(): String = "orders.sq:getOrder"
  }

  /**
   * Filters list_order_item by code and type. The mapper reads SELECT * by position, so its column
   * order has to match list_order_item.
   */
  internal inner class GetListOrderItem<out T : Any>(
    val code: String,
    val type: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(getListOrderItem, mapper) {
    override fun execute(): SqlCursor = driver.executeQuery(2092329548,
        """SELECT * FROM list_order_item WHERE code=?1 AND type=?2""", 2, GetListOrderItemExecute(this))

    override fun toString(): String = "orders.sq:getListOrderItem"
  }

  /**
   * The same SELECT * as GetListOrderItem, filtered by id instead of code.
   */
  internal inner class GetListOrderItemByID<out T : Any>(
    val id: Long,
    val type: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(getListOrderItemByID, mapper) {
    override fun execute(): SqlCursor = driver.executeQuery(197145630,
        """SELECT * FROM list_order_item WHERE id=?1 AND type=?2""", 2, GetListOrderItemByIDExecute(this))

    override fun toString(): String = "orders.sq:getListOrderItemByID"
  }

  /**
   * Finds one product line by orderproduct_id and order_code, and registers in the getOrderProduct
   * list.
   */
  internal inner class GetOrderProduct<out T : Any>(
    val orderproduct_id: Long,
    val order_code: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(getOrderProduct, mapper) {
    /**
     * Both joins are LEFT, so order_id is null when no purchase_order has this code, and the
     * product columns are null when product_sku matches no product row.
     */
    override fun execute(): SqlCursor = driver.executeQuery(1516552920, """
    |SELECT pop.orderproduct_id, pop.order_code, pop.product_sku, pop.ordered_qty, pop.qty_delivered, pop.qty_approved, pop.qty_rejected, pop.qty_returned, pop.unit_price, 
    |p.sku, p.name, p.spec_desc, p.thumbnail_img_url, purchase_order.id AS order_id
    |FROM purchase_order_product pop
    |LEFT JOIN product p ON pop.product_sku=p.sku
    |LEFT JOIN purchase_order ON pop.order_code=purchase_order.code
    |WHERE pop.orderproduct_id=?1 AND pop.order_code=?2
    """.trimMargin(), 2, GetOrderProductExecute(this))

    override fun toString(): String = "orders.sq:getOrderProduct"
  }

  /**
   * Uses the same joins as GetOrderProduct, adds p.id, and filters only by order_code. With no
   * ORDER BY, SQLite chooses the row order.
   */
  internal inner class GetOrderProducts<out T : Any>(
    val order_code: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(getOrderProducts, mapper) {
    override fun execute(): SqlCursor = driver.executeQuery(-231499621, """
    |SELECT pop.orderproduct_id, pop.order_code, pop.product_sku, pop.ordered_qty, pop.qty_delivered, pop.qty_approved, pop.qty_rejected, pop.qty_returned, pop.unit_price,
    |p.id AS product_id, p.sku, p.name, p.spec_desc, p.thumbnail_img_url, purchase_order.id AS order_id
    |FROM purchase_order_product pop
    |LEFT JOIN product p ON pop.product_sku=p.sku
    |LEFT JOIN purchase_order ON pop.order_code=purchase_order.code
    |WHERE pop.order_code=?1
    """.trimMargin(), 1, GetOrderProductsExecute(this))

    override fun toString(): String = "orders.sq:getOrderProducts"
  }

  /**
   * Selects only the name column, so the mapper it receives reads a single column.
   */
  internal inner class ExistsCompliance<out T : Any>(
    val name: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(existsCompliance, mapper) {
    override fun execute(): SqlCursor = driver.executeQuery(-1605498090,
        """SELECT name FROM compliance WHERE name=?1""", 1, ExistsComplianceExecute(this))

    override fun toString(): String = "orders.sq:existsCompliance"
  }

  /**
   * Takes the order code and registers in the getOrderCompliance list, which compliance and
   * order_compliance writes notify.
   */
  internal inner class GetOrderCompliance<out T : Any>(
    val order_code: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(getOrderCompliance, mapper) {
    /**
     * SELECT * yields the order_compliance columns (name, order_code) followed by the compliance
     * columns, which is why the mapper sees name twice, the second time as name_. Every linked
     * name must exist in compliance. Otherwise the LEFT JOIN leaves name_, subject,
     * trigger_actions and ack_msg_fallback NULL.
     */
    override fun execute(): SqlCursor = driver.executeQuery(-1423932014,
        """SELECT * FROM order_compliance oc LEFT JOIN compliance c ON oc.name=c.name WHERE order_code=?1""",
        1, GetOrderComplianceExecute(this))

    override fun toString(): String = "orders.sq:getOrderCompliance"
  }

  /**
   * Takes a purchase_order id rather than a code, and finds the order's compliance rows through
   * the join on purchase_order.
   */
  internal inner class GetOrderComplianceByOrderID<out T : Any>(
    val order_id: Long,
    mapper: (SqlCursor) -> T
  ) : Query<T>(getOrderComplianceByOrderID, mapper) {
    /**
     * c.* comes from a LEFT JOIN, so an order_compliance row whose name has no compliance row
     * yields all-NULL columns. Filtering on po.id drops order_compliance rows whose order_code
     * matches no purchase_order.
     */
    override fun execute(): SqlCursor = driver.executeQuery(-1059061984, """
    |SELECT c.* FROM order_compliance oc
    |LEFT JOIN compliance c ON oc.name=c.name
    |LEFT JOIN purchase_order po ON po.code=oc.order_code
    |WHERE po.id=?1
    """.trimMargin(), 1, GetOrderComplianceByOrderIDExecute(this))

    override fun toString(): String = "orders.sq:getOrderComplianceByOrderID"
  }
}
