/*
 * One page of sampling products with its current and end page numbers; products may be null.
 */
package com.welneza.android.core.models

data class SamplingAPIResult(val current_page: Int, val end_page: Int, val products: List<SamplingProduct>?)
