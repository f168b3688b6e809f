/*
 * Describes a purchase order's identity, amount, due date, statuses and acceptance, with Impl as
 * its immutable value holder; all dates stay unparsed strings.
 */
package com.welneza.android

interface Purchase_order {
    val id: Long
    val code: String
    val type: String
    val name: String
    val value: Double
    val due_date_timestamp: String
    val status: String
    val production_status: String
    val is_accepted: Boolean
    /**
     * Nullable, unlike due_date_timestamp, so readers must handle a missing acceptance or approval
     * date.
     */
    val date_accepted : String?
    val date_approved : String?

    data class Impl(
        override val code: String,
        override val id: Long,
        override val type: String,
        override val name: String,
        override val value: Double,
        override val due_date_timestamp: String,
        override val status: String,
        override val production_status: String,
        override val is_accepted: Boolean,
        override val date_accepted: String?,
        override val date_approved: String?
    ) : Purchase_order {
        // Impl's constructor takes code before id, the reverse of the interface, so positional
        // calls must follow it; this listing keeps that constructor order.
        override fun toString(): String = """
        |Purchase_order.Impl [
        |  code: $code
        |  id: $id
        |  type: $type
        |  name: $name
        |  value: $value
        |  due_date_timestamp: $due_date_timestamp
        |  status: $status
        |  production_status: $production_status
        |  is_accepted: $is_accepted
        |  date_accepted: $date_accepted
        |  date_approved: $date_approved
        |]
        """.trimMargin()
    }
}
