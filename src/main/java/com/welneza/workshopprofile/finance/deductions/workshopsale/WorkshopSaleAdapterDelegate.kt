/*
 * Renders a WorkshopSale as a list row and reports taps by position. The delegate claims positions
 * that hold a WorkshopSale and inflates the row. On each bind it makes itself the row's click
 * listener before handing over to the base binding, and onClick reads the row's tag as an Int
 * position for the listener. The holder shows product, request date, quantity and price, then one
 * of three amount states: written off, fully repaid or still due.
 */
package com.welneza.workshopprofile.finance.deductions.workshopsale

import android.graphics.Color
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.welneza.android.core.adapter.AdapterDelegate
import com.welneza.android.core.base.BaseRecyclerViewHolder
import com.welneza.android.core.models.WorkshopSale
import com.welneza.android.core.utils.Utils
import com.welneza.workshopprofile.R

class WorkshopSaleAdapterDelegate(private val viewType: Int) : AdapterDelegate<WorkshopSale>(), View.OnClickListener {

    interface OnWorkshopSaleClickListener {
        fun onWorkshopSaleClick(position: Int)
    }
    private var onWorkshopSaleClickListener: OnWorkshopSaleClickListener? = null

    fun setOnWorkshopSaleClickListener(onWorkshopSaleClickListener: OnWorkshopSaleClickListener) {
        this.onWorkshopSaleClickListener = onWorkshopSaleClickListener
    }

    override fun getViewType(): Int = viewType

    override fun createViewHolder(parent: ViewGroup): BaseRecyclerViewHolder<WorkshopSale> {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.workshop_sale_list_item, parent, false)
        return WorkshopSaleViewHolder(view)
    }

    override fun bindViewHolder(workshopSale: WorkshopSale, holder: BaseRecyclerViewHolder<WorkshopSale>) {
        holder.itemView.setOnClickListener(this)
        super.bindViewHolder(workshopSale, holder)
    }

    override fun isForViewType(recyclerData: MutableList<*>, position: Int): Boolean = recyclerData[position] is WorkshopSale

    override fun onClick(v: View) {
        // The tag must hold an Int here or the cast throws; taps are ignored while no listener is
        // set.
        onWorkshopSaleClickListener?.onWorkshopSaleClick(v.tag as Int)
    }

    class WorkshopSaleViewHolder(itemView: View) : BaseRecyclerViewHolder<WorkshopSale>(itemView) {
        private val tvProductl = itemView.findViewById<TextView>(R.id.tv_deductions_workshopSale_Product)
        private val tvAmountDue = itemView.findViewById<TextView>(R.id.tv_deductions_workshopSale_AmountDue)
        private var tvRequestDate = itemView.findViewById<TextView>(R.id.tv_deductions_workshopSale_requestDate)
        private val tvDescTxt = itemView.findViewById<TextView>(R.id.tv_deductions_workshopSale_txt)
        private val tvRepaidTxt = itemView.findViewById<TextView>(R.id.tv_deductions_workshopSale_Repaid)
        private val tvWriteOffHint = itemView.findViewById<TextView>(R.id.tv_deductions_workshopSale_WriteOff)
        /**
         * This is captured once from the inflated layout, before any bind recolors the view, so
         * the written-off state can restore the original color on a recycled row.
         */
        private val defaultAmountDueColors = tvAmountDue.textColors

        override fun bind(workshopSale: WorkshopSale) {
            super.bind(workshopSale)
            tvRequestDate.text = workshopSale.dateCreated.toString()

            tvProductl.text = "${workshopSale.product.sku} | ${workshopSale.product.name}"

            // Each branch sets color, text and the strike-through flag, since a recycled holder
            // keeps whatever the previous item left. Written off shows the written-off amount
            // struck through; the other branches clear the strike flag with a mask.
            if (workshopSale.isWrittenOff) {
                tvAmountDue.setTextColor(defaultAmountDueColors)
                tvAmountDue.text = "due ${Utils.formatAmountAlternative(workshopSale.amountWrittenOff.toFloat())}"
                tvAmountDue.paintFlags = tvAmountDue.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            } else {
                // Only an amount due of exactly 0.0 shows REPAID. Any other value, including a
                // small remainder or a negative one, is shown in red as due.
                if (workshopSale.amountDue == 0.0) {
                    tvAmountDue.setTextColor(ContextCompat.getColor(itemView.context, R.color.primary))
                    tvAmountDue.text = "REPAID"
                    tvAmountDue.paintFlags = tvAmountDue.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()

                } else {
                    tvAmountDue.setTextColor(Color.RED)
                    tvAmountDue.text = "due ${Utils.formatAmountAlternative(workshopSale.amountDue.toFloat())}"
                    tvAmountDue.paintFlags = tvAmountDue.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                }

            }

            tvWriteOffHint.visibility = if (workshopSale.isWrittenOff) View.VISIBLE else View.GONE
            // With quantity 3, unit "kg" and price 50 this reads "3 kg, each at 50"; at quantity 1
            // or less the word "each" is left out.
            tvDescTxt.text = "${workshopSale.quantity} ${workshopSale.product.unitMeasurement}, ${if (workshopSale.quantity > 1) "each" else ""} at ${workshopSale.unitPrice}"
            // The repaid line is hidden when nothing has been paid, so a recycled row never keeps
            // the previous item's text.
            if (workshopSale.amountPaid > 0) {
                tvRepaidTxt.text = "Repaid ${Utils.formatAmountAlternative(workshopSale.amountPaid.toFloat())}"
                tvRepaidTxt.visibility = View.VISIBLE
            } else tvRepaidTxt.visibility = View.GONE
        }
    }
}
