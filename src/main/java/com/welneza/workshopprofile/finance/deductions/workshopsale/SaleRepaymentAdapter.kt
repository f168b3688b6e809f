/*
 * Lists repayments of workshop sales and forwards taps on them. swapData keeps the given list and
 * redraws all rows. Each bind stores the position in the row's tag and makes the adapter the click
 * listener, and onClick maps the tag back to the deduction for the listener, if one is set. The
 * holder fills in date, amount, payment mode and order code from the deduction, but takes the
 * repayment number from the tag rather than from the model.
 */
package com.welneza.workshopprofile.finance.deductions.workshopsale

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.welneza.android.core.base.BaseRecyclerViewHolder
import com.welneza.android.core.models.WorkshopSaleDeduction
import com.welneza.android.core.utils.DataFormatter
import com.welneza.android.core.utils.Utils
import com.welneza.workshopprofile.R

class SaleRepaymentAdapter : RecyclerView.Adapter<SaleRepaymentAdapter.SaleRepaymentHolder>(), View.OnClickListener {

    /**
     * The out projection lets callers pass a list of any WorkshopSaleDeduction subtype; the
     * adapter only reads from it.
     */
    private var data: MutableList<out WorkshopSaleDeduction> = mutableListOf()
    private var clickListener: OnRepaymentClickListener? = null

    fun swapData(data: MutableList<out WorkshopSaleDeduction>) {
        this.data = data
        notifyDataSetChanged()

    }

    fun setClickListener(listener: OnRepaymentClickListener) {
        clickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): SaleRepaymentHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.workshop_sale_repayment_list_item, parent, false)
        return SaleRepaymentHolder(view)
    }

    override fun getItemCount() = data.size

    override fun onBindViewHolder(holder: SaleRepaymentHolder, position: Int) {
        // This must run before bind, because the holder casts this tag to Int to number the row;
        // binding first would read a missing or stale tag.
        holder.itemView.tag = position
        holder.itemView.setOnClickListener(this)

        holder.bind(data[position])
    }

    override fun onClick(v: View) {
        // Taps are ignored while no listener is set.
        clickListener?.onRepaymentClick(data[v.tag as Int])
    }

    interface OnRepaymentClickListener {
        fun onRepaymentClick(deduction: WorkshopSaleDeduction)
    }

    class SaleRepaymentHolder(itemView: View) : BaseRecyclerViewHolder<WorkshopSaleDeduction>(itemView) {
        private val tvOrderName = itemView.findViewById<TextView>(R.id.tv_workshopSaleRepayment_order)
        private val tvRepaymentDate = itemView.findViewById<TextView>(R.id.tv_workshopSaleRepayment_date)
        private val tvAmount = itemView.findViewById<TextView>(R.id.tv_workshopSaleRepayment_amount_repaid)
        private val tvRepaymentTxt = itemView.findViewById<TextView>(R.id.tv_workshopSaleRepayment_txt)
        private val tvPaymentMode = itemView.findViewById<TextView>(R.id.tv_workshopSaleRepayment_paymentMode)

        override fun bind(t: WorkshopSaleDeduction) {
            super.bind(t)
            tvRepaymentDate.text = DataFormatter.formatDate(t.dateCreatedTimestamp)
            // A tag of 0 yields "Repayment #1".
            tvRepaymentTxt.text = "Repayment #${itemView.tag as Int +1}"
            tvAmount.text = Utils.formatAmountAlternative(t.amount)
            tvPaymentMode.text = t.paymentMode
            tvOrderName.text = t.orderCode
        }
    }
}
