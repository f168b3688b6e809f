/*
 * A parcelable loan model that holds machines, quantity, cost and amount due, plus mutable
 * repayment state (isRepaid, amountPaid, status). The parcel constructor reads values in exactly
 * the order writeToParcel writes them: id, machines, qty, cost, amountDue, isRepaid, amountPaid,
 * status. Changing the order on one side without the other misreads every later field. equals and
 * hashCode use only id, machines, qty, cost and amountDue, so loans that differ only in repayment
 * state compare equal.
 */
package com.welneza.android.core.models

import android.os.Parcel
import android.os.Parcelable

class EquipmentLoan(
    private val id: Int,
    val machines: List<Machine>,
    private val qty: Int,
    private val cost: Double,
    amountDue: Double
) : BaseModel, Parcelable {

    val amountDue: Double
    var isRepaid: Boolean = false
    var amountPaid: Double = 0.0

    var status: String? = null

    init {
        this.amountDue = amountDue
    }

    override fun getUId(): Int = id

    /**
     * The machine list must have been written with writeTypedList. A null list throws.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.createTypedArrayList(Machine.CREATOR)!!,
        parcel.readInt(),
        parcel.readDouble(),
        parcel.readDouble()
    ) {
        // The boolean travels as one byte, and any non-zero value reads back as true.
        isRepaid = parcel.readByte().toInt() != 0
        amountPaid = parcel.readDouble()
        status = parcel.readString()
    }

    /**
     * The value is ignored, so this model stores no update time.
     */
    override fun setTimeUpdated(timeUpdated: Long) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeTypedList(machines)
        parcel.writeInt(qty)
        parcel.writeDouble(cost)
        parcel.writeDouble(amountDue)
        parcel.writeByte((if (isRepaid) 1 else 0).toByte())
        parcel.writeDouble(amountPaid)
        parcel.writeString(status)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o !is EquipmentLoan) return false

        val that = o

        if (id != that.id) return false
        if (qty != that.qty) return false
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which matches
        // the doubleToLongBits hashing below.
        if (java.lang.Double.compare(that.cost, cost) != 0) return false
        if (java.lang.Double.compare(that.amountDue, amountDue) != 0) return false
        return machines == that.machines
    }

    override fun hashCode(): Int {
        var result: Int
        var temp: Long
        result = id
        result = 31 * result + machines.hashCode()
        result = 31 * result + qty
        temp = java.lang.Double.doubleToLongBits(cost)
        // Folds the 64-bit pattern into 32 bits by XORing its high and low halves.
        result = 31 * result + (temp xor temp.ushr(32)).toInt()
        temp = java.lang.Double.doubleToLongBits(amountDue)
        result = 31 * result + (temp xor temp.ushr(32)).toInt()
        return result
    }

    override fun toString(): String {
        return "EquipmentLoan(id=$id, machines=$machines, qty=$qty, cost=$cost, amountDue=$amountDue)"
    }

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that Android's
     * Parcelable mechanism looks up.
     */
    companion object CREATOR : Parcelable.Creator<EquipmentLoan> {
        override fun createFromParcel(parcel: Parcel): EquipmentLoan {
            return EquipmentLoan(parcel)
        }

        override fun newArray(size: Int): Array<EquipmentLoan?> {
            return arrayOfNulls(size)
        }
    }

}
