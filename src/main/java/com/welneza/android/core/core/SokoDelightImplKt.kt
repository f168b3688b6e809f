/*
 * Extensions on KClass<SokoDelight> hand out the schema and build a database over a driver without
 * callers naming the internal implementation.
 */
@file:JvmName("SokoDelightImplKt")

package com.welneza.android.core.core

import com.welneza.android.core.SokoDelight
import com.squareup.sqldelight.db.SqlDriver
import kotlin.reflect.KClass

public val KClass<SokoDelight>.schema: SqlDriver.Schema
    get() = SokoDelightImpl.Schema

public fun KClass<SokoDelight>.newInstance(driver: SqlDriver): SokoDelight = SokoDelightImpl(driver)
