/*
 * Holds a flattened summary of one order for list screens: its identity and status, money totals,
 * summed quantities and acceptance dates. It travels between Android components as a Parcelable.
 * The status checks compare orderStatus against fixed strings, and requiresAcceptance combines one
 * of them with the accepted flag. writeToParcel and the Parcel constructor must handle the same
 * fields in the same order.
 */
package com.welneza.android.core.models

import android.os.Parcel
import android.os.Parcelable

import com.welneza.android.core.utils.Utils

data class ListOrderItem(val orderCode: String, val orderType: String, val orderStatus: String, val id: Long,
                         var compliance: Map<String, ArrayList<Compliance>> = HashMap()) : Parcelable {
    var name = ""
    var value = 0.0
    var amountPaid = 0.0
    var productThumbnailUrl = ""
    /**
     * Stays -1 unless a value is assigned or read from a Parcel.
     */
    var dueDateTimeStamp: Long = -1
    var productCount = 0.0
    var productTotalQty = 0.0
    var qtyDelivered = 0.0
    var qtyApproved = 0.0
    var qtyRejected = 0.0
    var qtyReturned = 0.0
    var productionStatus = ""

    var accepted = false
    var dateAccepted: String? = null
    var dateOrderApproved: String? = null

    /**
     * Worked out once at construction, which is enough because orderStatus is a val and cannot
     * change.
     */
    val cancelled = orderStatus == "cancelled"

    val frozen = orderStatus == "frozen"

    /**
     * Reads fields in exactly the order writeToParcel writes them: the four constructor values,
     * then the compliance map through Utils.readComplianceMap, then the body fields. Each !!
     * throws if a non-null string came back null, while the two date strings may be null.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readLong(),
            Utils.readComplianceMap(parcel)) {
        name = parcel.readString()!!
        value = parcel.readDouble()
        amountPaid = parcel.readDouble()
        productThumbnailUrl = parcel.readString()!!
        dueDateTimeStamp = parcel.readLong()
        productCount = parcel.readDouble()
        productTotalQty = parcel.readDouble()
        qtyDelivered = parcel.readDouble()
        qtyApproved = parcel.readDouble()
        qtyRejected = parcel.readDouble()
        qtyReturned = parcel.readDouble()
        productionStatus = parcel.readString()!!
        // The flag is stored as one byte, 1 for true and 0 for false.
        accepted = parcel.readByte() != 0.toByte()
        dateAccepted = parcel.readString()
        dateOrderApproved = parcel.readString()
    }

    fun requiresAcceptance(): Boolean {
        // Example: status "pending_deliveries_and_returns" with accepted false gives true, because
        // isPendingDelivery matches by prefix. The and operator evaluates both sides.
        return !accepted and isPendingDelivery()
    }

    fun isPendingDelivery(): Boolean {
        // This is a prefix match, so it is also true for "pending_deliveries_and_returns".
        return orderStatus.startsWith("pending_deliveries")
    }

    fun isPendingDeliveryWithReturns(): Boolean {
        return orderStatus == "pending_deliveries_and_returns"
    }

    fun isDeliveredPendingReceipt(): Boolean {
        return orderStatus == "delivered"
    }

    fun isReceivedPendingPayment(): Boolean {
        return orderStatus == "inventory_received"
    }

    override fun equals(other: Any?): Boolean {
        return super.equals(other) && (other is ListOrderItem) && (other.accepted == accepted) && other.orderStatus == orderStatus
    }

    override fun hashCode(): Int {
        return super.hashCode()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(orderCode)
        parcel.writeString(orderType)
        parcel.writeString(orderStatus)
        parcel.writeLong(id)
        // Written with writeMap but read back with Utils.readComplianceMap, so the two must agree
        // on the layout.
        parcel.writeMap(compliance)
        parcel.writeString(name)
        parcel.writeDouble(value)
        parcel.writeDouble(amountPaid)
        parcel.writeString(productThumbnailUrl)
        parcel.writeLong(dueDateTimeStamp)
        parcel.writeDouble(productCount)
        parcel.writeDouble(productTotalQty)
        parcel.writeDouble(qtyDelivered)
        parcel.writeDouble(qtyApproved)
        parcel.writeDouble(qtyRejected)
        parcel.writeDouble(qtyReturned)
        parcel.writeString(productionStatus)
        parcel.writeByte(if (accepted) 1 else 0)
        parcel.writeString(dateAccepted)
        parcel.writeString(dateOrderApproved)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so Android can find it when unparcelling. Extensions on it, such as fromOrder,
     * can be called on the class name.
     */
    companion object CREATOR : Parcelable.Creator<ListOrderItem> {
        override fun createFromParcel(parcel: Parcel): ListOrderItem {
            return ListOrderItem(parcel)
        }

        override fun newArray(size: Int): Array<ListOrderItem?> {
            return arrayOfNulls(size)
        }
    }
}
