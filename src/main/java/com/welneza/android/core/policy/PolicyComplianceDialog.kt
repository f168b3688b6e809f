/*
 * Shows a full-screen dialog that lists compliance items from the fragment arguments, followed by
 * a code of conduct read from a bundled HTML asset. The caller builds the dialog with newInstance
 * and then calls attachListener. In onViewCreated, getData builds the list and stores the order,
 * and the adapter gets this dialog as its accept listener. When the adapter reports acceptance,
 * onPoliciesAccepted passes the stored order to each attached listener and dismisses the dialog.
 */
package com.welneza.android.core.policy

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.welneza.android.core.R
import com.welneza.android.core.models.Compliance
import com.welneza.android.core.models.ListOrderItem

import okio.ByteString

import java.util.Locale

class PolicyComplianceDialog : DialogFragment(), PolicyAcceptListener {
    private lateinit var adapter: Adapter
    private val TAG: String = javaClass.simpleName
    /**
     * Set as a side effect of getData from "order_extra"; null before onViewCreated runs or when
     * no order was passed.
     */
    private var order: ListOrderItem? = null

    /**
     * Held only in a field, so a fragment the system recreates has no listener until
     * attachListener is called again.
     */
    private var termAcceptListener: TermAcceptListener? = null
    fun attachListener(termAcceptListener: TermAcceptListener) {
        this.termAcceptListener = termAcceptListener
    }

    private var termAcceptListenerCtx: TermAcceptListenerCtx? = null
    /**
     * Both listener kinds may be attached at once; each receives the same order on acceptance.
     */
    fun attachListener(termAcceptListenerCtx: TermAcceptListenerCtx) {
        this.termAcceptListenerCtx = termAcceptListenerCtx
    }


    companion object {
        /**
         * The cast requires the list to be an ArrayList at runtime, or it throws
         * ClassCastException. The keys must match those read in getData.
         */
        fun newInstance(item: ListOrderItem?, compliance: List<Compliance>) =
            PolicyComplianceDialog().also {
                it.arguments = Bundle().apply {
                    putParcelable("order_extra", item)
                    putParcelableArrayList("compliance_extra", compliance as ArrayList<Compliance>)
                }
            }

    }

    override fun onPoliciesAccepted() {
        termAcceptListener?.onTermsAccepted(this.order)
        // context!! requires the fragment to still be attached when the adapter reports
        // acceptance.
        termAcceptListenerCtx?.onTermsAccepted(context!!, this.order)
        dismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
        termAcceptListener = null
        termAcceptListenerCtx = null
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // setStyle must run before super.onCreateDialog so that the full-screen theme applies to
        // the dialog created there.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Dialog_Fullscreen)
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.frag_code_of_conduct, container, false)

    }

    /**
     * Fails fast without arguments. orders!! throws if "compliance_extra" is missing. For example,
     * two passed items give a three-item list with the conduct entry at index 2.
     */
    fun getData(arguments: Bundle?): ArrayList<Compliance> {
        if (arguments == null) {
            throw IllegalStateException("frag arguments should not be null..use newInstance to init")
        }
        val text = getString(R.string.i_acknowledge_that_i_have_received_and_read_the_above_soko_code_of_artisan_conduct)
        // The whole asset is read into memory, and use closes the stream even if the read throws.
        val bytes = context!!.assets.open("code_of_conduct.html").use { fileInputStream ->
            ByteString.read(fileInputStream, fileInputStream.available())
        }

        order = arguments.getParcelable("order_extra")

        // Both maps key the acknowledgement text by the English language code "en".
        val conduct = Compliance(
            "Code of Conduct",
            "Code of Conduct",
            bytes.utf8(),
            "",
            mutableListOf("com.welneza.android:order/accept"),
            hashMapOf(Locale.ENGLISH.language to text),
            hashMapOf(Locale.ENGLISH.language to text)
        )
        val orders = arguments.getParcelableArrayList<Compliance>("compliance_extra")
        // The bundled code of conduct always comes after the passed-in compliances
        return arrayListOf(*orders!!.toTypedArray(), conduct)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Runs on every view creation, so the asset is read again each time.
        val data = getData(arguments)

        adapter = Adapter().apply {
            setPolicyAcceptListener(this@PolicyComplianceDialog)
        }

        requireView().findViewById<RecyclerView>(R.id.rv_policy_list).apply {
            layoutManager = LinearLayoutManager(context!!)
            adapter = this@PolicyComplianceDialog.adapter
        }

        // The data must be swapped in before restoreState, so that the saved state applies to a
        // filled list.
        adapter.swapData(data)
        if (savedInstanceState != null) {
            adapter.restoreState(savedInstanceState)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Requires onViewCreated to have initialised the lateinit adapter.
        adapter.saveState(outState)
    }


    interface TermAcceptListener {
        fun onTermsAccepted(order: ListOrderItem?)
    }

    interface TermAcceptListenerCtx {
        fun onTermsAccepted(ctx: Context, order: ListOrderItem?)
    }

}
