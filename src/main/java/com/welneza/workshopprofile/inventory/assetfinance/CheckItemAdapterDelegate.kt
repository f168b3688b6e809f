/*
 * Draws the check-result rows: it claims any list position holding a CheckItem, inflates the row
 * layout and binds the condition text with a tick or cross icon. The view type number comes from
 * the constructor and is returned unchanged.
 */
package com.welneza.workshopprofile.inventory.assetfinance

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.welneza.android.core.R
import com.welneza.android.core.adapter.AdapterDelegate
import com.welneza.android.core.base.BaseRecyclerViewHolder

class CheckItemAdapterDelegate(private val viewType: Int) : AdapterDelegate<CheckItemAdapterDelegate.CheckItem>() {
    override fun getViewType(): Int {
        return viewType
    }

    override fun createViewHolder(parent: ViewGroup): BaseRecyclerViewHolder<CheckItem> {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.asset_finance_check_list_item, parent, false)
        return CheckVH(view)
    }

    override fun isForViewType(recyclerData: List<*>, i: Int): Boolean {
        // Matching is by runtime type alone, so every CheckItem in the list uses this delegate,
        // whatever its values.
        return recyclerData[i] is CheckItem
    }

    class CheckVH(itemView: View) : BaseRecyclerViewHolder<CheckItem>(itemView) {

        private val tvCondtion: TextView = itemView.findViewById(R.id.tv_condition)
        private val imageView: ImageView = itemView.findViewById(R.id.iv_Check)

        override fun bind(checkItem: CheckItem) {
            super.bind(checkItem)
            tvCondtion.text = checkItem.condition
            // Only isPass decides the icon: passing items get the tick and all others get the
            // cross.
            if (checkItem.isPass) {
                imageView.setImageResource(R.drawable.ic_check_black_24dp)
            } else {
                imageView.setImageResource(R.drawable.ic_clear_black_24dp)
            }
        }
    }

    /**
     * failTxt is not shown in the row. The fragment joins it into its status message when a check
     * fails.
     */
    class CheckItem(val condition: String, val isPass: Boolean, val failTxt: String) {

    }
}
