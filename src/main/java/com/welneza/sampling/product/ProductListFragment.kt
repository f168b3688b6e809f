/*
 * Lists sampling products that the shared view model loads, and lets the user pick some of them. A
 * load observer drives the refresh spinner, the empty text, the adapter data and error snackbars.
 * The selection moves both ways: adapter taps go to the view model, and the view model's selection
 * is pushed back into the adapter and sets the send button. Sending returns RESULT_OK to the
 * target fragment and goes back; resultSent stops onDestroy from also sending RESULT_CANCELED.
 */
package com.welneza.sampling.product

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.snackbar.Snackbar
import com.welneza.android.core.api.datamanager.ProductDataManager
import com.welneza.android.core.models.SamplingProduct
import com.welneza.sampling.R
import com.welneza.sampling.SamplingViewModel

class ProductListFragment : Fragment() {

    private lateinit var adapter : ProductAdapter
    private lateinit var samplingViewModel: SamplingViewModel
    private var resultSent = false

    override fun onCreateView(
        inflater : LayoutInflater , container : ViewGroup? ,
        savedInstanceState : Bundle?
    ) : View? {
        return inflater.inflate(
            R.layout.sampling_product_fragment ,
            container ,
            false
        )
    }

    override fun onViewCreated(view : View , savedInstanceState : Bundle?) {
        // The view model is scoped to the activity, so other fragments of the same activity share
        // this selection and product state.
        samplingViewModel = ViewModelProviders.of(activity!!).get(SamplingViewModel::class.java)

        adapter = ProductAdapter()
        requireView().findViewById<RecyclerView>(R.id.rv_productSampling_products).layoutManager =
            LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.rv_productSampling_products).adapter = adapter

        samplingViewModel.loadProducts(requireContext() , ProductDataManager.getInstance())
            .observe(viewLifecycleOwner , Observer {
                with(requireView().findViewById<SwipeRefreshLayout>(R.id.sw_swipeRefresh)) {
                    isRefreshing = it.inProgress
                }
                // An empty list never reaches the adapter, so the rows already shown stay. The
                // empty text appears only once loading has finished.
                if (it.data.isNotEmpty()) {
                    requireView().findViewById<TextView>(R.id.tv_sampling_productList_emptyTxt).visibility = View.GONE
                    adapter.swapData(it.data.toMutableList())
                } else {
                    if (!it.inProgress) requireView().findViewById<TextView>(R.id.tv_sampling_productList_emptyTxt).visibility = View.VISIBLE
                }

                if (it.err != null) {
                    // Each emission that carries an error shows its own snackbar.
                    Snackbar.make(requireView().findViewById(R.id.rv_productSampling_products) , it.err!! , Snackbar.LENGTH_LONG)
                        .show()
                }
            })


        // The update goes to the view model, and its selection observer below then sends the same
        // list back.
        adapter.setSelectionListener(object : ProductAdapter.ProductSelectionListener {
            override fun onSelectionUpdate(selection : List<SamplingProduct>) {
                samplingViewModel.setSelection(selection)
            }

        })


        samplingViewModel.getSelection().observe(viewLifecycleOwner , Observer {
            // Lists compare by content, so when the view model echoes the adapter's own selection,
            // for example [A, B] against [A, B], the adapter is left alone and skips a full
            // redraw.
            if (adapter.selection != it) {
                adapter.selection = it!!
            }
            // The button shows the count, so three selected products read "Send Request(3)".
            if (it.isEmpty()) {
                requireView().findViewById<TextView>(R.id.mb_sampling_productList_select).visibility = View.GONE
            } else {
                requireView().findViewById<TextView>(R.id.mb_sampling_productList_select).text = "Send Request(${it .size})"
                requireView().findViewById<TextView>(R.id.mb_sampling_productList_select).visibility = View.VISIBLE
            }
        })

        requireView().findViewById<TextView>(R.id.mb_sampling_productList_select).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v : View) {
                // The target fragment must be set before the user taps this button. The result
                // carries an empty Intent, so the target has to read the choice from the shared
                // view model.
                targetFragment!!.onActivityResult(targetRequestCode , Activity.RESULT_OK , Intent())
                resultSent = true
                activity!!.onBackPressed()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // When this fragment is destroyed without having sent a result, and not for a configuration
        // change, the target fragment receives RESULT_CANCELED.
        if (!resultSent && activity?.isChangingConfigurations != true) {
            targetFragment?.onActivityResult(targetRequestCode , Activity.RESULT_CANCELED , Intent())
        }
    }

    /**
     * supportActionBar!! requires that the host activity has an action bar.
     */
    override fun onActivityCreated(savedInstanceState : Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (activity as AppCompatActivity).title = "Select Products"
        (activity as AppCompatActivity).supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }
}
