/*
 * Records one amount redeemed from a credit note against an order, parcelled as the amount
 * followed by the nested order details.
 */
package com.welneza.android.core.models

import android.os.Parcel
import android.os.Parcelable

data class CreditNoteRedeemDetails(
    val amount: Double,
    val orderDetails: CreditNote.OrderDetails
) : Parcelable {

    /**
     * This field is not written to the parcel and sits outside the data-class constructor. It
     * resets to -1 after unparcelling and never affects equality.
     */
    var pos: Int = -1

    constructor(parcel: Parcel) : this(
        parcel.readDouble(),
        parcel.readParcelable(CreditNote.OrderDetails::class.java.classLoader)!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(amount)
        parcel.writeParcelable(orderDetails, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CreditNoteRedeemDetails> {
        override fun createFromParcel(parcel: Parcel): CreditNoteRedeemDetails {
            return CreditNoteRedeemDetails(parcel)
        }

        override fun newArray(size: Int): Array<CreditNoteRedeemDetails?> {
            return arrayOfNulls(size)
        }
    }
}
