/*
 * Describes the product of a workshop sale by id, sku, name and unit of measurement, and is
 * parcelled inside WorkshopSale.
 */
package com.welneza.android.core.models

import android.os.Parcel
import android.os.Parcelable

data class WorkshopSaleProductDetails(private val id: Int, val sku: String, val name: String, val unitMeasurement: String) : Parcelable {
    /**
     * Reads the id and then the three strings in writeToParcel's order; each string is asserted
     * non-null, so a parcel with a null there throws NullPointerException.
     */
    constructor(source: Parcel) : this(
            source.readInt(),
            source.readString()!!,
            source.readString()!!,
            source.readString()!!
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(id)
        writeString(sku)
        writeString(name)
        writeString(unitMeasurement)
    }

    companion object CREATOR : Parcelable.Creator<WorkshopSaleProductDetails> {
        override fun createFromParcel(source: Parcel): WorkshopSaleProductDetails = WorkshopSaleProductDetails(source)
        override fun newArray(size: Int): Array<WorkshopSaleProductDetails?> = arrayOfNulls(size)
    }
}
