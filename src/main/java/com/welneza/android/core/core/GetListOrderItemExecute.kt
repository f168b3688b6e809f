/*
 * Binds a GetListOrderItem query's code and type to placeholders 1 and 2. These indexes must
 * follow the order of the placeholders in the statement's SQL.
 */
package com.welneza.android.core.core

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class GetListOrderItemExecute(
  private val GetListOrderItem: OrdersQueriesImpl.GetListOrderItem<*>
) : (SqlPreparedStatement) -> Unit {

  override fun invoke(stmt: SqlPreparedStatement) {
    stmt.bindString(1, GetListOrderItem.code)
    stmt.bindString(2, GetListOrderItem.type)
  }
}
