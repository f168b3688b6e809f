/*
 * Maps one cursor row to T by reading eleven columns, 0 through 10, by position and passing them
 * in order to the mapper lambda.
 */
package com.welneza.android.core.core

import com.squareup.sqldelight.db.SqlCursor

internal class OrderMapper<T : Any>(
  private val mapper: (
    String,
    Long,
    String,
    String,
    Double,
    String,
    String,
    String,
    Boolean,
    String?,
    String?
  ) -> T
) : (SqlCursor) -> T {

  override fun invoke(cursor: SqlCursor): T {
    // Columns 0–8 must be non-null or !! throws, while columns 9 and 10 may be null. Column 8 is
    // true only when it holds 1.
    return mapper(
      cursor.getString(0)!!,
      cursor.getLong(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getDouble(4)!!,
      cursor.getString(5)!!,
      cursor.getString(6)!!,
      cursor.getString(7)!!,
      // boolean column stored as 0/1
      cursor.getLong(8)!! == 1L,
      cursor.getString(9),
      cursor.getString(10)
    )
  }
}
