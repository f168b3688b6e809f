/*
 * Entry point to the SQLDelight database, exposing its orders queries.
 */
package com.welneza.android.core

import com.welneza.android.OrdersQueries
import com.welneza.android.core.core.newInstance
import com.welneza.android.core.core.schema
import com.squareup.sqldelight.Transacter
import com.squareup.sqldelight.db.SqlDriver

interface SokoDelight : Transacter {
    val ordersQueries: OrdersQueries

    companion object {
        /**
         * Lets callers write SokoDelight(driver), and the generated newInstance builds the
         * concrete database on that driver.
         */
        operator fun invoke(driver: SqlDriver): SokoDelight = SokoDelight::class.newInstance(driver)

        val Schema: SqlDriver.Schema get() = SokoDelight::class.schema
    }
}
