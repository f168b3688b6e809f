/*
 * Models a credit note, the order it belongs to and the redemptions made against it, all passed
 * between Android components as Parcelables. Parceling writes the five constructor values first,
 * then description, the redeemed flag, the creation timestamp and the redemption list. The Parcel
 * constructor reads them back in that same order, and OrderDetails and CreditNoteRedeemDetails
 * travel as nested parcelables.
 */
package com.welneza.android.core.models

import android.os.Parcel
import android.os.Parcelable

data class CreditNote(
    private val id: Int,
    private val code: String,
    val amount: Double,
    val amountDue: Double?,
    val order: OrderDetails
) : BaseModel, Parcelable {

    /**
     * Declared in the class body, like the three fields below, so the data-class equals, hashCode,
     * copy and toString ignore it.
     */
    var redeems: List<CreditNoteRedeemDetails> = ArrayList()

    var description: String? = null
    var isIsRedeemed: Boolean = false
    var dateCreatedTimestamp: Long? = null

    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readDouble(),
        parcel.readValue(Double::class.java.classLoader) as? Double,
        parcel.readParcelable(OrderDetails::class.java.classLoader)!!
    ) {
        description = parcel.readString()
        // The flag is written as 1 for true, and any nonzero byte reads back as true.
        isIsRedeemed = parcel.readByte() != 0.toByte()
        // readValue keeps a null timestamp as null instead of turning it into zero.
        dateCreatedTimestamp = parcel.readValue(Long::class.java.classLoader) as? Long
        redeems = parcel.createTypedArrayList(CreditNoteRedeemDetails)!!
    }

    override fun getUId(): Int {
        return id
    }

    override fun setTimeUpdated(timeUpdated: Long) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(code)
        parcel.writeDouble(amount)
        // writeValue tags the nullable Double, so a null amountDue survives the round trip; it
        // pairs with readValue in the Parcel constructor.
        parcel.writeValue(amountDue)
        parcel.writeParcelable(order, flags)
        parcel.writeString(description)
        parcel.writeByte(if (isIsRedeemed) 1 else 0)
        parcel.writeValue(dateCreatedTimestamp)
        parcel.writeTypedList(redeems)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * An order summary that CreditNoteRedeemDetails also uses. Only productPlaceHolderImg may be
     * null; the other strings are read with !! and throw if they are null.
     */
    data class OrderDetails(
        val id: Int,
        val name: String,
        val code: String,
        val type: String,
        val orderValue: Double,
        val orderStatus: String,
        val totalPaid: Double,
        val productPlaceHolderImg: String?
    ) : Parcelable {

        constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readDouble(),
            parcel.readString()!!,
            parcel.readDouble(),
            parcel.readString()
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(id)
            parcel.writeString(name)
            parcel.writeString(code)
            parcel.writeString(type)
            parcel.writeDouble(orderValue)
            parcel.writeString(orderStatus)
            parcel.writeDouble(totalPaid)
            parcel.writeString(productPlaceHolderImg)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<OrderDetails> {
            override fun createFromParcel(parcel: Parcel): OrderDetails {
                return OrderDetails(parcel)
            }

            override fun newArray(size: Int): Array<OrderDetails?> {
                return arrayOfNulls(size)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<CreditNote> {
        override fun createFromParcel(parcel: Parcel): CreditNote {
            return CreditNote(parcel)
        }

        override fun newArray(size: Int): Array<CreditNote?> {
            return arrayOfNulls(size)
        }
    }
}
