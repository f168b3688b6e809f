/*
 * Shows the user's sampling requests in a list and lets them start a new request by opening a
 * product list. Loading goes through an activity-scoped SamplingViewModel, whose request LiveData
 * drives the swipe indicator, spinner, empty view and error snackbar. When the product list
 * returns a non-cancelled result, the current selection is sent through the view model. A progress
 * dialog and a retryable snackbar then follow that send's state.
 */
package com.welneza.sampling

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.material.snackbar.Snackbar
import com.welneza.android.core.api.datamanager.ProductDataManager
import com.welneza.sampling.product.ProductListFragment
import com.welneza.sampling.request.SamplingRequestAdapter

class SamplingFragment : Fragment() {

    /**
     * Passed as the target request code, so onActivityResult can tell the product list's result
     * apart from others.
     */
    private val PRODUCT_SELECT_REQUEST_CODE = 232
    /**
     * Created on the first in-progress emission of a send and reused after that, so repeated
     * emissions never stack dialogs.
     */
    var progressDialog: ProgressDialog? = null
    /**
     * Kept in a field so the Retry action can reach the snackbar's own context.
     */
    var errSnackbar: Snackbar? = null
    lateinit var viewModel: SamplingViewModel
    private lateinit var adapter: SamplingRequestAdapter

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.sampling_fragment, container, false)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        // Scoped to the activity, so the instance outlives this fragment's view while the product
        // list replaces it in the container.
        viewModel = ViewModelProviders.of(activity!!).get(SamplingViewModel::class.java)
        adapter = SamplingRequestAdapter()

        requireView().findViewById<RecyclerView>(R.id.rv_sampling_requests).layoutManager = LinearLayoutManager(context!!)
        requireView().findViewById<RecyclerView>(R.id.rv_sampling_requests).adapter = adapter

        requireView().findViewById<Button>(R.id.mb_sampling_viewProducts).setOnClickListener {
            openProductListFragment()
        }
        requireView().findViewById<TextView>(R.id.tv_sampling_requestSample)
            .setOnClickListener {
                openProductListFragment()
            }

        requireView().findViewById<SwipeRefreshLayout>(R.id.sw_sampling_requestRefresh).setOnRefreshListener {
            viewModel.triggerGetSampleRequests(context!!, ProductDataManager.getInstance())
        }
        // Starts the first load. Pull-to-refresh runs the same call again.
        viewModel.triggerGetSampleRequests(context!!, ProductDataManager.getInstance())
        viewModel.getSampleRequests().observe(viewLifecycleOwner, Observer {
            // Each emission carries data, an inProgress flag and an optional error.
            requireView().findViewById<SwipeRefreshLayout>(R.id.sw_sampling_requestRefresh).isRefreshing = (it!!.inProgress)

            // Rows are swapped here for a non-empty result; an empty one clears the adapter
            // once loading ends.
            if (it.data.isNotEmpty()) {
                requireView().findViewById<LinearLayout>(R.id.ll_sampling_emptyView).visibility =
                    View.GONE
                requireView().findViewById<TextView>(R.id.tv_sampling_requestSample)
                    .visibility = View.VISIBLE
                adapter.swapData(it.data)
            }

            // A refresh over existing rows keeps the list and hides the centre spinner, leaving
            // only the swipe indicator. A first load with no rows shows the spinner alone.
            if (it.inProgress) {
                if (it.data.isEmpty()) {
                    requireView().findViewById<LinearLayout>(R.id.ll_sampling_emptyView).visibility =
                        View.GONE
                    requireView().findViewById<TextView>(R.id.tv_sampling_requestSample)
                        .visibility = View.GONE
                    requireView().findViewById<ProgressBar>(R.id.pb_sampling_requestProgress).visibility =
                        View.VISIBLE
                } else {
                    requireView().findViewById<ProgressBar>(R.id.pb_sampling_requestProgress).visibility =
                        View.GONE

                }
            } else {
                // An empty result clears old rows only once loading ends, so a refresh that is
                // still running never blanks a filled list.
                if (it.data.isEmpty()) {
                    adapter.swapData(it.data)
                    requireView().findViewById<LinearLayout>(R.id.ll_sampling_emptyView).visibility =
                        View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_sampling_requestSample)
                        .visibility = View.GONE
                }
                requireView().findViewById<ProgressBar>(R.id.pb_sampling_requestProgress).visibility =
                    View.GONE
            }

            // Checked apart from the data branches, so an error shows even when cached rows are
            // still visible.
            if (it.err != null ){
                Snackbar.make(requireView().findViewById(R.id.rv_sampling_requests),
                    it.err!!, Snackbar.LENGTH_LONG
                ).show()
            }
        })
    }

    private fun openProductListFragment() {
        val pf = ProductListFragment()
        // With the target set, the product list can report back through this fragment's
        // onActivityResult.
        pf.setTargetFragment(this, PRODUCT_SELECT_REQUEST_CODE)

        val ft = this@SamplingFragment.fragmentManager!!.beginTransaction()
        // Added to the back stack, so Back returns to this screen.
        ft.replace(R.id.container, pf, pf::class.java.simpleName).addToBackStack(null)
        ft.commit()

    }

    /**
     * Sets the title and enables the up arrow once the activity exists.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (activity as AppCompatActivity).title = "Product Sampling"
        (activity!! as AppCompatActivity).supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Restores the title, since the product list may have changed it while it was shown.
        if (activity != null) {
            (activity as AppCompatActivity).title = "Product Sampling"
        }
        if (requestCode == PRODUCT_SELECT_REQUEST_CODE) {
            // A cancelled pick sends nothing and returns before the super call.
            if (resultCode == Activity.RESULT_CANCELED) return

            // Cast to MutableLiveData so the Retry action can pass the same LiveData to
            // sendRequest. A retry's states then reach this same observer.
            val sendRequest: MutableLiveData<SamplingViewModel.SendSamplingRequestState> =
                viewModel.sendSamplingRequest(
                    context!!,
                    viewModel.getSelectionList(),
                    ProductDataManager.getInstance()
                ) as MutableLiveData<SamplingViewModel.SendSamplingRequestState>
            // Observed with the fragment as owner, not the view lifecycle owner, so it lasts until
            // the fragment is destroyed.
            sendRequest.observe(this, Observer {

                if (it!!.inProgress) {
                    if (progressDialog == null) {
                        progressDialog = ProgressDialog.show(context!!, "", "Sending Request")
                    }
                    // Reopens the reused dialog if an earlier completion dismissed it, for example
                    // during a retry.
                    if (progressDialog != null && !progressDialog!!.isShowing) progressDialog!!.show()
                } else {
                    progressDialog?.dismiss()

                    if (it.err != null) {
                        // Uses an indefinite length so the snackbar stays until the user acts,
                        // keeping Retry available.
                        errSnackbar  = Snackbar.make(requireView().findViewById<RecyclerView>(R.id.rv_sampling_requests),
                            it.err!!, Snackbar.LENGTH_INDEFINITE).setAction(
                                "Retry"
                            ) {
                                viewModel.sendRequest(errSnackbar!!.context,  ProductDataManager.getInstance(), viewModel.getSelectionList(), sendRequest)
                            }
                        errSnackbar?.show()
                    }
                }
            })

        }
        // Runs for every result except a cancelled product pick.
        super.onActivityResult(requestCode, resultCode, data)

    }

}
