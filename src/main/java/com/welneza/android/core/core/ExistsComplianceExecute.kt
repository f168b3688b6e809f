/*
 * Binds the name of an ExistsCompliance query to the first placeholder of the prepared statement.
 */
package com.welneza.android.core.core

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class ExistsComplianceExecute(
  private val ExistsCompliance: OrdersQueriesImpl.ExistsCompliance<*>
) : (SqlPreparedStatement) -> Unit {

  override fun invoke(stmt: SqlPreparedStatement) {
    stmt.bindString(1, ExistsCompliance.name)
  }
}
