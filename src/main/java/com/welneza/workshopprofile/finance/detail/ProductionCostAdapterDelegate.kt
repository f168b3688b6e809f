/*
 * Renders ProductionCost entries as list rows for a delegate-based adapter. It claims any position
 * whose item is a ProductionCost, inflates the production cost item layout, and binds the name,
 * description, date and amount through an inner holder. The constructor supplies the view type
 * number, so the host adapter must give each delegate a distinct value.
 */
package com.welneza.workshopprofile.finance.detail

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.welneza.android.core.adapter.AdapterDelegate
import com.welneza.android.core.base.BaseRecyclerViewHolder
import com.welneza.android.core.models.ProductionCost
import com.welneza.android.core.utils.Utils
import com.welneza.workshopprofile.R

import java.text.SimpleDateFormat
import java.util.Calendar

class ProductionCostAdapterDelegate(private val type: Int) : AdapterDelegate<ProductionCost>() {
    override fun getViewType(): Int {
        return type
    }

    override fun createViewHolder(parent: ViewGroup?): BaseRecyclerViewHolder<ProductionCost> {
        val v = LayoutInflater.from(parent!!.context).inflate(R.layout.production_cost_list_item,
                parent, false)
        return ProductionCostHolder(v)
    }

    override fun isForViewType(items: MutableList<*>?, position: Int): Boolean {
        // A null items list throws here because of !!.
        return items!![position] is ProductionCost
    }

    inner class ProductionCostHolder(itemView: View) : BaseRecyclerViewHolder<ProductionCost>(itemView) {
        private val tvTitle: TextView = itemView.findViewById(R.id.tv_productionCost_title)
        private val tvDesc: TextView = itemView.findViewById(R.id.tv_productionCost_desc)
        private val tvAmount: TextView = itemView.findViewById(R.id.tv_productionCost_amount)
        private val tvDate: TextView = itemView.findViewById(R.id.tv_productionCost_date)

        init {
            // The date row is hidden when the holder is created, although bind still fills its
            // text.
            tvDate.visibility = View.GONE
        }

        override fun bind(item: ProductionCost) {
            tvTitle.text = item.name
            tvDesc.text = item.desc

            val date = Calendar.getInstance()
            // transactionTime is treated as seconds and scaled to milliseconds: for example,
            // 1,600,000,000 becomes 1,600,000,000,000 ms.
            date.timeInMillis = item.transactionTime * 1000
            tvDate.text = simpleDateFormat.format(date.time)

            // The amount is parsed from its stored value. If it can't be parsed, the error is
            // reported to Crashlytics and the row shows a formatted zero without the minus sign.
            try {
                val amount = item.amount.toFloat()
                tvAmount.text = "- ${Utils.formatAmount(amount)}"
            } catch (e: NumberFormatException) {
                FirebaseCrashlytics.getInstance().recordException(e)
                tvAmount.text = Utils.formatAmount(0f)
            }
        }
    }

    /**
     * One "MMM dd" formatter per delegate, using the default locale, is shared by all of its
     * holders.
     */
    val simpleDateFormat = SimpleDateFormat("MMM dd")
}
