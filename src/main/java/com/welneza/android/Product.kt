/*
 * Describes a catalogue item by id, SKU, name, spec text and optional thumbnail URL, with Impl as
 * its immutable value holder.
 */
package com.welneza.android

interface Product {
    val id: String
    val sku: String
    val name: String
    val spec_desc: String
    val thumbnail_img_url: String?

    data class Impl(
        override val id: String,
        override val sku: String,
        override val name: String,
        override val spec_desc: String,
        override val thumbnail_img_url: String?
    ) : Product {
        // Prints one field per line, since trimMargin strips everything up to each pipe.
        override fun toString(): String = """
        |Product.Impl [
        |  id: $id
        |  sku: $sku
        |  name: $name
        |  spec_desc: $spec_desc
        |  thumbnail_img_url: $thumbnail_img_url
        |]
        """.trimMargin()
    }
}
