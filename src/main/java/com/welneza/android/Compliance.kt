/*
 * Describes one compliance record as a read-only interface, with the Impl data class holding the
 * values. Here link, ack_msg and lang are nullable, while name, subject, trigger_actions and
 * ack_msg_fallback must always be set.
 */
package com.welneza.android

interface Compliance {

    val name: String
    val subject: String
    val link: String?
    val trigger_actions: String
    val ack_msg: String?
    val lang: String?
    val ack_msg_fallback: String

    data class Impl(override val name: String,
                override val subject: String,
                override val link: String?,
                override val trigger_actions: String,
                override val ack_msg: String?,
                override val lang: String?,
                override val ack_msg_fallback: String) : Compliance {


        /**
         * trimMargin removes everything up to and including each leading '|'. The result is a
         * header line, one 'field: value' line per property and a closing bracket, and a null link
         * prints as the word null.
         */
        override fun toString(): String = """
    |Compliance.Impl [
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
