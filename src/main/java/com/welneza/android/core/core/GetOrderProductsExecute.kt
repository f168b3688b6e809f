/*
 * Binds the order_code of a GetOrderProducts query to the only placeholder of the prepared
 * statement, at index 1.
 */
package com.welneza.android.core.core

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class GetOrderProductsExecute(
  private val GetOrderProducts: OrdersQueriesImpl.GetOrderProducts<*>
) : (SqlPreparedStatement) -> Unit {

  override fun invoke(stmt: SqlPreparedStatement) {
    stmt.bindString(1, GetOrderProducts.order_code)
  }
}
