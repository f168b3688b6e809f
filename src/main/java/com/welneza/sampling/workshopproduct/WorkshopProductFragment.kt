/*
 * Shows the workshop product list. It takes WorkshopProductViewModel scoped to the activity and
 * attaches a WorkshopProductAdapter with a vertical LinearLayoutManager. It then observes the
 * state LiveData returned by loadWorkshopProducts, and each emission sets the swipe-refresh
 * spinner, the list contents and an error snackbar. The try-new-product button is always hidden.
 */
package com.welneza.sampling.workshopproduct

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.material.button.MaterialButton
import com.google.android.material.snackbar.Snackbar
import com.welneza.sampling.R

class WorkshopProductFragment : Fragment() {
    private lateinit var viewModel: WorkshopProductViewModel
    private lateinit var adapter: WorkshopProductAdapter
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.workshop_product_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Because the view model is scoped to the activity, its state outlives this fragment's
        // view, and a recreated view gets the cached list right away while a reload runs.
        viewModel = ViewModelProviders.of(requireActivity()).get(WorkshopProductViewModel::class.java)
        adapter = WorkshopProductAdapter()
        requireView().findViewById<RecyclerView>(R.id.rv_workshopProduct).apply {
            layoutManager = LinearLayoutManager(this@WorkshopProductFragment.context!!)
        }
        requireView().findViewById<RecyclerView>(R.id.rv_workshopProduct).adapter = adapter
        requireView()
            .findViewById<MaterialButton>(R.id.mb_workshopProduct_tryNewProduct).visibility = View.GONE
        // Calling loadWorkshopProducts here starts a fetch unless one is already running.
        // Observing with viewLifecycleOwner detaches the observer when the view is destroyed.
        viewModel.loadWorkshopProducts().observe(viewLifecycleOwner, Observer { state ->
            requireView().findViewById<SwipeRefreshLayout>(R.id.sw_workshopProduct).isRefreshing = state.inProgress
            // An empty result leaves the adapter's previous list on screen instead of clearing it.
            if (state.data.isNotEmpty()) {
                adapter.swapData(state.data)
            }
            // The view model clears err whenever a new load starts.
            if (state.err != null) {
                Snackbar.make(requireView().findViewById(R.id.rv_workshopProduct), state.err!!, Snackbar.LENGTH_LONG)
                    .show()
            }
        })

    }


}
