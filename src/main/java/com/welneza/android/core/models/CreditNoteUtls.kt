/*
 * Converts a GraphQL credit-note query result into the app's CreditNote model. It copies the
 * note's scalar fields and a summary of its order, then calls creditRedeemsFromQuery to fill the
 * redeem list. Every redeem entry gets order details built from the parent note's order, not from
 * the redeem itself.
 */
package com.welneza.android.core.models

import com.welneza.android.core.api.CreditNotesQuery

object CreditNoteUtls {

    /**
     * Throws a NullPointerException if cid, order or the order's totalPaid is null. The
     * order image is the first product's image, or null when the order has no products.
     */
    fun creditNotefromQuery(creditNote: CreditNotesQuery.CreditNote): CreditNote {

        val cNote = CreditNote(
            creditNote.cid()!!,
            creditNote.code(),
            creditNote.amount(),
            creditNote.amountDue(),
            creditNote.order()!!.let { orderQ ->
                CreditNote.OrderDetails(
                    orderQ.id(),
                    orderQ.name(),
                    orderQ.code(),
                    orderQ.orderType(),
                    orderQ.orderValue(),
                    orderQ.orderStatus(),
                    orderQ.totalPaid()!!,
                    orderQ.products()?.firstOrNull()?.product()?.img()
                )
            }
        ).apply {
            this.description = creditNote.description()
            isIsRedeemed = creditNote.isRedeemed()
            // Keeps only the text before the first dot, so "1600000000.123" becomes 1600000000L. A
            // null timestamp stays null, and a non-numeric prefix throws NumberFormatException.
            this.dateCreatedTimestamp = creditNote.dateCreatedTimestamp()?.substringBefore(".")?.toLong()
            this.redeems = creditRedeemsFromQuery(creditNote)
        }

        return cNote
    }

    fun creditRedeemsFromQuery(creditNote: CreditNotesQuery.CreditNote): List<CreditNoteRedeemDetails> {
        // A null redeem set yields an empty mutable list rather than null.
        return creditNote.creditnoteredeemSet()
            ?.map { redeem ->
                val amount = redeem.amount()
                // The order comes from the parent note, so all redeems share identical
                // OrderDetails. A null order throws here even when this method is called on its
                // own.
                val orderQ = creditNote.order()!!
                val order = CreditNote.OrderDetails(
                    orderQ.id(),
                    orderQ.name(),
                    orderQ.code(),
                    orderQ.orderType(),
                    orderQ.orderValue(),
                    orderQ.orderStatus(),
                    orderQ.totalPaid()!!,
                    orderQ.products()?.firstOrNull()?.product()?.img()
                )
                CreditNoteRedeemDetails(amount, order)
            }?.toMutableList() ?: mutableListOf()
    }
}
