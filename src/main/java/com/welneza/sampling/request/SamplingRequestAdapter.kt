/*
 * Shows SamplingRequest items in a RecyclerView, with a product image, product name and status
 * sentence in each row. swapData replaces the whole list, and onBindViewHolder passes each item to
 * the holder's bind, which loads the image through GlideApp and turns allocationStatus into text.
 */
package com.welneza.sampling.request

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.welneza.android.core.api.GlideApp
import com.welneza.android.core.base.BaseRecyclerViewHolder
import com.welneza.android.core.models.SamplingRequest
import com.welneza.sampling.R

class SamplingRequestAdapter :
    RecyclerView.Adapter<SamplingRequestAdapter.SamplingRequestViewHolder>() {
    private var data = emptyList<SamplingRequest>()

    /**
     * Keeps the given list by reference and calls notifyDataSetChanged, so every visible row
     * rebinds with no diffing.
     */
    fun swapData(data: List<SamplingRequest>) {
        this.data = data
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SamplingRequestViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.sampling_request_list_item, parent, false)
        return SamplingRequestViewHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: SamplingRequestViewHolder, position: Int) {
        holder.bind(data[position])
    }

    class SamplingRequestViewHolder(itemView: View) : BaseRecyclerViewHolder<SamplingRequest>(itemView) {
        private val productImage = itemView.findViewById<ImageView>(R.id.iv_sampling_request_productImg)
        private val tvProductName = itemView.findViewById<TextView>(R.id.tv_sampling_request_productName)
        private val tvRequestStatus = itemView.findViewById<TextView>(R.id.tv_sampling_request_status)
        override fun bind(t: SamplingRequest) {
            // t.product!! throws when a request has no product, so every bound item must carry
            // one.
            GlideApp.with(productImage)
                .load(t.product!!.image)
                .into(productImage)

            tvProductName.text = t.productName

            // The status is matched as a case-sensitive substring, and "approved" is checked
            // before "pending", so a status containing both gets the approved message. A null
            // status fails both checks and is passed to the TextView as it is.
            when {
                t.allocationStatus?.contains("approved") == true -> {
                    tvRequestStatus.text =
                        "Your request was approved. Please wait while we assign you a sampling order"
                }
                t.allocationStatus?.contains("pending") == true -> {
                    tvRequestStatus.text =
                        "Your request is being reviewed"
                }
                else -> {
                    tvRequestStatus.text =
                        t.allocationStatus
                }
            }
        }
    }
}
