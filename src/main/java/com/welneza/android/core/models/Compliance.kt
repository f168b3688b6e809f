/*
 * Holds a compliance notice that Gson fills from JSON using the snake_case keys in the
 * annotations, and that is passed as a Parcelable. The Parcel constructor must read fields in the
 * same order writeToParcel writes them.
 */
package com.welneza.android.core.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.welneza.android.core.utils.Utils

data class Compliance(
    val name: String,
    val subject: String,
    val body: String? = null,
    val link: String,
    @SerializedName("trigger_actions") val triggerActions: List<String>,
    @SerializedName("ack_message") val ackMsg: Map<String, String>,
    @SerializedName("ack_message_fallback") val ackMsgFallback: Map<String, String>
) : Parcelable {
    /**
     * name, subject and link are read with !!, so a parcel holding null for any of them throws
     * NullPointerException here; only body may come back null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString()!!,
        parcel.createStringArrayList()!!,
        Utils.readMap(parcel),
        Utils.readMap(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(subject)
        parcel.writeString(body)
        parcel.writeString(link)
        parcel.writeStringList(triggerActions)
        // The maps are written with Parcel.writeMap but read back with Utils.readMap, so the two
        // must agree on the format.
        parcel.writeMap(ackMsg)
        parcel.writeMap(ackMsgFallback)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Compliance> {
        override fun createFromParcel(parcel: Parcel): Compliance {
            return Compliance(parcel)
        }

        override fun newArray(size: Int): Array<Compliance?> {
            return arrayOfNulls(size)
        }
    }
}
