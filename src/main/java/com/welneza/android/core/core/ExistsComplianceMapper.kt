/*
 * Reads the first column of a row as a string; a NULL there throws.
 */
package com.welneza.android.core.core

import com.squareup.sqldelight.db.SqlCursor

internal object ExistsComplianceMapper : (SqlCursor) -> String {

  override fun invoke(cursor: SqlCursor): String =
      cursor.getString(0)!!
}
