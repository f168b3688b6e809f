/*
 * Models a sampling request that Gson fills from snake_case JSON keys through the SerializedName
 * annotations, and that Android can pass between components as a Parcelable. The Parcel
 * constructor and writeToParcel must handle the fields in the same order, and the CREATOR
 * companion rebuilds instances through that constructor. As a BaseModel it exposes id as its
 * identifier and ignores update timestamps.
 */
package com.welneza.android.core.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class SamplingRequest(private val id: Int?,
                           @SerializedName("product_id") private val productId: Int,
                           @SerializedName("product_name") val productName: String?,
                           @SerializedName("workshop_id") private val workshopID: Int,
                           @SerializedName("allocation_status") val allocationStatus: String?,
                           @SerializedName("order_code") private val orderCode: String?,
                           @SerializedName("is_request") private val isRequest: Boolean,
                           @SerializedName("product") val product: Product?)
    : BaseModel, Parcelable {

    /**
     * Reads the fields in exactly the order writeToParcel writes them; id goes through readValue
     * so a null id survives the round trip, and the boolean comes back true for any nonzero byte.
     */
    constructor(parcel: Parcel) : this(
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readInt(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readByte() != 0.toByte(),
            parcel.readParcelable<Product>(Product::class.java.classLoader)
    )

    override fun getUId(): Int {
        // Throws NullPointerException when id is null, for example for a request built without
        // one.
        return id!!
    }

    override fun setTimeUpdated(timestamp: Long) {
        // not available
    }


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeInt(productId)
        parcel.writeString(productName)
        parcel.writeInt(workshopID)
        parcel.writeString(allocationStatus)
        parcel.writeString(orderCode)
        parcel.writeByte(if (isRequest) 1 else 0)
        parcel.writeParcelable(product, flags)
    }


    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SamplingRequest> {
        override fun createFromParcel(parcel: Parcel): SamplingRequest {
            return SamplingRequest(parcel)
        }

        override fun newArray(size: Int): Array<SamplingRequest?> {
            return arrayOfNulls(size)
        }
    }
}
