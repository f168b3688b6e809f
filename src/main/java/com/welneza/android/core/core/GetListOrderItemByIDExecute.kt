/*
 * Fills both placeholders from a GetListOrderItemByID query. The id goes in as a long at index 1
 * and the type as a string at index 2.
 */
package com.welneza.android.core.core

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class GetListOrderItemByIDExecute(
  private val GetListOrderItemByID: OrdersQueriesImpl.GetListOrderItemByID<*>
) : (SqlPreparedStatement) -> Unit {

  override fun invoke(stmt: SqlPreparedStatement) {
    stmt.bindLong(1, GetListOrderItemByID.id)
    stmt.bindString(2, GetListOrderItemByID.type)
  }
}
