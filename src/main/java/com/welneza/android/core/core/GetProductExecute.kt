/*
 * Binds the sku string of a GetProduct query to placeholder 1 of the prepared statement.
 */
package com.welneza.android.core.core

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class GetProductExecute(
  private val GetProduct: OrdersQueriesImpl.GetProduct<*>
) : (SqlPreparedStatement) -> Unit {

  override fun invoke(stmt: SqlPreparedStatement) {
    stmt.bindString(1, GetProduct.sku)
  }
}
