/*
 * Shows deliveries in a RecyclerView and can add one progress row at the end while more items
 * load. Callers fill the list with swapData, which merges, or lazySwapData, which appends, and
 * they toggle the progress row with setLazyLoading. Each delivery row stores its adapter position
 * in its view tag when it is bound, and onClick reads that tag to pass the order code, type and id
 * to the listener.
 */
package com.welneza.android.soko.main.archive.adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.welneza.android.core.api.GlideApp
import com.welneza.android.core.base.BaseRecyclerViewHolder
import com.welneza.android.core.base.LazyLoadProgressHolder
import com.welneza.android.core.models.Delivery
import com.welneza.android.core.utils.DataFormatter
import com.welneza.android.soko.R
import java.util.ArrayList

class DeliveriesAdapter(context: Context, private val clickListener: DeliveryClickListener?): RecyclerView.Adapter<RecyclerView.ViewHolder>(), View.OnClickListener{
    
    /**
     * The list behind every row; the progress row, when shown, sits one past its end.
     */
    private var deliveries: ArrayList <Delivery > = ArrayList()
    private val mInflater: LayoutInflater = LayoutInflater.from(context)
    private val TAG = DeliveriesAdapter::class.java.simpleName
    /**
     * When true, getItemCount reports one extra row and getItemViewType marks the last position as
     * TYPE_LOADING.
     */
    private var lazyLoading: Boolean = false

    /**
     * With an empty list, the passed list itself is adopted and not copied. Otherwise each
     * incoming item that equals a held one replaces it in place, and the rest are appended: [A, B]
     * merged with [B', C], where B' equals B, gives [A, B', C].
     */
    fun swapData(deliveries: ArrayList <Delivery >) {
        if(this.deliveries.isNotEmpty()) for (d in deliveries) {
            if (this.deliveries.contains(d)) {
                val index = this.deliveries.indexOf(d)
                this.deliveries[index] = d
            } else this.deliveries.add(d)

        } else this.deliveries = deliveries

        notifyDataSetChanged()
    }

    /**
     * Appends everything, then notifies only the new range: with 10 held and 5 added, this is
     * notifyItemRangeInserted(10, 5). Starting from empty, it does a full refresh.
     */
    fun lazySwapData(deliveries: ArrayList<Delivery>) {
        Log.d(TAG, "lazySwapData: ${deliveries.size}")
        val addedItemCount = deliveries.size
        val sizeBefore = this.deliveries.size
        for (d in deliveries){
            this.deliveries.add(d)
        }
        if(sizeBefore != 0)notifyItemRangeInserted(sizeBefore, addedItemCount)
        else notifyDataSetChanged()

    }

    /**
     * The order of the two steps matters. When turning the row on, the flag is set first so
     * itemCount - 1 points at the new row. When turning it off, the removal is notified before the
     * flag is cleared, while itemCount - 1 still points at the row. With 10 deliveries, both cases
     * use position 10.
     */
    fun setLazyLoading(lazyLoading: Boolean) {
        if(lazyLoading){
            this.lazyLoading = lazyLoading
            notifyItemInserted(itemCount - 1)
        }else{
            notifyItemRemoved(itemCount - 1)
            this.lazyLoading = lazyLoading
        }
    }


    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val deliveryHolder: RecyclerView.ViewHolder
        // The view type from getItemViewType picks the layout; every type other than TYPE_LOADING
        // gets a delivery row.
        if(i == TYPE_LOADING){
            val v = mInflater.inflate(R.layout.lazy_load_progress_holder,viewGroup,false)
            deliveryHolder = LazyLoadProgressHolder(v)
        }
        else {
            val view = mInflater.inflate(R.layout.single_delivery_unread, viewGroup, false)
            deliveryHolder = DeliveryHolder(view)
        }
        return deliveryHolder
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {

        // onClick reads the position back from this tag; only delivery rows get the click
        // listener.
        viewHolder.itemView.tag = i
        if(viewHolder is DeliveryHolder) {
            viewHolder.bind(deliveries[i])
            viewHolder.itemView.tag = i
            viewHolder.itemView.setOnClickListener(this)
        }
    }

    override fun getItemCount(): Int {
        return if(lazyLoading)deliveries.size+1
        else deliveries.size
    }

    override fun getItemViewType(position: Int): Int {
        // Delivery rows keep the default view type, 0, which is distinct from TYPE_LOADING.
        return if(lazyLoading && position == itemCount-1)TYPE_LOADING
        else super.getItemViewType(position)
    }


    override fun onClick(v: View) {
        // The tag holds the position from the last bind, so it indexes deliveries directly.
        val position = v.tag as Int
        clickListener?.onDeliveryClick(deliveries[position].order_code,
                deliveries[position].order_type,
                deliveries[position].order_id.toLong())
    }



    open class DeliveryHolder(view: View): BaseRecyclerViewHolder<Delivery>(view) {

        private val TAG = javaClass.simpleName
        // delivery details views
        private val tvDeliveryDelivered: TextView = view.findViewById(R.id.tvDelivery_delivered)
        private val tvDeliveryApproved: TextView  = view.findViewById(R.id.tvDelivery_approved)
        private val tvDeliveryRejected: TextView = view.findViewById(R.id.tvDelivery_rejected)
        private val tvDeliveryReturned: TextView = view.findViewById(R.id.tvDelivery_returned)
        private val tvDeliveryDate: TextView = view.findViewById(R.id.tvSingle_delivery_date)

        // order view
        private val tvDeliveryItemName: TextView = view.findViewById(R.id.tvSingle_delivery_item_name)
        private val tvDeliveryTotalItems: TextView = view.findViewById(R.id.tvSingle_delivery_item_total)
        private val tvDeliveryPoName: TextView = view.findViewById(R.id.tvSingle_delivery_po_name)
        private var tvDeliveryStatus: TextView = view.findViewById(R.id.tvSingle_delivery_status)
        private var ivItemImage: ImageView = view.findViewById(R.id.ivSingle_delivery_image)

        private var tvRejectionNotes: TextView = view.findViewById(R.id.tv_rejection_notes)



        /**
         * Fills every view from the delivery; the four counts are shown with a trailing space, and
         * the delivered count is also used as the item total.
         */
        override fun bind(delivery: Delivery) {
            super.bind(delivery)
            val delivered = delivery.total_delivered
            val approved = delivery.total_approved
            val rejected = delivery.total_rejected
            val returned = delivery.total_returned

            tvDeliveryApproved.text = "$approved "
            tvDeliveryDelivered.text = "$delivered "
            tvDeliveryRejected.text = "$rejected "
            tvDeliveryReturned.text = "$returned "
            tvDeliveryTotalItems.text = "$delivered Items"

            // These fields are cleared before the optional fills below, so a recycled holder does
            // not keep the previous row's names when order_name or product is null.
            tvDeliveryPoName.text = ""
            tvDeliveryItemName.text = ""

            delivery.order_name?.let { tvDeliveryPoName.text =
                    DataFormatter.capitaliseText(it.trim())
            }

            if(delivery.product != null){
                tvDeliveryItemName.text =
                        DataFormatter.capitaliseText(delivery.product.item_name!!.trim())
            }

            var imageUrl: String?
            try{
                imageUrl = delivery.product?.image
            }catch (e: NullPointerException){
                Log.e(TAG, "renderViews: $e" )
                imageUrl = "http://aasdf.jpg"
            }


            // Glide loads the product image into the row, fitted to the centre and downsampled to
            // fit inside the view.
            GlideApp.with(ivItemImage.context)
                    .load(imageUrl)
                    .fitCenter()
                    .downsample(DownsampleStrategy.CENTER_INSIDE)
                    .into(ivItemImage)

            tvDeliveryDate.text = DataFormatter.formatDate(delivery.delivery_date_timestamp)
        }
    }

    /**
     * Gets the order code, order type and order id of the tapped delivery row.
     */
    interface DeliveryClickListener{
        fun onDeliveryClick(orderCode:String?, orderType:String?, orderId:Long?)
    }

    companion object {
        // view type of the lazy-load progress row
        private const val TYPE_LOADING = 2
    }
}
