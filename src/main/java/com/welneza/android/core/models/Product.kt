/*
 * A catalog product that Gson fills from JSON and that can cross component boundaries as a
 * Parcelable. It is open, and a subclass appends its own fields after this class's parcel layout.
 * Two products are equal when both id and sku match, while the hash uses id alone.
 */
package com.welneza.android.core.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

open class Product()
    : Parcelable {

    @SerializedName("product_images")
    internal var productImages: List<ProductImage>? = ArrayList()

    @SerializedName("name")
    var item_name : String ?= null

    /**
     * Without SerializedName, Gson reads this from the JSON key "id".
     */
    var id : String ?= null

    @SerializedName("production_cost_amount")
    internal var production_cost_amount: Float = 0.toFloat()

    @SerializedName("description")
    var description: String ?= null

    /**
     * Reading this before Gson or the parcel constructor sets it throws; equals reads it on both
     * products.
     */
    @SerializedName("sku")
    lateinit var item_sku: String

    /**
     * Being non-null, this is always written as a string, so the !! on its read in the parcel
     * constructor succeeds.
     */
    @SerializedName("image")
    var image: String = "http://google.com"

    override fun equals(other: Any?): Boolean {
        if (other is Product) return this.id == other.id && this.item_sku == other.item_sku
        return false
    }

    override fun hashCode(): Int {
        // Equal products always share an id, so hashing the id alone keeps their hashes equal; a
        // null id hashes to 0.
        return id?.hashCode() ?: 0
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Reads follow the order of writeToParcel: name, id, cost, description, image, sku, then the
     * image list.
     */
    constructor(source: Parcel) : this() {
        item_name = source.readString()
        id = source.readString()
        production_cost_amount = source.readFloat()
        description = source.readString()
        image = source.readString()!!
        item_sku = source.readString()!!

        // A list written as null comes back as null here.
        productImages = source.createTypedArrayList(ProductImage.CREATOR)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(item_name)
        dest.writeString(id)
        dest.writeFloat(production_cost_amount)
        dest.writeString(description)
        dest.writeString(image)
        dest.writeString(item_sku)

        dest.writeTypedList<ProductImage>(productImages)
    }

    fun getProductImages(): List<ProductImage>? {
        return productImages
    }

    companion object CREATOR : Parcelable.Creator<Product> {
        override fun createFromParcel(source: Parcel): Product {
            return Product(source)
        }

        override fun newArray(size: Int): Array<Product?> {
            return arrayOfNulls(size)
        }
    }
}
