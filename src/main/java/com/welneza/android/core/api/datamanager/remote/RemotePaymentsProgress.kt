/*
 * Holds paging state for a remote payments download and derives from it whether anything has been
 * fetched, a rounded percentage and whether the last page is reached.
 */
package com.welneza.android.core.api.datamanager.remote

import java.math.BigDecimal
import java.math.RoundingMode

data class RemotePaymentsProgress constructor(
        val currentPage: Int,
        val nextPageLink: String?,
        val pageSize: Int,
        val numOfPages: Int
) {

    /**
     * Only all four fields at -1 or null mark no progress; any single differing value counts as
     * progress.
     */
    fun noProgress(): Boolean {
        return currentPage == -1
                && pageSize == -1
                && numOfPages == -1
                && nextPageLink == null
    }

    fun percentFormattedProgress(): Float {
        // Page 1 of 3 gives 33.33. Zero pages count as 0 here, because BigDecimal rejects
        // NaN and Infinity.
        val result = (if (noProgress() || numOfPages == 0) 0f else currentPage.toFloat() / numOfPages.toFloat()) * 100
        // Going through the float's string, then HALF_UP to two places, turns a value like
        // 33.33333 into 33.33.
        return BigDecimal(result.toString())
                .setScale(2, RoundingMode.HALF_UP).toFloat()
    }

    /**
     * Page 3 of 3 is last; zero or negative values never are.
     */
    val isLastPage: Boolean
        get() = currentPage > 0 && numOfPages > 0 && currentPage == numOfPages
}
