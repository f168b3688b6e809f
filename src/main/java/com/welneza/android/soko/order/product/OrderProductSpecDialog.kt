/*
 * Shows one order product in a full-screen, untitled dialog. newInstance puts the OrderProduct
 * parcel and the order name into the arguments. onViewCreated checks both, fills the header,
 * price, sku, spec text and image from the parcel, then the delivery counts, and only then asks
 * OrderProdSpecPresenter for extra details. When the presenter calls onDataLoad, setUpExtraDetails
 * adds complexity, materials and quantity, and can replace the price line with a per-unit-name
 * form. onDismiss cancels any request still pending, and tapping the image opens
 * ProductImageActivity.
 */
package com.welneza.android.soko.order.product

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment

import butterknife.ButterKnife

import com.welneza.android.core.analytics.SokoAnalytics
import com.welneza.android.core.api.GlideApp
import com.welneza.android.core.api.OrderProductDetailsQuery
import com.welneza.android.core.api.datamanager.ProductDataManager
import com.welneza.android.core.models.OrderProduct
import com.welneza.android.core.models.Product
import com.welneza.android.core.utils.DataFormatter
import com.welneza.android.soko.R

class OrderProductSpecDialog : DialogFragment(), View.OnClickListener, OrderProductViewContract.View {

    private val TAG = javaClass.simpleName
    /**
     * Assigned from the arguments in onViewCreated; every setUp method reads it, so none may run
     * earlier.
     */
    private lateinit var orderProduct: OrderProduct
    private lateinit var product: Product
    /**
     * Stays null until onViewCreated, so the safe call in onDismiss does nothing if the view was
     * never created.
     */
    private var presenter: OrderProdSpecPresenter? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Drops the window title bar; the window is asserted non-null here.
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.product_spec_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ButterKnife.bind(this, view)
        // Both keys are required; newInstance always sets them. A missing arguments bundle fails
        // earlier, at the !! assertion.
        if (!arguments!!.containsKey(ORDER_PRODUCT_EXTRA)) throw IllegalStateException("You must pass an order product extra in the extras bundle")
        if (!arguments!!.containsKey(ORDER_EXTRA)) throw IllegalStateException("You must pass an order in the extras bundle")

        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        toolbar.setNavigationOnClickListener { this.dismiss()}
        // The order matters: orderProduct and product must be set before setUpDetails and
        // setUpDetailSummary read them. The request is started last, so its result can overwrite
        // the price text that setUpDetails wrote.
        orderProduct = arguments!!.getParcelable(ORDER_PRODUCT_EXTRA)!!
        presenter = OrderProdSpecPresenter(ProductDataManager.getInstance(), this)
        product = orderProduct.product!!
        // The page label is "<sku>::<order name>", built from the product sku and the ORDER_EXTRA
        // string.
        SokoAnalytics.getInstance().logPageView("Product Specs", "${product.item_sku}::${arguments!!.getString(ORDER_EXTRA)!!}")
        setUpDetails()
        setUpDetailSummary()
        presenter!!.getOrderProduct(orderProduct.id)
    }

    override fun onDataLoad(orderProduct: OrderProductDetailsQuery.OrderProduct) {
        setUpExtraDetails(orderProduct)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        presenter?.unSub()
    }

    override fun getTheme(): Int {
        return R.style.OrderPageFullScreen
    }

    override fun onClick(v: View) {
        // Only the summary image registers this listener (in setUpDetails), so any other id is
        // ignored.
        when (v.id) {
            R.id.ivProduct_summary_image -> {
                val intent = Intent(context, ProductImageActivity::class.java)
                intent.putExtra("product", product)
                startActivity(intent)
            }
        }
    }

    private fun setUpDetails() {
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = DataFormatter.capitaliseText(product.item_name)
        requireView().findViewById<TextView>(R.id.tvProduct_summary_item_name).setText(DataFormatter.capitaliseText(product.item_name))

        // Placeholder price line such as "<formatted price> per unit". setUpExtraDetails replaces
        // it when a unit measurement exists.
        val priceText = String.format("%s per unit", DataFormatter.formatPaymentString(orderProduct.unit_price.toString()))
        requireView().findViewById<TextView>(R.id.tvProduct_summary_item_price).text = priceText
        requireView().findViewById<TextView>(R.id.tvProduct_summary_item_sku).text = "sku: ${product.item_sku}"
        // A null or empty description falls back to a string resource; the text is rendered as
        // HTML.
        val spec = if (product.description.isNullOrEmpty()) getString(R.string.no_spec_default_text) else product.description
        requireView().findViewById<TextView>(R.id.tvPo_product_spec).setText(Html.fromHtml(spec))

        val url = try {
            product.image
        } catch (e: NullPointerException) {
            e.printStackTrace()
            "http://aasdf.jpg"
        }
        // Loads the image resized to 1280x720, with the same placeholder drawable shown while
        // loading and on error.
        val request = GlideApp.with(context!!)
                .load(url)
                .override(1280, 720)
                .optionalCenterCrop()
                .placeholder(R.drawable.picasso_placeholder_drawable)
                .error(R.drawable.picasso_placeholder_drawable)
        request.into(requireView().findViewById<ImageView>(R.id.ivProduct_summary_image))
        requireView().findViewById<ImageView>(R.id.ivProduct_summary_image).setOnClickListener(this)
    }

    /**
     * Uses only the first spec entry. An empty specs list leaves the view unchanged, and a null
     * list throws at the assertion.
     */
    fun setUpExtraDetails(opExtras: OrderProductDetailsQuery.OrderProduct){
        if(opExtras.product().specs()!!.isNotEmpty()){
            val productSpec = opExtras.product().specs()!!
            requireView().findViewById<TextView>(R.id.tvProduct_complexity).text = "Design Complexity: ${productSpec[0].productComplexity().toString().toLowerCase()}"
            val materials = productSpec[0].materials()!!
            if(materials.isNotEmpty()){
                val materialsBuilder = StringBuilder()
                // Joins the names with ", " except after the last one, so ["cotton", "silk"]
                // becomes "cotton, silk" and a single name gets no comma.
                for (i in materials.indices) {
                    if (materials.size - 1 != i) {
                        materialsBuilder.append(materials[i].name() + ", ")
                    }else{
                        materialsBuilder.append(materials[i].name())
                    }
                }
                requireView().findViewById<TextView>(R.id.tvProduct_materials).text = "Materials: $materialsBuilder"
            }
            val uom = productSpec[0].unitMeasurement()
            // Quantity and the per-unit price are written only when the first spec has a unit
            // measurement.
            if(uom != null){
                // For example, a quantity of 50 and the unit "Pieces" give "50 Pieces ordered at
                // ".
                requireView().findViewById<TextView>(R.id.tvProduct_order_quantity).text = String.format("%s %s ordered at ", opExtras.orderQuantity(), uom.name())

                // unit name in singular form, e.g. "pieces" -> "piece"
                requireView().findViewById<TextView>(R.id.tvProduct_summary_item_price).text = String.format("%s per %s", DataFormatter.formatPaymentString(orderProduct.unit_price.toString()), uom.name().toLowerCase().substring(0, uom.name().length-1))
            }
        }
    }

    private fun setUpDetailSummary() {
        // All six counts are asserted non-null, so any null one throws during onViewCreated.
        val required = orderProduct.order_quantity!!
        val rejected = orderProduct.unitsRejected!!
        val approved = orderProduct.total_approved!!
        val returned = orderProduct.unitsReturned!!
        val delivered = orderProduct.total_delivered!!
        val pending = orderProduct.unitsPendingDelivery!!

        // Concatenating with "" just turns each count into its string form.
        requireView().findViewById<TextView>(R.id.tvDelivery_required).text = "" + required.toString()
        requireView().findViewById<TextView>(R.id.tvDelivery_approved).text = "" + approved.toString()
        requireView().findViewById<TextView>(R.id.tvDelivery_rejected).text = "" + rejected.toString()
        requireView().findViewById<TextView>(R.id.tvDelivery_returned).text = "" + returned.toString()
        requireView().findViewById<TextView>(R.id.tvDelivery_delivered).text = "" + delivered.toString()
        requireView().findViewById<TextView>(R.id.tvDelivery_pending).text = "" + pending.toString()
    }

    companion object {
        val ORDER_PRODUCT_EXTRA = "order_prod_extra"
        /**
         * This key holds the order name string, which is used only in the analytics page label.
         */
        val ORDER_EXTRA = "deliveries_extra"

        /**
         * Builds the dialog with the two argument keys that onViewCreated requires.
         */
        fun newInstance(orderProduct: OrderProduct, orderName: String): OrderProductSpecDialog {
            val dialog = OrderProductSpecDialog()
            val bundle = Bundle()
            bundle.putParcelable(ORDER_PRODUCT_EXTRA, orderProduct)
            bundle.putString(ORDER_EXTRA, orderName)
            dialog.arguments = bundle
            return dialog
        }
    }
}
