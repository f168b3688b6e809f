/*
 * Shows ProducedProduct items in a RecyclerView, with the product name, image, approval percentage
 * and a sentence of delivered and approved counts in each row. swapData replaces the list and
 * redraws every row, and bind reads the counts from each item to build the rate and the sentence.
 */
package com.welneza.sampling.workshopproduct

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.welneza.android.core.api.GlideApp
import com.welneza.android.core.api.WorkshopProductsQuery.ProducedProduct
import com.welneza.sampling.R

import kotlin.math.roundToInt

class WorkshopProductAdapter :
    RecyclerView.Adapter<WorkshopProductAdapter.WorkshopProductHolder>() {
    private var list = emptyList<ProducedProduct>()

    fun swapData(list: List<ProducedProduct>) {
        this.list = list
        notifyDataSetChanged()
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WorkshopProductHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.workshop_product_list_item, parent, false)
        return WorkshopProductHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: WorkshopProductHolder, position: Int) {
        holder.bind(list[position])
    }


    class WorkshopProductHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvProductName = itemView.findViewById<TextView>(R.id.tv_workshopProduct_name)
        private val ivProductImage = itemView.findViewById<ImageView>(R.id.iv_workshopProduct_img)
        private val tvProductApprovalRate = itemView.findViewById<TextView>(R.id.tv_workshopProduct_rate)
        private val tvProductDescription = itemView.findViewById<TextView>(R.id.tv_workshopProduct_description)
        fun bind(data: ProducedProduct) {
            // product()!! throws when the item has no product.
            val product = data.product()!!
            tvProductName.text = product.name()
            // When delivered is zero or less the rate is 0, which avoids a 0/0 NaN that roundToInt
            // would reject. Otherwise approved/delivered is scaled by 100 and rounded, so 3
            // approved of 4 delivered gives 0.75 × 100 = 75, shown as "75%". Both counts are
            // unwrapped with !!, so a null count throws.
            val approvalRate =
                if (data.workshopLifetimeDelivered()!! <= 0) 0
                else (((data.workshopLifetimeApproved()!! / data.workshopLifetimeDelivered()!!) * 100).roundToInt())
            tvProductApprovalRate.text = "$approvalRate%"
            tvProductDescription.text = when {
                // Zero or fewer approved selects the "none were approved" sentence, and any other
                // count prints both numbers.
                data.workshopLifetimeApproved()!! <= 0 -> {
                    "You delivered ${data.workshopLifetimeDelivered()} and none were approved."
                }
                else -> {
                    "You delivered ${data.workshopLifetimeDelivered()} and got ${data.workshopLifetimeApproved()} approved."
                }
            }
            // Decodes the image at 64×96 pixels and scales it with fitCenter, keeping its aspect
            // ratio inside those bounds.
            GlideApp.with(ivProductImage)
                .load(product.img())
                .override(64, 96)
                .fitCenter()
                .into(ivProductImage)
        }
    }
}
