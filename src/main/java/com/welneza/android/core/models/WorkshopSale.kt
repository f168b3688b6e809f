/*
 * Holds one workshop sale with its product, amounts, write-off state and list of repayments, and
 * moves it between Android components as a Parcelable. The Parcel constructor reads fields in the
 * same order writeToParcel writes them. It nests WorkshopSaleProductDetails as a Parcelable and
 * the repayments as a typed list built with WorkshopSaleDeduction.CREATOR. As a BaseModel it
 * exposes id as its identifier and ignores update timestamps.
 */
package com.welneza.android.core.models

import android.os.Parcel
import android.os.Parcelable

data class WorkshopSale(private val id: Int,
                        val product: WorkshopSaleProductDetails,
                        val quantity: Double,
                        val unitPrice: Double,
                        val worth: Double,
                        val amountDue: Double,
                        val dateCreated: String,
                        val isWrittenOff: Boolean,
                        val amountWrittenOff: Double,
                        val dateWrittenOff: String?,
                        val amountPaid: Double,
                        val saleRepayments: List<WorkshopSaleDeduction>) : BaseModel, Parcelable {

    override fun setTimeUpdated(timestamp: Long) {
        // not implemented
    }

    override fun getUId(): Int {
        return id
    }

    /**
     * The non-null assertions on product, dateCreated and the repayment list make a parcel holding
     * null in those places throw NullPointerException; dateWrittenOff is the only string allowed
     * to come back null.
     */
    constructor(source: Parcel) : this(
            source.readInt(),
            source.readParcelable<WorkshopSaleProductDetails>(WorkshopSaleProductDetails::class.java.classLoader)!!,
            source.readDouble(),
            source.readDouble(),
            source.readDouble(),
            source.readDouble(),
            source.readString()!!,
            source.readBoolean(),
            source.readDouble(),
            source.readString(),
            source.readDouble(),
            source.createTypedArrayList(WorkshopSaleDeduction.CREATOR)!!
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(id)
        // The nested product is written with its own Parcelable layout and read back by
        // readParcelable using its class loader.
        writeParcelable(product, flags)
        writeDouble(quantity)
        writeDouble(unitPrice)
        writeDouble(worth)
        writeDouble(amountDue)
        writeString(dateCreated)
        writeBoolean(isWrittenOff)
        writeDouble(amountWrittenOff)
        writeString(dateWrittenOff)
        writeDouble(amountPaid)
        writeTypedList(saleRepayments)
    }

    companion object CREATOR : Parcelable.Creator<WorkshopSale> {
        override fun createFromParcel(source: Parcel): WorkshopSale = WorkshopSale(source)
        override fun newArray(size: Int): Array<WorkshopSale?> = arrayOfNulls(size)
    }
}
