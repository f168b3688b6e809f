/*
 * Lists raw materials with pull-to-refresh, and can optionally start a material request for a
 * chosen row. The arguments written by newInstance decide whether the search bar shows and whether
 * the search view takes focus. They also supply the order code, order type and value cap that go
 * into a request. onViewCreated builds the adapter, then the presenter, then starts loading, and
 * the presenter reports back through showProgress, onError and onDataLoad. Tapping an allowed row
 * opens MaterialRequestFrag as a dialog aimed at this fragment, and an OK result from it reloads
 * the list and clears the search.
 */
package com.welneza.workshopprofile.inventory.materials

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.welneza.android.core.api.datamanager.FinanceManager
import com.welneza.android.core.api.datamanager.ProductDataManager
import com.welneza.android.core.api.datamanager.UserDataManager
import com.welneza.android.core.models.RawMaterial
import com.welneza.workshopprofile.R
import com.welneza.workshopprofile.inventory.materials.request.MaterialRequestFrag

class MaterialManagerFrag : Fragment(), Contract.View {

    private lateinit var presenter: Presenter
    private lateinit var swRefreshLayout: SwipeRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var searchView: SearchView
    private lateinit var adapter: Adapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.frag_materials, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        recyclerView = view.findViewById(R.id.recycler)
        searchView = view.findViewById(R.id.sv_materialSearch)
        swRefreshLayout = view.findViewById(R.id.sw_refresh)

        val llMaterialSearchParent = view.findViewById<LinearLayout>(R.id.ll_frag_materials_search_parent)
        // The bar shows only when the flag key exists and is true. Because newInstance always
        // writes the flag, passing enableMaterialReqs = false gives GONE.
        llMaterialSearchParent.visibility = if (arguments != null && arguments!!.containsKey(ENABLE_MATERIAL_REQUESTS_EXTRA)) {
            if (arguments!!.getBoolean(ENABLE_MATERIAL_REQUESTS_EXTRA)) View.VISIBLE
            else View.GONE
        } else View.GONE

        // Focus is requested only for a non-empty order code; a null or empty code leaves focus
        // where it is.
        if (arguments != null && arguments!!.containsKey(ORDER_CODE_EXTRA)) {
            val orderCode: String? = arguments?.getString(ORDER_CODE_EXTRA)
            if (orderCode != null && orderCode.isNotEmpty()) {
                searchView.requestFocus()
            }
        }

        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        // The lambda reads presenter, a lateinit assigned further down. It must not run before
        // that assignment, or it throws UninitializedPropertyAccessException.
        adapter = Adapter({
            presenter.workshopHasActiveOrders()
        })
        recyclerView.adapter = adapter

        val userDataManager = UserDataManager.getInstance()
        val financeManager = FinanceManager.getInstance()
        val productDataManager = ProductDataManager.getInstance()
        presenter = Presenter(userDataManager, financeManager, productDataManager, this)
        presenter.setUpSearchView(searchView)

        // The initial load uses the same call as a swipe refresh.
        presenter.refresh(requireContext())

        swRefreshLayout.setOnRefreshListener { presenter.refresh(requireContext()) }

        adapter.setMaterialClickListener(object : MaterialAdapterDelegate.MaterialClickListener {
            override fun onMaterialClick(position: Int, fulfil: Pair<Boolean, String>) {
                // fulfil.first reflects the presenter's answer at the moment of the tap; when it
                // is false, the refusal text is shown as a toast instead.
                if (fulfil.first) {
                    // A cap left out by newInstance is read back by Bundle.getDouble as 0.0, not
                    // null; the key is checked first so a missing cap is passed as null.
                    val f = MaterialRequestFrag.newInstance(
                            adapter.getItem(position) as RawMaterial,
                            arguments?.getString(ORDER_CODE_EXTRA),
                            arguments?.getString(ORDER_TYPE_EXTRA),
                            if (arguments?.containsKey(VALUE_CAP_EXTRA) == true) arguments?.getDouble(VALUE_CAP_EXTRA) else null)
                    // The target and request code let the dialog report back through
                    // onActivityResult here, which accepts only this code.
                    f.setTargetFragment(this@MaterialManagerFrag, MaterialRequestFrag.MATERIAL_REQUEST_REQ_CODE)
                    // Throws if the fragment is no longer attached to a fragment manager.
                    f.show(fragmentManager!!, MaterialRequestFrag::class.java.simpleName)
                } else
                    Toast.makeText(requireContext(), fulfil.second, Toast.LENGTH_LONG).show()
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        println("on activity result")
        // Results with any other code or status are ignored.
        if (resultCode == RESULT_OK
                && requestCode == MaterialRequestFrag.Companion.MATERIAL_REQUEST_REQ_CODE) {
            println("result ok")
            presenter.refresh(requireContext())
            // Passing false clears the query text without submitting it as a search.
            searchView.setQuery("", false)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.unSubMe()
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val activity = activity
        // The cast throws unless the host is an AppCompatActivity, and the next line throws if
        // that activity has no support action bar.
        val appCompatActivity = activity as AppCompatActivity
        val actionBar = appCompatActivity.supportActionBar!!
        actionBar.title = getString(R.string.raw_materials)
    }

    override fun showProgress(show: Boolean) {
        // The swipe spinner also serves as the loading indicator for loads not started by a swipe.
        swRefreshLayout.isRefreshing = show
    }

    override fun onError(errMsg: String) {
        Toast.makeText(requireContext(), errMsg, Toast.LENGTH_LONG).show()
    }

    override fun onDataLoad(data: List<Any>) {
        // The adapter keeps this same list object as its data.
        adapter.swapData(data as MutableList<Any>)
    }

    companion object {
        /**
         * These keys are private, so arguments can only be filled through newInstance.
         */
        private const val ORDER_CODE_EXTRA = "order_code_extra"
        private const val ORDER_TYPE_EXTRA = "order_type_extra"
        private const val ENABLE_MATERIAL_REQUESTS_EXTRA = "enable_material_reqs_extra"
        private const val VALUE_CAP_EXTRA = "value_cap_extra"

        /**
         * The request flag is always written, while valueCap is written only when it is non-null.
         * The click handler therefore tells a missing cap apart from 0.0 by checking whether the
         * key exists.
         */
        fun newInstance(orderCode: String?, orderType: String?,
                        valueCap: Double?, enableMaterialReqs: Boolean): Fragment {
            val args = Bundle()
            args.putString(ORDER_CODE_EXTRA, orderCode)
            args.putString(ORDER_TYPE_EXTRA, orderType)
            args.putBoolean(ENABLE_MATERIAL_REQUESTS_EXTRA, enableMaterialReqs)
            if (valueCap != null)
                args.putDouble(VALUE_CAP_EXTRA, valueCap)
            val f = MaterialManagerFrag()
            f.arguments = args
            return f
        }
    }

}
