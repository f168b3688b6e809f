/*
 * A raw material record that Gson builds from JSON and that is passed as a Parcelable. Fields with
 * SerializedName map to the listed JSON keys, while id and qtyInStock map by their own names. The
 * Parcel constructor and writeToParcel must keep the same order of six fields.
 */
package com.welneza.android.core.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class RawMaterial(val id: Int,
                       @SerializedName("product_sku")
                       private val sku: String,
                       @SerializedName("product_name")
                       val name: String,
                       @SerializedName("sale_price")
                       val unitPrice: Double,
                       @SerializedName("unit_measurement")
                       val unitMeasurement: String,
                       private val qtyInStock: Double): BaseModel, Parcelable {

    /**
     * Reads match writeToParcel's order; the !! calls hold because the three String fields are
     * non-null and so are never written as null.
     */
    constructor(parcel: Parcel) : this(
            id = parcel.readInt(),
            sku = parcel.readString()!!,
            name = parcel.readString()!!,
            unitPrice = parcel.readDouble(),
            unitMeasurement = parcel.readString()!!,
            qtyInStock = parcel.readDouble())

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Does nothing, since no update time is stored.
     */
    override fun setTimeUpdated(time: Long) {}

    override fun getUId(): Int {
        return id
    }

    /**
     * Order here is id, sku, name, price, unit, stock, the same order the Parcel constructor
     * reads.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(sku)
        parcel.writeString(name)
        parcel.writeDouble(unitPrice)
        parcel.writeString(unitMeasurement)
        parcel.writeDouble(qtyInStock)
    }

    companion object CREATOR : Parcelable.Creator<RawMaterial> {
        override fun createFromParcel(parcel: Parcel): RawMaterial {
            return RawMaterial(parcel)
        }

        override fun newArray(size: Int): Array<RawMaterial?> {
            return arrayOfNulls(size)
        }

    }
}
