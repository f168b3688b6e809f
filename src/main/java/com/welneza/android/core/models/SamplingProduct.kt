/*
 * A Product that adds a type-of-sku string and its own image string, filled by Gson and passed as
 * a Parcelable. writeToParcel writes Product's fields first and then these two strings. The public
 * Parcel constructor builds a Product from the front of the parcel, hands it to the private
 * constructor, which reads the two extra strings and copies the Product fields across. Equality
 * and hashing follow the id and sku only, ignoring the added fields.
 */
package com.welneza.android.core.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import java.util.Objects

data class SamplingProduct(
    @SerializedName("type_of_sku")
    private val typeOfSku: String,
    @SerializedName("product_image")
    val productImage: String
) : Product(), Parcelable, BaseModel {

    override fun getUId(): Int {
        // id is a String, so this throws if it is null or not a number, and a value outside Int
        // range fails too.
        return this.id!!.toInt()
    }

    /**
     * Replaces the data class equals, so typeOfSku and productImage play no part in equality.
     */
    override fun equals(other: Any?): Boolean {
        if (other is SamplingProduct) {
            return other.id == this.id && other.item_sku == this.item_sku
        }

        return false
    }

    override fun hashCode(): Int {
        // equals needs equal ids, so the id alone keeps equal products' hashes equal; item_sku may be unset.
        return Objects.hashCode(this.id)
    }

    override fun setTimeUpdated(time: Long) {
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags:Int) {
        with(parcel) {
            // Product's fields go first because the Parcel constructor rebuilds the Product part
            // before reading the two added strings.
            super.writeToParcel(this, flags)
            writeString(typeOfSku)
            writeString(productImage)
        }
    }

    // Product's fields come first in the parcel, so they are read before typeOfSku and productImage.
    constructor(parcel: Parcel) : this(parcel, Product(parcel))

    private constructor(parcel: Parcel, product: Product) : this(
        typeOfSku = parcel.readString()!!,
        productImage = parcel.readString()!!

    ) {
        // Each Product field is copied by hand; a field added to Product but not copied here would
        // be lost after a parcel round trip.
        item_name = product.item_name
        id = product.id
        production_cost_amount = product.production_cost_amount
        description = product.description
        image = product.image
        item_sku = product.item_sku
        productImages = product.productImages
    }

    companion object CREATOR : Parcelable.Creator<SamplingProduct> {
        /**
         * The returned instance always comes from the public Parcel constructor, which reads the
         * Product part first.
         */
        override fun createFromParcel(parcel: Parcel) = SamplingProduct(parcel)

        override fun newArray(size: Int) = arrayOfNulls<SamplingProduct>(size)
    }
}
