/*
 * Shows sampling products as clickable rows and tracks which of them are selected. A tap adds the
 * product to the selection list or removes it, reports the whole list to the listener, and rebinds
 * that row, whose background then follows the list. Callers can also replace the product list or
 * the selection from outside, and either change redraws every row.
 */
package com.welneza.sampling.product

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.welneza.android.core.api.GlideApp
import com.welneza.android.core.base.BaseRecyclerViewHolder
import com.welneza.android.core.models.SamplingProduct
import com.welneza.sampling.R

class ProductAdapter : RecyclerView.Adapter<ProductAdapter.SamplingProductViewHolder>(), View.OnClickListener {

    private var data = listOf<SamplingProduct>()
    /**
     * Membership is tested with contains, so products are matched by equals; the list keeps them
     * in the order they were tapped.
     */
    private var selected = mutableListOf<SamplingProduct>()
    private var selectionListener : ProductSelectionListener? = null

    fun swapData(data : List<SamplingProduct> ) {
        this.data = data
        notifyDataSetChanged()
    }

    fun setSelectionListener(clickListener : ProductSelectionListener) {
        selectionListener = clickListener
    }

    /**
     * The getter returns the adapter's own list; the setter stores a new mutable copy, so later
     * taps never change the caller's list.
     */
    var selection : List<SamplingProduct>
        get() = selected
        set(selection) {
            this.selected = selection.toMutableList()
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent : ViewGroup , viewType : Int) : SamplingProductViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.sampling_product_list_item , parent , false)
        return SamplingProductViewHolder(view)
    }

    override fun onBindViewHolder(holder : SamplingProductViewHolder , position : Int) {
        // The listener and the tag are set on every bind because rows are recycled, and a reused
        // view must carry the position it now shows.
        holder.itemView.setOnClickListener(this)
        // The position is kept in the tag so onClick can find the product
        holder.itemView.tag = position
        val product = data[position]
        holder.setSelected(selected.contains(product))
        holder.bind(product)
    }

    override fun getItemCount() : Int = data.size

    override fun onClick(v : View) {
        // This flip is immediate feedback only; the rebind from notifyItemChanged below sets the
        // state and background again from the selection list. Example: with nothing selected,
        // tapping row 2 adds data[2], the listener gets [data[2]], and row 2 rebinds with the
        // green background.
        v.isSelected = !v.isSelected
        val product = data[v.tag as Int]
        if (selected.contains(product)) {
            selected.remove(product)
        } else {
            selected.add(product)
        }
        // The listener receives the adapter's own mutable list, the same one the selection getter
        // returns.
        selectionListener?.onSelectionUpdate(selected)
        notifyItemChanged(v.tag as Int)
    }

    interface ProductSelectionListener {
        fun onSelectionUpdate(selection : List<SamplingProduct>)

    }


    class SamplingProductViewHolder(itemView : View) : BaseRecyclerViewHolder<SamplingProduct>(itemView) {
        private val tvProductName : TextView = itemView.findViewById(R.id.tv_samplingProduct_list_name)
        private val ivProductImg : ImageView = itemView.findViewById(R.id.iv_samplingProduct_list_img)

        override fun bind(t : SamplingProduct) {
            tvProductName.text = t.item_name
            GlideApp.with(ivProductImg).load(t.productImage).into(ivProductImg)
        }

        /**
         * Both branches set a background because a recycled row would otherwise keep the color of
         * the product it showed before.
         */
        fun setSelected(selected : Boolean) {
            itemView.isSelected = selected
            if (selected) {
                itemView.setBackgroundColor(ContextCompat.getColor(itemView.context , R.color.transparent_green))
            } else {
                itemView.setBackgroundColor((ContextCompat.getColor(itemView.context , android.R.color.transparent)))
            }
        }

    }
}
