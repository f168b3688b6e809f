/*
 * Renders RawMaterial rows for the adapter. It claims any position holding a RawMaterial, inflates
 * the row layout, and on every bind dims the name and cost text when the supplied check is false.
 * One delegate instance is the click listener for every row. A click reads the position from the
 * row tag and forwards it, with a fresh result of the check and a refusal message, to the
 * registered MaterialClickListener. Because the check runs again at bind and at click, a row's
 * look and its click outcome can differ if the order state changes in between.
 */
package com.welneza.workshopprofile.inventory.materials

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.welneza.android.core.adapter.AdapterDelegate
import com.welneza.android.core.base.BaseRecyclerViewHolder
import com.welneza.android.core.models.RawMaterial
import com.welneza.android.core.utils.Utils
import com.welneza.workshopprofile.R

class MaterialAdapterDelegate(private val adapterViewType: Int,
                              private val workshopHasActiveOrderCheck: () -> Boolean
) : AdapterDelegate<RawMaterial>(), View.OnClickListener {

    private var materialClickListener: MaterialClickListener? = null

    /**
     * returns the view type that this adapter works with
     */
    override fun getViewType(): Int {
        return adapterViewType
    }

    /**
     * create an instance of a view holder that this delegate works with
     */
    override fun createViewHolder(parent: ViewGroup): BaseRecyclerViewHolder<RawMaterial> {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.raw_material_list_item, parent, false)
        return MaterialViewHolder(view)
    }

    /**
     * bind the data to the view
     */
    override fun bindViewHolder(t: RawMaterial, holder: BaseRecyclerViewHolder<RawMaterial>) {
        (holder as MaterialViewHolder).updateViewStatus(workshopHasActiveOrderCheck.invoke())
        // Every row shares this one listener, so the tapped row is identified only through its
        // itemView tag.
        holder.itemView.setOnClickListener(this)
        super.bindViewHolder(t, holder)
    }

    /**
     * returns true if this delegate works with the list os item types at the specified position of
     * the list
     */
    override fun isForViewType(list: List<*>?, position: Int): Boolean {
        // Throws if the list is null. Otherwise it matches on runtime type alone, so any
        // RawMaterial at that position is claimed.
        return list!![position] is RawMaterial
    }

    fun setClickListener(materialClickListener: MaterialClickListener) {
        this.materialClickListener = materialClickListener
    }

    /**
     * Clicks are dropped silently until setClickListener is called. The pair's first value is the
     * check at click time, and its second is the text to show when that value is false.
     */
    override fun onClick(v: View) {
        materialClickListener?.onMaterialClick(v.tag as Int, workshopHasActiveOrderCheck.invoke() to
                "You cannot make material request. You do not have any active orders")
    }

    private class MaterialViewHolder constructor(itemView: View
    ) : BaseRecyclerViewHolder<RawMaterial>(itemView) {

        private val tvMaterialName: TextView = itemView.findViewById(R.id.tv_material_name)

        private val tvMaterialUnitCost: TextView = itemView.findViewById(R.id.tv_material_unitCost)


        override fun bind(t: RawMaterial) {
            super.bind(t)

            tvMaterialName.text = t.name
            // The price is converted to Float before formatting. For unitPrice 12 and
            // unitMeasurement "kg", the text is formatAmount(12.0f) followed by " per kg".
            tvMaterialUnitCost.text = "${Utils.formatAmount(t.unitPrice.toFloat())} per ${t.unitMeasurement}"

        }


        /**
         * Only the look changes here; clicks still arrive, and onClick decides whether they are
         * allowed.
         */
        fun updateViewStatus(enabled: Boolean) {
            tvMaterialName.isEnabled = enabled
            tvMaterialUnitCost.isEnabled = enabled
        }

    }

    interface MaterialClickListener {
        /**
         * When fulfil.first is true the request may go ahead; otherwise fulfil.second explains why
         * not.
         */
        fun onMaterialClick(position: Int, fulfil: Pair<Boolean, String>)

    }
}
