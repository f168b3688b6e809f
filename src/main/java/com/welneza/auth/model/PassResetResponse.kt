/*
 * Gson model of the reply to a password-reset request. It is Parcelable, so it can be passed in an
 * Intent or Bundle, and the CREATOR companion rebuilds it from a Parcel.
 */
package com.welneza.auth.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class PassResetResponse(
    @SerializedName("uuid") val uuid: String,
    @SerializedName("status") val status: String
) : Parcelable {
    /**
     * Reads the fields in the same order writeToParcel writes them; changing either side alone
     * would swap uuid and status.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uuid)
        parcel.writeString(status)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PassResetResponse> {
        override fun createFromParcel(parcel: Parcel): PassResetResponse {
            return PassResetResponse(parcel)
        }

        override fun newArray(size: Int): Array<PassResetResponse?> {
            return arrayOfNulls(size)
        }
    }
}
