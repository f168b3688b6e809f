/*
 * Shows a full-screen prompt naming an order and collects the user's reason for rejecting it.
 * showUp puts the order into the arguments under "order_extra" and shows the fragment, and
 * onViewCreated later reads it back to fill the prompt. Tapping the toolbar's send item hands the
 * typed text and the order to the listener registered through setRejectMessageListener, then
 * closes the dialog. The navigation icon closes it without a callback.
 */
package com.welneza.android.core

import android.app.Dialog
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.google.android.material.textfield.TextInputEditText
import com.welneza.android.core.models.ListOrderItem

class OrderRejectReasonDialog : DialogFragment() {

    interface RejectMessageListener {
        fun onRejectMessageSet(message: String, order: ListOrderItem?)
    }

    /**
     * Must be set before the send item is tapped, because the click handler dereferences it with
     * !!.
     */
    private var listener: RejectMessageListener? = null
    private lateinit var order : ListOrderItem

    fun setRejectMessageListener(listener: RejectMessageListener) {
        this.listener = listener
    }

    companion object {
        private val TAG = OrderRejectReasonDialog::class.java.simpleName
        /**
         * Returns the dialog that is already showing, so a listener can still be attached to it.
         */
        fun showUp(fragManager: FragmentManager, order: ListOrderItem): OrderRejectReasonDialog {
            val dialog = OrderRejectReasonDialog()
            dialog.arguments = bundleOf("order_extra" to order)
            dialog.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.MaterialAppTheme)
            dialog.show(fragManager, OrderRejectReasonDialog::class.java.simpleName)
            return dialog
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Drops the title bar. requestFeature has to run before the dialog's content is set, which
        // is why it happens here rather than after inflation.
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun getTheme(): Int {
        return R.style.MaterialDialog_Fullscreen
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.order_reject_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<Toolbar>(R.id.order_reject_toolbar).setNavigationOnClickListener{
            dismiss()
        }
        requireView().findViewById<Toolbar>(R.id.order_reject_toolbar).setOnMenuItemClickListener {
            Log.d(TAG,"menu_item_click_listener")
            when (it.itemId) {
                R.id.order_reject_send_cancel_btn -> {
                listener!!.onRejectMessageSet(
                    requireView().findViewById<TextInputEditText>(R.id.til_orderReject_reason).text.toString(),
                    arguments?.getParcelable<ListOrderItem>("order_extra")
                )
                    dismiss()
                }
                else -> throw IllegalStateException("SUCC")
            }
            false
        }
        // The key must match the one showUp writes. This copy only fills the prompt text, while
        // the send callback reads the arguments again itself.
        order = arguments!!.getParcelable("order_extra")!!
        requireView().findViewById<TextView>(R.id.tv_orderReject_rejectMsg).text = context!!.getString(R.string.we_understand_that_you_want_to_reject_order_could_you_please_tell_us_why,order.name)
    }


}
