/*
 * Binds the orderproduct_id of a GetOrderProduct query as a long at index 1 and its order_code as
 * a string at index 2.
 */
package com.welneza.android.core.core

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class GetOrderProductExecute(
  private val GetOrderProduct: OrdersQueriesImpl.GetOrderProduct<*>
) : (SqlPreparedStatement) -> Unit {

  override fun invoke(stmt: SqlPreparedStatement) {
    stmt.bindLong(1, GetOrderProduct.orderproduct_id)
    stmt.bindString(2, GetOrderProduct.order_code)
  }
}
