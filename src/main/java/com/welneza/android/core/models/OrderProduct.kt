/*
 * An order line item that Gson fills from JSON and that is passed between Android components as a
 * Parcelable. It holds the product, its unit price, the ordered quantity and counts of units in
 * each handling state. writeToParcel and the Parcel constructor must handle fields in exactly the
 * same order, and CREATOR rebuilds instances through that constructor. Nullable counts travel with
 * writeValue, so a null stays null after the round trip.
 */
package com.welneza.android.core.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class OrderProduct()
    : Parcelable {

    @SerializedName("product")
    var product: Product? = null

    @SerializedName("id")
    var id: Int = 0

    @SerializedName("unit_price")
    var unit_price = 0f

    @SerializedName("order_quantity")
    var order_quantity: Int? = null

    @SerializedName("total_delivered")
    var total_delivered: Int? = null

    @SerializedName("total_approved")
    var total_approved: Int? = null

    @SerializedName("total_rejected")
    var unitsRejected: Int? = null

    @SerializedName("total_returned")
    var unitsReturned: Int? = null

    @SerializedName("total_lost")
    private var unitsLost: Int? = null

    @SerializedName("total_reconciled")
    private var unitsReconciled: Int? = null

    @SerializedName("total_pending_returns")
    private var unitsPendingReturns: Int? = null

    @SerializedName("total_pending_delivery")
    var unitsPendingDelivery: Int? = null

    @SerializedName("total_pending_validation")
    private var unitsPendingValidation: Int? = null

    @SerializedName("order")
    var orderId: Int? = null

    /**
     * This has no SerializedName, so Gson matches it by the field name itself, as it does for the
     * three Int fields below.
     */
    private var date_added: String? = null

    private var produced_today: Int = 0
    private var total_produced: Int = 0
    private var due: Int = 0

    /**
     * This starts as an empty HashMap and is neither written nor read by the parcel code, so a
     * copy rebuilt from a Parcel always has an empty map.
     */
    val compliance: Map<String, ArrayList<Compliance>> = HashMap()

    override fun toString(): String {
        // product must be set, since !! throws on null; a null count passed to %d is printed as
        // "null" rather than failing.
        return OrderProduct::class.java.simpleName +
                String.format(
                    "={product: %s, orderQuantity: %d, delivered: %d, approved: %d, orderID: %s}",
                    product!!.item_name,
                    order_quantity,
                    total_delivered,
                    total_approved,
                    orderId
                )
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(
        dest: Parcel,
        flags: Int
    ) {
        // Each write here pairs with a read at the same position in the Parcel constructor, from
        // id first to unit_price last; reordering one side alone shifts every later field.
        dest.writeInt(id)
        dest.writeParcelable(product, flags)
        // writeValue stores a type tag ahead of the value, which lets a null Int be written and
        // read back as null, unlike writeInt.
        dest.writeValue(order_quantity)
        dest.writeValue(total_delivered)
        dest.writeValue(total_approved)
        dest.writeValue(unitsRejected)
        dest.writeValue(unitsReturned)
        dest.writeValue(unitsLost)
        dest.writeValue(unitsReconciled)
        dest.writeValue(unitsPendingReturns)
        dest.writeValue(unitsPendingDelivery)
        dest.writeValue(unitsPendingValidation)
        dest.writeString(date_added)
        dest.writeInt(produced_today)
        dest.writeInt(total_produced)
        dest.writeInt(due)
        dest.writeValue(orderId)
        dest.writeFloat(unit_price)
    }

    constructor(source: Parcel) : this() {
        this.id = source.readInt()
        // readParcelable gives back null if product was null when written, and !! then throws.
        this.product =
            source.readParcelable<Product>(Product::class.java.classLoader)!!
        // as? Int yields null both for a stored null and for a value of any other type.
        this.order_quantity = source.readValue(Int::class.java.classLoader) as? Int
        this.total_delivered = source.readValue(Int::class.java.classLoader) as? Int
        this.total_approved = source.readValue(Int::class.java.classLoader) as? Int
        this.unitsRejected = source.readValue(Int::class.java.classLoader) as? Int
        this.unitsReturned = source.readValue(Int::class.java.classLoader) as? Int
        this.unitsLost = source.readValue(Int::class.java.classLoader) as? Int
        this.unitsReconciled = source.readValue(Int::class.java.classLoader) as? Int
        this.unitsPendingReturns = source.readValue(Int::class.java.classLoader) as? Int
        this.unitsPendingDelivery = source.readValue(Int::class.java.classLoader) as? Int
        this.unitsPendingValidation = source.readValue(Int::class.java.classLoader) as? Int
        this.date_added = source.readString()
        this.produced_today = source.readInt()
        this.total_produced = source.readInt()
        this.due = source.readInt()
        this.orderId = source.readValue(Int::class.java.classLoader) as? Int
        this.unit_price = source.readFloat()
    }

    companion object CREATOR : Parcelable.Creator<OrderProduct> {
        override fun createFromParcel(source: Parcel): OrderProduct {
            return OrderProduct(source)
        }

        override fun newArray(size: Int): Array<OrderProduct?> {
            // Gives an array of the requested size with every slot null, for Parcel code to fill.
            return arrayOfNulls(size)
        }
    }
}
