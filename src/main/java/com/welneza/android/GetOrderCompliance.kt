/*
 * Holds one compliance row looked up for an order, the element type of
 * OrdersQueries.getOrderCompliance. Only name is non-null on the interface; the rest may come back
 * empty.
 */
package com.welneza.android

interface GetOrderCompliance {

    val name: String
    /**
     * Unlike Compliance, subject, trigger_actions and ack_msg_fallback are nullable here, so
     * readers must handle a missing value for each.
     */
    val subject: String?
    val link: String?
    val trigger_actions: String?
    val ack_msg: String?
    val ack_msg_fallback: String?

    data class Impl(override val name: String,
                val order_code: String,
                val name_: String?,
                override val subject: String?,
                override val link: String?,
                override val trigger_actions: String?,
                override val ack_msg: String?,
                val lang: String?,
                override val ack_msg_fallback: String?) : GetOrderCompliance {


        // order_code, name_ and lang exist only on Impl, so code that holds the interface type
        // cannot read them without casting, although this string prints all nine.
        override fun toString(): String = """
    |GetOrderCompliance.Impl [
    |  name: $name
    |  order_code: $order_code
    |  name_: $name_
    |  subject: $subject
    |  link: $link
    |  trigger_actions: $trigger_actions
    |  ack_msg: $ack_msg
    |  lang: $lang
    |  ack_msg_fallback: $ack_msg_fallback
    |]
    """.trimMargin()
    }
}
