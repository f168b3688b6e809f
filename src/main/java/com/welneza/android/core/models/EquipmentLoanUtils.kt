/*
 * Maps a workshop fund query result into an EquipmentLoan. It builds one Machine per tool-fund
 * entry and then sets the repayment fields on the loan.
 */
package com.welneza.android.core.models

import com.welneza.android.core.api.WorkshopEquipmentLoansQuery

object EquipmentLoanUtils {

    fun fromGraphqlQuery(
        workshopFund: WorkshopEquipmentLoansQuery.WorkshopFund
    ): EquipmentLoan {

        val machines = workshopFund.toolFund()!!.map {
            Machine(
                it.tool()!!.id().toInt(),
                it.tool()!!.name(),
                it.quantity().toDouble(),
                it.tool()!!.cost().toString()
            )
        }

        val id = workshopFund.wid()!!
        // The quantity is taken from the first tool-fund entry only. An empty list throws
        // NoSuchElementException.
        val qty = workshopFund.toolFund()!!.first().quantity()
        val cost = workshopFund.principalAmount()!!
        // A missing amount due defaults to 0.0, unlike the other fields, which throw when null.
        val amountDue = workshopFund.amountDue() ?: 0.0

        val loan = EquipmentLoan(id, machines, qty, cost, amountDue)
        loan.isRepaid = workshopFund.isRepaid()!!
        loan.amountPaid = workshopFund.amountPaid()!!
        loan.status = workshopFund.wfStatus().rawValue().toString()

        return loan
    }
}
