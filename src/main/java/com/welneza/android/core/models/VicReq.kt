/*
 * Carries three integer ids and an optional creation time between Android components as a
 * Parcelable, with the CREATOR companion rebuilding it from a Parcel.
 */
package com.welneza.android.core.models

import android.os.Parcel
import android.os.Parcelable

data class VicReq(private val promptID: Int,
                      private val orderId: Int,
                      val popID: Int,
                      private var dateCreated: Long?) : Parcelable
{
    // Reads in the same order writeToParcel writes; dateCreated uses readValue and writeValue so a
    // null time stays null instead of becoming 0.
    constructor(source: Parcel) : this(
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readValue(Long::class.java.classLoader) as? Long
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(promptID)
        writeInt(orderId)
        writeInt(popID)
        writeValue(dateCreated)
    }

    companion object CREATOR : Parcelable.Creator<VicReq> {
        override fun createFromParcel(source: Parcel): VicReq = VicReq(source)
        override fun newArray(size: Int): Array<VicReq?> = arrayOfNulls(size)
    }
}
