/*
 * Shows one purchase order: reads the order id, code and type from the hosting activity's intent,
 * builds a PoActivityPresenter with this fragment as its view, and asks it to load the order. The
 * presenter answers through the PoActivityView callbacks; each order it delivers is stored in
 * `order` and pushed by bindOrderData into the detail holder and four list adapters. Accepting
 * goes through a policy compliance dialog whose onTermsAccepted callback asks the presenter to
 * accept. Rejecting either collects a reason in OrderRejectReasonDialog or rejects at once with an
 * empty reason. Nearly every click handler reads `order!!`, so they expect a first load or
 * check-in result to have set it.
 */
package com.welneza.android.soko.order

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import com.welneza.android.core.OrderRejectReasonDialog
import com.welneza.android.core.adapter.ListHeaderItemDelegate
import com.welneza.android.core.analytics.SokoAnalytics
import com.welneza.android.core.api.datamanager.ProductDataManager
import com.welneza.android.core.feedback.FeedbackProviderFragment
import com.welneza.android.core.models.Compliance
import com.welneza.android.core.models.ListOrderItem
import com.welneza.android.core.models.OrderCompat
import com.welneza.android.core.models.OrderProduct
import com.welneza.android.core.policy.PolicyComplianceDialog
import com.welneza.android.soko.R
import com.welneza.android.soko.checkin.ProgressCheckinActivity
import com.welneza.android.soko.order.OrderDetailDelegate.OrderDetailHolder
import com.welneza.android.soko.order.delivery.OrderDeliveryAdapter
import com.welneza.android.soko.order.payment.OrderDeductionAdapter
import com.welneza.android.soko.order.payment.OrderPaymentAdapter
import com.welneza.android.soko.order.product.OrderProductAdapterDelegate
import com.welneza.android.soko.order.product.OrderProductSpecDialog
import com.welneza.android.soko.order.product.ProductAdapter
import com.welneza.android.soko.order.product.ProductImageActivity
import com.welneza.workshopprofile.inventory.materials.MaterialManagerFrag

import java.util.ArrayList
import java.util.Collections

class PurchaseOrderFragment : FeedbackProviderFragment(),
        ListHeaderItemDelegate.HeaderActionClickListener, PoActivityView, PolicyComplianceDialog.TermAcceptListener,
        OrderProductAdapterDelegate.ProductClickCallback, OrderRejectReasonDialog.RejectMessageListener {

    /**
     * Latest order shown on screen; null until onOrderChange runs, then replaced by each presenter
     * update, detail change or check-in result.
     */
    @JvmField
    var order: OrderCompat? = null
    /**
     * Created in onViewCreated and unsubscribed in onDestroyView, so its lifetime follows the
     * fragment's view rather than the fragment.
     */
    @JvmField
    var presenter: PoActivityPresenter? = null
    private var alertDialog: AlertDialog? = null
    private var orderDetailHolder: OrderDetailHolder? = null

    /**
     * One dialog is shared by the accept, refresh and reject progress states, so only one message
     * can show at a time; onPause drops it and onResume builds a new one.
     */
    private var progressDialog: ProgressDialog? = null

    private var productAdapter: ProductAdapter? = null
    private var orderPaymentAdapter: OrderPaymentAdapter? = null
    private var orderDeliveryAdapter: OrderDeliveryAdapter? = null
    private var orderDeductionAdapter: OrderDeductionAdapter? = null
    /**
     * Kept in a field so the Retry action inside the snackbar can dismiss the snackbar that owns
     * it.
     */
    private var snackbar: Snackbar? = null
    /**
     * List dialog for the full deliveries or payments list, shown under its class simple name as
     * tag.
     */
    private var genericListDialog: GenericListDialog? = null

    private var mkPerdiemReq: TextView? = null

    private var policyComplianceDialog: PolicyComplianceDialog? = null

    /**
     * Request code matched in onActivityResult to pick out the result of the progress check-in
     * screen.
     */
    private val CHECKIN_REQUEST_CODE = 777

    init {
        // Without this the fragment is never asked to build its menu, so the retry item from
        // menu_po_activity would not appear.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_po_view, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Extras come from the hosting activity's intent, not fragment arguments; a missing id
        // yields the -1 default.
        val orderId = this.activity!!.intent.getLongExtra(ORDER_ID_EXTRA, -1)
        val orderCode = this.activity!!.intent.getStringExtra(ORDER_CODE_EXTRA)
        val orderType = this.activity!!.intent.getStringExtra(ORDER_TYPE_EXTRA)

        // Fail fast before any presenter exists: an intent without ORDER_ID_EXTRA gives -1 and
        // throws, and a null or empty code or type throws as well.
        if (orderId <= -1)
            throw IllegalStateException("no order id passed")

        if (orderCode == null || orderCode.isEmpty())
            throw IllegalStateException("no order code passed")

        if (orderType == null || orderType.isEmpty())
            throw IllegalStateException("no order_type passed")

        // Shared data manager instance handed to the presenter for its order requests.
        val dataManager = ProductDataManager.getInstance()

        // The presenter is given this fragment as its view, so its results come back through
        // onOrderChange, showProgress, onError and the other overrides below.
        presenter = PoActivityPresenter(orderId, orderType, this, dataManager)
        progressDialog = ProgressDialog(context)
        orderDetailHolder = OrderDetailHolder(view)

        // The delivery and payment adapters report header "see more" taps to
        // onHeaderActionClicked; the product adapter reports product taps through
        // ProductClickCallback.
        orderDeliveryAdapter = OrderDeliveryAdapter()
        orderDeliveryAdapter!!.setActionStringClickListener(this)
        productAdapter = ProductAdapter(this)
        orderPaymentAdapter = OrderPaymentAdapter()
        orderPaymentAdapter!!.setActionStringListener(this)
        orderDeductionAdapter = OrderDeductionAdapter()

        // Each of the four lists gets its own vertical LinearLayoutManager before its adapter is
        // attached.
        view.findViewById<RecyclerView>(R.id.rv_deliveries).layoutManager = LinearLayoutManager(context)
        view.findViewById<RecyclerView>(R.id.rv_payments).layoutManager = LinearLayoutManager(context)
        view.findViewById<RecyclerView>(R.id.rv_deductions).layoutManager = LinearLayoutManager(context)
        view.findViewById<RecyclerView>(R.id.rv_product_list).layoutManager = LinearLayoutManager(context!!)

        view.findViewById<RecyclerView>(R.id.rv_product_list).adapter = productAdapter
        view.findViewById<RecyclerView>(R.id.rv_deliveries).adapter = orderDeliveryAdapter
        view.findViewById<RecyclerView>(R.id.rv_payments).adapter = orderPaymentAdapter
        view.findViewById<RecyclerView>(R.id.rv_deductions).adapter = orderDeductionAdapter
        mkPerdiemReq = view.findViewById(R.id.tv_order_makePerdiemReq)

        // The per-diem request replaces everything in lly_root_po with MaterialManagerFrag built
        // from this order's code, type and value, and adds the swap to the back stack so Back
        // returns to the order.
        mkPerdiemReq!!.setOnClickListener {

            val code: String = order!!.orderItem.orderCode
            val type: String = order!!.orderItem.orderType
            val amount: Double = order!!.orderItem.value

            val materialManagerFrag: Fragment = MaterialManagerFrag.newInstance(code, type, amount, true)
            val fragmentTransaction: FragmentTransaction = fragmentManager!!.beginTransaction()
            fragmentTransaction.replace(R.id.lly_root_po, materialManagerFrag, MaterialManagerFrag::class.java.simpleName)
            fragmentTransaction.addToBackStack(null)
            fragmentTransaction.commit()
        }

        // Accept does not call the presenter directly: it opens the compliance dialog, and only
        // its onTermsAccepted callback triggers the accept request.
        view.findViewById<MaterialButton>(R.id.tv_poBtnAccept).setOnClickListener {

            //get compliance that actioned on accept
            val compliances: ArrayList<Compliance> = ArrayList()
            // Flattens every compliance list in the map and keeps only entries whose trigger
            // actions include the order accept action; for example two lists of which one holds a
            // single matching entry give a one-element list.
            order!!.orderItem.compliance.values.forEach { complianceList: List<Compliance> ->
                compliances.addAll(complianceList.filter { it ->
                    it.triggerActions.contains("com.welneza.android:order/accept")
                })
            }

            // Stored in a field so the listener can be attached here and re-attached when the
            // dialog is found again after the view is rebuilt.
            policyComplianceDialog = PolicyComplianceDialog.newInstance(order!!.orderItem, compliances)

            policyComplianceDialog!!.attachListener(this)
            policyComplianceDialog!!.show(fragmentManager!!, PolicyComplianceDialog::class.java.simpleName)
        }

        // Asks whether to give a reason: Yes opens OrderRejectReasonDialog, whose text returns
        // through onRejectMessageSet; No rejects at once with an empty reason.
        view.findViewById<MaterialButton>(R.id.tv_poBtnReject).setOnClickListener {
            MaterialAlertDialogBuilder(context!!)
                    .setMessage("Would you like to provide a reason for not accepting this order?")
                    .setPositiveButton("Yes") { _, _ ->
                        order!!.orderItem.let {
                            OrderRejectReasonDialog.showUp(fragmentManager!!, it)
                                    .setRejectMessageListener(this)
                        }
                    }
                    .setNegativeButton("No") { dialog, _ ->
                        presenter!!.rejectOrder(order!!.orderItem, "", context!!)
                        dialog.dismiss()
                    }
                    .show()
        }

        // Opens the progress check-in screen for this order for a result; the order it returns is
        // handled in onActivityResult.
        view.findViewById<TextView>(R.id.tvBtnReportProgress).setOnClickListener {

            //goto report progress activity passing in order_code and order_type
            val code: String = order!!.orderItem.orderCode
            val type: String = order!!.orderItem.orderType

            val intent = ProgressCheckinActivity.newIntent(context!!, code, type, order!!.orderItem.id.toInt())
            startActivityForResult(intent, CHECKIN_REQUEST_CODE)
        }

        //get info from server for the order
        presenter!!.refreshOrderData(orderId, orderType, context!!)


        //observe policy compliance events
        fragmentManager!!.findFragmentByTag(PolicyComplianceDialog::class.java.simpleName)?.let {
            // A compliance dialog that the fragment manager still holds under its tag is picked up
            // here and given this fragment as listener, so acceptance from that dialog reaches the
            // current presenter.
            policyComplianceDialog = it as PolicyComplianceDialog
            policyComplianceDialog!!.attachListener(this)
        }
    }

    /**
     * Reason dialog callback; the item it passes is what gets rejected, and it must be non-null.
     */
    override fun onRejectMessageSet(reason: String, item: ListOrderItem?) {
        presenter!!.rejectOrder(item!!, reason, context!!)
    }

    /**
     * Feedback subject choices: two built from the current order name plus a fixed "Deliveries"
     * entry.
     */
    override fun provideSubjectSuggestions(): List<String> {
        val subjectSuggestions = ArrayList<String>()
        Collections.addAll(subjectSuggestions, "Order: " + order!!.orderItem.name,
                "Payments for Order: " + order!!.orderItem.name, "Deliveries")
        return subjectSuggestions
    }

    /**
     * Report progress is visible only when accepted is true and the order is not frozen, not
     * cancelled and its status is neither complete nor pending_returns; otherwise it is removed
     * from layout.
     */
    private fun bindOrderData(order: OrderCompat) {

        //show or hide report button depending on acceptance of order
        requireView().findViewById<TextView>(R.id.tvBtnReportProgress)
                .visibility = if (order.orderItem.accepted == true && !order.orderItem.frozen &&
                !order.orderItem.cancelled && order.orderItem.orderStatus != "complete" &&
                order.orderItem.orderStatus != "pending_returns") View.VISIBLE else View.GONE
        // accepted is nullable, so both null and false keep the accept button visible; only true
        // hides it.
        requireView().findViewById<MaterialButton>(R.id.tv_poBtnAccept)
                .visibility = if (order.orderItem.accepted == true) View.GONE else View.VISIBLE

        orderDetailHolder!!.bind(order)
        // The make-request section shows only when the friendly status text contains "ongoing" in
        // any letter case, and is hidden for every other status.
        if(!OrderDetailDelegate.getFriendlyOrderStatus(
                orderStatus = order.orderItem.orderStatus,
                accepted = order.orderItem.accepted,
                cancelled = order.orderItem.cancelled,
                frozen = order.orderItem.frozen,
                orderCompat = order
        ).contains("ongoing", ignoreCase = true)){
            requireView().findViewById<LinearLayout>(R.id.ll_orderPage_makeRequest_parent).visibility = View.GONE
        }else{
            requireView().findViewById<LinearLayout>(R.id.ll_orderPage_makeRequest_parent).visibility = View.VISIBLE
        }

        // Each adapter gets the matching list from the same order; the payment adapter is also
        // given the whole order.
        productAdapter!!.swapData(order.products)

        orderDeliveryAdapter!!.swapData(order.deliveries)

        orderPaymentAdapter!!.swapData(order, order.payments)

        // Sale deductions and loan repayments are merged into one untyped list, deductions first,
        // so one adapter renders both kinds.
        orderDeductionAdapter!!.swapData(ArrayList<Any?>().apply {
            addAll(order.saleDeductions)
            addAll(order.loanRepayments)
        })
    }

    /**
     * The title is set from the order name only when an order is already present at this point;
     * otherwise the activity title is left as it is.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setUpActionbar()
    }

    /**
     * Visible dialogs are closed before the fragment leaves the foreground, and the progress
     * dialog is dropped so onResume builds a fresh one.
     */
    override fun onPause() {
        super.onPause()
        if (progressDialog != null) {
            if (progressDialog!!.isShowing) {
                progressDialog!!.dismiss()
            }
        }

        if (alertDialog != null) {
            if (alertDialog!!.isShowing) {
                alertDialog!!.dismiss()
            }
        }

        progressDialog = null
        alertDialog = null
    }

    /**
     * Ends the presenter's subscriptions with the view, since its callbacks look up views through
     * requireView.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        presenter!!.unSubscribe()
    }

    /**
     * Rebuilds the progress dialog that onPause set to null.
     */
    override fun onResume() {
        super.onResume()
        if (progressDialog == null) {
            progressDialog = ProgressDialog(context)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_po_activity, menu)
    }

    /**
     * Retry reloads with the id and type from the activity intent, the same values used for the
     * first load.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_retry -> {
                val id = this.activity!!.intent.getLongExtra(ORDER_ID_EXTRA, -1)
                val orderType = this.activity!!.intent.getStringExtra(ORDER_TYPE_EXTRA)
                presenter!!.refreshOrderData(id, orderType, context!!)
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Only a true result shows the toast and logs the accept event with the order's name, code and
     * type; false does nothing here.
     */
    override fun onOrderAccepted(accepted: Boolean) {
        if (accepted) {
            Toast.makeText(context, "Order Successfully Accepted! You can now begin production.", Toast.LENGTH_LONG).show()
            SokoAnalytics.getInstance().logAcceptOrderEvent(order!!.orderItem.name, order!!.orderItem.orderCode, order!!.orderItem.orderType)
        }
    }

    /**
     * Tells the user the rejection failed; the dialog can be closed by its button, Back or a tap
     * outside.
     */
    override fun onRejectOrderFailed() {
        MaterialAlertDialogBuilder(requireContext())
                .setIcon(R.drawable.ic_error_outline_black_24dp)
                .setTitle(R.string.rejection_failed_dialog_title)
                .setMessage(R.string.rejection_failed_dialog_message)
                .setCancelable(true)
                .setPositiveButton("Ok") { dialogInterface, _ ->
                    dialogInterface.dismiss()
                }
                .create().also {
                    it.setCanceledOnTouchOutside(true)
                }.show()
    }

    /**
     * Replaces the stored order and redraws the whole screen from it.
     */
    override fun onOrderChange(order: OrderCompat) {
        //happens when some data on the order changes
        this.order = order
        bindOrderData(order)
    }

    /**
     * Ignores the update when the new item or the current order is missing.
     */
    override fun onOrderDetailsChanged(item: ListOrderItem?) {

        if (item == null || order == null)
            return

        // After copying with the new item, the payments, deliveries, sale deductions and loan
        // repayments of the current order are set on the copy so the rebuilt order keeps them.
        val newOrderCompat = order!!.copy(item).apply {
            payments = this@PurchaseOrderFragment.order!!.payments
            deliveries = this@PurchaseOrderFragment.order!!.deliveries
            saleDeductions = this@PurchaseOrderFragment.order!!.saleDeductions
            loanRepayments = this@PurchaseOrderFragment.order!!.loanRepayments
        }

        this.order = newOrderCompat

        bindOrderData(newOrderCompat)
    }

    /**
     * Each presenter request type sets its own message on the shared dialog; hiding only dismisses
     * a dialog that exists and is showing, and unknown types are ignored.
     */
    override fun showProgress(show: Boolean, type: Int) {
        when (type) {
            PoActivityPresenter.ACCEPT_ORDER -> {
                if (show) {
                    progressDialog!!.isIndeterminate = true
                    progressDialog!!.setMessage("Accepting Order")
                    progressDialog!!.show()
                } else if (progressDialog != null) {
                    if (progressDialog!!.isShowing) {
                        progressDialog!!.dismiss()
                    }
                }
            }
            PoActivityPresenter.REFRESH_ORDER_DATA -> {
                if (show) {
                    progressDialog!!.isIndeterminate = true
                    progressDialog!!.setMessage("Please wait while this order updates")
                    progressDialog!!.show()
                } else if (progressDialog != null) {
                    if (progressDialog!!.isShowing) {
                        progressDialog!!.dismiss()
                    }
                }
            }
            PoActivityPresenter.REJECT_ORDER -> {
                if (show) {
                    progressDialog!!.isIndeterminate = true
                    progressDialog!!.setMessage("Processing your request")
                    progressDialog!!.show()
                } else if (progressDialog != null) {
                    if (progressDialog!!.isShowing) {
                        progressDialog!!.dismiss()
                    }
                }
            }
        }
    }

    /**
     * Each known request type gets a snackbar on the product list whose Retry repeats that request
     * and then dismisses it; accept and reject errors stay until acted on, refresh errors show for
     * a long time, and any other type shows only a toast.
     */
    override fun onError(message: String, type: Int) {

        when (type) {
            PoActivityPresenter.ACCEPT_ORDER -> {
                snackbar = Snackbar
                        .make(requireView().findViewById(R.id.rv_product_list), "Could not accept order. $message", Snackbar.LENGTH_INDEFINITE)
                        .setAction("Retry") {
                            presenter!!.acceptOrder(order!!.orderItem.id, order!!.orderItem.orderType, context!!)
                            snackbar!!.dismiss()
                        }
            }
            PoActivityPresenter.REFRESH_ORDER_DATA -> {
                // For external_wip_order types the message adds that the price may have been
                // revised or reviewed.
                val errMsg = if (order?.orderItem?.orderType == "external_wip_order")
                    "Could not refresh. Price of order may have been revised or reviewed. $message"
                else
                    "Could not refresh. $message"

                snackbar = Snackbar
                        .make(requireView().findViewById(R.id.rv_product_list), errMsg, Snackbar.LENGTH_LONG)
                        .setAction("Retry") {
                            val orderId = this.activity!!.intent.getLongExtra(ORDER_ID_EXTRA, -1)
                            val orderType = this.activity!!.intent.getStringExtra(ORDER_TYPE_EXTRA)
                            presenter!!.refreshOrderData(orderId, orderType, context!!)
                            snackbar!!.dismiss()
                        }
            }
            PoActivityPresenter.REJECT_ORDER -> {
                snackbar = Snackbar
                        .make(requireView().findViewById(R.id.rv_product_list), "Could not reject order. $message", Snackbar.LENGTH_INDEFINITE)
                        .setAction("Retry") {
                            // Retrying a reject always sends an empty reason, even if a reason was
                            // entered first.
                            presenter!!.rejectOrder(order!!.orderItem, "", context!!)
                            snackbar!!.dismiss()
                        }
            }
            else -> {
                Toast.makeText(context!!, message, Toast.LENGTH_LONG).show()
            }
        }
        snackbar?.show()
    }

    /**
     * The item from the dialog is not used; the accept request is built from the current order's
     * id and type.
     */
    override fun onTermsAccepted(item: ListOrderItem?) {
        presenter!!.acceptOrder(order!!.orderItem.id, order!!.orderItem.orderType, context!!)
    }

    override fun onProductClicked(position: Int) {
        // The position indexes order.products directly.
        onProductClicked(order!!.products[position])
    }

    /**
     * The position indexes order.products, as in onProductClicked.
     */
    override fun onProductViewSpecsClicked(position: Int) {
        onProductViewSpecsClicked(order!!.products[position])
    }

    /**
     * Opens the image screen with the product of the tapped order line as an extra.
     */
    fun onProductClicked(orderProduct: OrderProduct) {
        val intent = Intent(activity, ProductImageActivity::class.java)
        intent.putExtra(ProductImageActivity.PRODUCT_EXTRA, orderProduct.product)
        startActivity(intent)
    }

    /**
     * Shows the spec dialog for one product line, titled with the order name.
     */
    fun onProductViewSpecsClicked(orderProduct: OrderProduct) {
        val dialogFragment: DialogFragment = OrderProductSpecDialog.newInstance(orderProduct, order!!.orderItem.name)
        dialogFragment.show(fragmentManager!!, OrderProductSpecDialog::class.java.simpleName)
    }

    /**
     * Routes by the header view's tag, lower-cased: a tag containing "payment" opens payments and
     * is checked first, one containing "deliver" opens deliveries, and any other tag does nothing;
     * for example "See more deliveries" opens deliveries.
     */
    override fun onHeaderActionClicked(view: View) {
        val tag: String = view.getTag() as String
        if (tag.toLowerCase().contains("payment")) {
            onSeeMorePaymentsClick()
        } else if (tag.toLowerCase().contains("deliver")) {
            onSeeMoreDeliveriesClick()
        }
    }

    /**
     * Returns early when a list dialog under the same tag is already visible, so a second tap does
     * not stack another; otherwise logs a "deliveries" view event and shows every delivery.
     */
    private fun onSeeMoreDeliveriesClick() {
        if (fragmentManager!!.findFragmentByTag(GenericListDialog::class.java.simpleName) != null
                && fragmentManager!!.findFragmentByTag(GenericListDialog::class.java.simpleName)!!.isVisible) {
            return
        }
        SokoAnalytics.getInstance().logViewOrderEvent(order!!.orderItem.id.toInt(), order!!.orderItem.name,
                order!!.orderItem.orderCode, order!!.orderItem.orderType, order!!.orderItem.orderStatus,
                "deliveries")

        genericListDialog = GenericListDialog()
        genericListDialog!!.setUp(order!!.deliveries, "Deliveries")
        genericListDialog!!.show(fragmentManager!!, GenericListDialog::class.java.simpleName)
    }

    /**
     * Same guard as for deliveries, but logs a "payments" view event and lists the order's
     * payments.
     */
    private fun onSeeMorePaymentsClick() {
        if (fragmentManager!!.findFragmentByTag(GenericListDialog::class.java.simpleName) != null
                && fragmentManager!!.findFragmentByTag(GenericListDialog::class.java.simpleName)!!.isVisible) {
            return
        }
        SokoAnalytics.getInstance().logViewOrderEvent(order!!.orderItem.id.toInt(), order!!.orderItem.name,
                order!!.orderItem.orderCode, order!!.orderItem.orderType, order!!.orderItem.orderStatus,
                "payments")
        genericListDialog = GenericListDialog()
        genericListDialog!!.setUp(order!!.payments, "Payments")
        genericListDialog!!.show(fragmentManager!!, GenericListDialog::class.java.simpleName)
    }

    private fun setUpActionbar() {
        if (order != null) {
            this.activity!!.title = order!!.orderItem.name
        }
    }

    /**
     * Intent extra keys the hosting activity must fill before this fragment's view is created.
     */
    companion object {
        val ORDER_ID_EXTRA = "order_id_key"
        val ORDER_CODE_EXTRA = "order_code"
        val ORDER_TYPE_EXTRA = "order_type"
    }

    /**
     * When check-in returns RESULT_OK, the order parcelable in its result replaces the current
     * order through onOrderChange and redraws the screen; other request codes and results are
     * ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == CHECKIN_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            //get data from returned order
            val returnedCompat: OrderCompat = data!!.getParcelableExtra(ProgressCheckinActivity.ORDER_RESULT_EXTRA)
            onOrderChange(returnedCompat)
        }

    }
}
