/*
 * Links one compliance name to one order code, and it is the value that saveOrderCompliance
 * stores.
 */
package com.welneza.android

interface Order_compliance {

    val name: String
    val order_code: String

    data class Impl(override val name: String,
                override val order_code: String) : Order_compliance {


        override fun toString(): String = """
    |Order_compliance.Impl [
    |  name: $name
    |  order_code: $order_code
    |]
    """.trimMargin()
    }
}
