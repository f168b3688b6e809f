/*
 * Bundles an order summary with its products and with the deliveries, loan repayments, sale
 * deductions and payments tied to it, so the whole set can be passed as one Parcelable. The four
 * lists start empty. They are assigned after construction, or read back from a Parcel in the fixed
 * order that writeToParcel uses.
 */
package com.welneza.android.core.models

import android.os.Parcel
import android.os.Parcelable

/**
 * As a data class, its equality and copy cover only orderItem and products, not the lists declared
 * in the body.
 */
data class OrderCompat(val orderItem: ListOrderItem, val products: List<OrderProduct>) : Parcelable {
    var deliveries: List<Delivery> = ArrayList()
    var loanRepayments: List<LoanRepayment> = ArrayList()
    var saleDeductions: List<WorkshopSaleDeduction> = ArrayList()

    var payments: List<Payment> = ArrayList()

    /**
     * For example, "pending_deliveries" becomes "pending deliveries". The value is fixed at
     * construction from orderItem.
     */
    val strippedOrderstatus: String = orderItem.orderStatus.replace('_', ' ')

    /**
     * Each !! throws if the Parcel holds null where a value was expected.
     */
    constructor(parcel: Parcel) : this(parcel.readParcelable(ListOrderItem::class.java.classLoader)!!,
            parcel.createTypedArrayList(OrderProduct.CREATOR)!!) {
        deliveries = parcel.createTypedArrayList(Delivery.CREATOR)!!
        loanRepayments = parcel.createTypedArrayList(LoanRepayment.CREATOR)!!
        saleDeductions = parcel.createTypedArrayList(WorkshopSaleDeduction.CREATOR)!!
        payments = parcel.createTypedArrayList(Payment.CREATOR)!!
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(orderItem, flags)
        parcel.writeTypedList(products)
        parcel.writeTypedList(deliveries)
        parcel.writeTypedList(loanRepayments)
        parcel.writeTypedList(saleDeductions)
        parcel.writeTypedList(payments)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OrderCompat> {
        override fun createFromParcel(parcel: Parcel): OrderCompat {
            return OrderCompat(parcel)
        }

        override fun newArray(size: Int): Array<OrderCompat?> {
            return arrayOfNulls(size)
        }
    }
}
