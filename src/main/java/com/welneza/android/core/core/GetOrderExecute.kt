/*
 * Binds the code of a GetOrder query, as a string, to placeholder 1 of the prepared statement.
 */
package com.welneza.android.core.core

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class GetOrderExecute(
  private val GetOrder: OrdersQueriesImpl.GetOrder<*>
) : (SqlPreparedStatement) -> Unit {

  override fun invoke(stmt: SqlPreparedStatement) {
    stmt.bindString(1, GetOrder.code)
  }
}
