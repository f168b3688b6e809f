/*
 * A request model that Gson fills from JSON using the serialized names. status and
 * productUnitMeasurement start as "Pending Approval" and "Unit", and callers may overwrite them.
 * localFormattedDate parses the remote timestamp with a shared companion formatter, shifts it by
 * three hours and formats it as day, month name and year. equals and hashCode compare id,
 * dateRequested, productID, productName and requestedQty. qtyApproved, status and the update time
 * are left out.
 */
package com.welneza.android.core.models

import android.annotation.SuppressLint
import com.google.gson.annotations.SerializedName

import java.text.SimpleDateFormat
import java.util.Calendar

class InventoryCheckoutRequest(
    val id: Int,
    @SerializedName("date_requested") val dateRequested: String?,
    @SerializedName("product_id") val productID: Int,
    @SerializedName("product_name") val productName: String,
    @SerializedName("quantity_requested") val requestedQty: Double
) : BaseModel {

    var qtyApproved: Int? = null
    private var timeUpdated: Long? = null
    var status: String
    var productUnitMeasurement: String

    init {
        status = "Pending Approval"
        productUnitMeasurement = "Unit"
    }

    override fun getUId(): Int = id

    override fun setTimeUpdated(timeUpdated: Long) {
        this.timeUpdated = timeUpdated
    }

    fun localFormattedDate(): String {
        val calendar = Calendar.getInstance()
        // Throws ParseException if the text does not match the remote pattern. dateRequested is
        // declared nullable.
        calendar.time = remoteDateParser.parse(dateRequested)
        // Three hours are added before formatting, so any time after 21:00 rolls over to the next
        // calendar day.
        calendar.add(Calendar.HOUR, 3)
        return localDateFormat.format(calendar.time)
    }

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o !is InventoryCheckoutRequest) return false
        val that = o
        if (id != that.id) return false
        // Treats two null dates as equal and a null against a non-null date as unequal.
        if (if (dateRequested != null) dateRequested != that.dateRequested else that.dateRequested != null) return false
        return if (productID != that.productID) false else productName == that.productName &&
                java.lang.Double.compare(that.requestedQty, requestedQty) == 0
    }

    override fun hashCode(): Int {
        var result: Int
        var temp: Long
        result = id.hashCode()
        // A null date contributes 0 to the hash, consistent with equals.
        result = 31 * result + if (dateRequested != null) dateRequested.hashCode() else 0
        result = 31 * result + productID
        result = 31 * result + productName.hashCode()
        temp = java.lang.Double.doubleToLongBits(requestedQty)
        result = 31 * result + (temp xor temp.ushr(32)).toInt()
        return result
    }

    override fun toString(): String {
        return "InventoryCheckoutRequest(id=$id, dateRequested=$dateRequested, productID=$productID, productName=$productName, requestedQty=$requestedQty)"
    }

    /**
     * Both formatters are shared by every instance and use the default locale at the time the
     * class loads. The lint suppressions silence the warning about that fixed locale.
     */
    companion object {
        @SuppressLint("ConstantLocale")
        private val remoteDateParser = SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss")

        @SuppressLint("ConstantLocale")
        private val localDateFormat = SimpleDateFormat("dd MMMM, yyyy")
    }
}
