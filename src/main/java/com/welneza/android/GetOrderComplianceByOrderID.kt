/*
 * Holds one compliance row fetched by numeric order id through
 * OrdersQueries.getOrderComplianceByOrderID, and mirrors GetOrderCompliance without order_code or
 * name_.
 */
package com.welneza.android

interface GetOrderComplianceByOrderID {

    /**
     * Every property is nullable here, name included, so no field can be assumed present.
     */
    val name: String?
    val subject: String?
    val link: String?
    val trigger_actions: String?
    val ack_msg: String?
    val ack_msg_fallback: String?

    data class Impl(override val name: String?,
                override val subject: String?,
                override val link: String?,
                override val trigger_actions: String?,
                override val ack_msg: String?,
                val lang: String?,
                override val ack_msg_fallback: String?) : GetOrderComplianceByOrderID {


        // lang is declared only on Impl and so is printed here but hidden from the interface type.
        override fun toString(): String = """
    |GetOrderComplianceByOrderID.Impl [
    |  name: $name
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
