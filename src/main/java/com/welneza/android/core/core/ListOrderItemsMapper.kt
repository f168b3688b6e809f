/*
 * Converts the current cursor row into a T. It reads columns 0 through 17 by index and calls the
 * mapper lambda with them in the same order.
 */
package com.welneza.android.core.core

import com.squareup.sqldelight.db.SqlCursor

internal class ListOrderItemsMapper<T : Any>(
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
    String?,
    Double,
    Double?,
    Double?,
    Double?,
    Double?,
    Long,
    String?
  ) -> T
) : (SqlCursor) -> T {

  override fun invoke(cursor: SqlCursor): T {
    // NULL is rejected by !! in columns 0–8, 11 and 16 and accepted in the rest. Column 8 compares
    // with 1, so 1 gives true while 0 or 2 give false.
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
      cursor.getString(10),
      cursor.getDouble(11)!!,
      cursor.getDouble(12),
      cursor.getDouble(13),
      cursor.getDouble(14),
      cursor.getDouble(15),
      cursor.getLong(16)!!,
      cursor.getString(17)
    )
  }
}
