/*
 * Shows one material checkout request as a list row. The delegate claims every
 * InventoryCheckoutRequest in the adapter data and inflates a row for it. The holder then writes
 * the product name, a one-line request summary and a status label into that row. It also sets the
 * status text color on every bind, so a recycled row never keeps the color from its previous
 * request.
 */
package com.welneza.workshopprofile.inventory.materials

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.welneza.android.core.adapter.AdapterDelegate
import com.welneza.android.core.api.type.CheckoutStatus
import com.welneza.android.core.base.BaseRecyclerViewHolder
import com.welneza.android.core.models.InventoryCheckoutRequest
import com.welneza.workshopprofile.R

class MaterialRequestAdapterDelegate(private val viewType: Int) : AdapterDelegate<InventoryCheckoutRequest>() {

    override fun getViewType(): Int {
        return viewType
    }

    override fun createViewHolder(parent: ViewGroup): BaseRecyclerViewHolder<InventoryCheckoutRequest> {
        return MaterialRequestViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.raw_material_request_list_item, parent, false))
    }

    /**
     * Only the item's type is checked, so every InventoryCheckoutRequest in the data goes to this
     * delegate whatever its status.
     */
    override fun isForViewType(recyclerData: List<*>, position: Int): Boolean {
        return recyclerData[position] is InventoryCheckoutRequest
    }

    inner class MaterialRequestViewHolder(itemView: View) : BaseRecyclerViewHolder<InventoryCheckoutRequest>(itemView) {
        private val tvMaterialName = itemView.findViewById<TextView>(R.id.tv_materialRequest_name)
        private val tvQtyRequested = itemView.findViewById<TextView>(R.id.tv_materialRequest_qty_requested)
        private val tvStatus = itemView.findViewById<TextView>(R.id.tv_materialRequest_status)
        /**
         * Read once from the freshly inflated layout, before any bind changes the color, so a
         * recycled row can be reset to the layout's own color.
         */
        private val defaultStatusColors = tvStatus.textColors

        override fun bind(t: InventoryCheckoutRequest) {
            super.bind(t)

            tvMaterialName.text = t.productName
            // For example, 5 requested with unit "kg" gives "Requested 5 kg on " followed by the
            // request's local formatted date.
            tvQtyRequested.text = "Requested ${t.requestedQty} ${t.productUnitMeasurement} on ${t.localFormattedDate()}"
            // Only the UNAPPROVED raw value is renamed; every other status, including null, is
            // shown exactly as stored.
            val status = if (t.status == CheckoutStatus.UNAPPROVED.rawValue()) "Pending Approval" else t.status
            tvStatus.text = status
            // Only a pending or null status gets the gold color; any other status gets the layout's
            // original color.
            if (status == null || status == "Pending Approval") {
                tvStatus.setTextColor(ContextCompat.getColor(itemView.context, R.color.goldish_vrp))
            } else {
                tvStatus.setTextColor(defaultStatusColors)
            }
        }

    }
}
