/*
 * Binds the order_id of a GetOrderComplianceByOrderID query, as a long, to the first placeholder.
 * Placeholders are numbered from 1, not 0.
 */
package com.welneza.android.core.core

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class GetOrderComplianceByOrderIDExecute(
  private val GetOrderComplianceByOrderID: OrdersQueriesImpl.GetOrderComplianceByOrderID<*>
) : (SqlPreparedStatement) -> Unit {

  override fun invoke(stmt: SqlPreparedStatement) {
    stmt.bindLong(1, GetOrderComplianceByOrderID.order_id)
  }
}
