/*
 * Binds the order_code of a GetOrderCompliance query, as a string, to the first placeholder of the
 * prepared statement.
 */
package com.welneza.android.core.core

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class GetOrderComplianceExecute(
  private val GetOrderCompliance: OrdersQueriesImpl.GetOrderCompliance<*>
) : (SqlPreparedStatement) -> Unit {

  override fun invoke(stmt: SqlPreparedStatement) {
    stmt.bindString(1, GetOrderCompliance.order_code)
  }
}
