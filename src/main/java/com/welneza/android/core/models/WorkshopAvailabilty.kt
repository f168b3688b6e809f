package com.welneza.android.core.models

import com.google.gson.annotations.SerializedName

/**
 * isSameDay compares only the text before the first "T", so times and offsets are ignored. A
 * string without "T" is compared whole.
 */
data class WorkshopAvailabilty(val id: Int,
                          @SerializedName("start_date") val startDate: String,
                          @SerializedName("end_date") val endDate: String) : BaseModel {
    override fun setTimeUpdated(timestamp: Long) {
        //not implemented
    }

    override fun getUId(): Int {
        return id
    }

    /**
     * Is this date only for a single day.
     * @return true if this only spans one day
     */
    fun isSameDay(): Boolean = startDate.substringBefore("T") == endDate.substringBefore("T")
}
