/*
 * Renders an EquipmentLoan as one row in a delegate-based list. isForViewType claims positions
 * that hold an EquipmentLoan, createViewHolder inflates the row, and WorkshopFundHolder fills it
 * in. The holder joins the loan's machines into a list of names and a longer description, shows
 * the amount due, and picks either a fully repaid or a partly repaid sentence.
 */
package com.welneza.workshopprofile.finance.deductions.assetfinance

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.welneza.android.core.adapter.AdapterDelegate
import com.welneza.android.core.base.BaseRecyclerViewHolder
import com.welneza.android.core.models.EquipmentLoan
import com.welneza.android.core.utils.Utils
import com.welneza.workshopprofile.R
import kotlin.math.roundToInt

class WorkshopFundAdapterDelegate(private val viewType: Int) : AdapterDelegate<EquipmentLoan>() {
    override fun getViewType() = viewType

    override fun createViewHolder(parent: ViewGroup): BaseRecyclerViewHolder<EquipmentLoan> {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.workshop_fund_list_item, parent, false)
        return WorkshopFundHolder(view)
    }

    override fun isForViewType(recyclerData: MutableList<*>, position: Int): Boolean = recyclerData[position] is EquipmentLoan

    class WorkshopFundHolder(itemView: View) : BaseRecyclerViewHolder<EquipmentLoan>(itemView) {
        private val tvMachine = itemView.findViewById<TextView>(R.id.tv_deductions_workshopFund_Machine)
        private val tvAmountDue = itemView.findViewById<TextView>(R.id.tv_deductions_workshopFund_AmountDue)
        private val tvWorkshopFundTxt = itemView.findViewById<TextView>(R.id.tv_deductions_workshopFund_txt)

        override fun bind(equipmentLoan: EquipmentLoan) {
            super.bind(equipmentLoan)


            var machineNames = ""
            var machineDescriptionString = ""

            // Both strings are built in one pass. With machines A (quantity 2, cost 100) and B
            // (quantity 1.6, cost 50), the names become "A, B" and the description becomes "2 A
            // worth" formatAmount(200) followed by ", 2 B worth" formatAmount(80), because the
            // count is rounded but the value uses the raw quantity.
            equipmentLoan.machines.forEachIndexed { index, machine ->
                machineNames += machine.name
                machineDescriptionString += "%d %s worth %s".format(
                    machine.quantity.roundToInt(), machine.name,
                    Utils.formatAmount((machine.quantity * machine.cost_amount).toFloat())
                )
                // The separator goes only between entries, so the last machine gets none, and an
                // empty machine list leaves both strings empty.
                if (index < equipmentLoan.machines.size - 1) {
                    machineDescriptionString += ", "
                    machineNames += ", "
                }
            }
            tvMachine.text = machineNames

            tvAmountDue.text = Utils.formatAmount(equipmentLoan.amountDue.toFloat()) + " due"

            // A zero or negative amount due counts as fully repaid even when isRepaid is false;
            // otherwise the sentence shows the amount paid so far.
            if (equipmentLoan.isRepaid || equipmentLoan.amountDue <= 0) {
                tvWorkshopFundTxt.text = "Asset Loan for %s. You've completely repaid it.".format(machineDescriptionString)
            } else {
                tvWorkshopFundTxt.text =
                        "Asset Loan for %s. You've repaid %s so far.". format(
                            machineDescriptionString, Utils.formatAmount(equipmentLoan.amountPaid.toFloat()))
            }

        }
    }
}
