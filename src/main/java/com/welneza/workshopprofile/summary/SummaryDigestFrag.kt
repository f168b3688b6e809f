/*
 * Shows a workshop summary as a scrolling list. Once the view exists, it logs a page view,
 * attaches an Adapter to the RecyclerView and asks a Presenter built on WorkshopDataManager for
 * the summary data, both at start and on every swipe-to-refresh. The Presenter answers through the
 * Contract.View methods, and loadData hands each result to the adapter. The adapter's click
 * callbacks open the order history page through the application's ModuleCallbacks.
 */
package com.welneza.workshopprofile.summary

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.welneza.android.core.ModuleCallbacks
import com.welneza.android.core.analytics.SokoAnalytics
import com.welneza.android.core.api.datamanager.WorkshopDataManager
import com.welneza.workshopprofile.R

class SummaryDigestFrag : Fragment(), Contract.View, Adapter.ClickListener {

    private lateinit var swRefreshLayout: SwipeRefreshLayout
    private lateinit var presenter: Presenter
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: Adapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.frag_summary_digest, container, false)
    }

    /**
     * Needs the host to be an AppCompatActivity with a support action bar; otherwise the cast or
     * the !! throws here.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (activity as AppCompatActivity).supportActionBar!!.setTitle(getString(R.string.workshop_summary))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {


        SokoAnalytics.getInstance().logPageView(SummaryDigestFrag::class.java!!.getSimpleName(), "")

        recyclerView = view.findViewById(R.id.recycler)
        swRefreshLayout = view.findViewById(R.id.sw_refresh)

        recyclerView.layoutManager = LinearLayoutManager(context!!)

        presenter = Presenter(WorkshopDataManager.getInstance(), this)
        adapter = Adapter()
        adapter.setClickListener(this)

        recyclerView.adapter = adapter

        swRefreshLayout.setOnRefreshListener {
            presenter.getSummaryDigestData()
        }
        // Runs the first load without waiting for a swipe. It comes after the adapter is created
        // because loadData writes into the lateinit adapter, which would throw if a result arrived
        // before it was set.
        presenter.getSummaryDigestData()

    }

    /**
     * Both click handlers need the fragment to be attached and the application to implement
     * ModuleCallbacks; otherwise the !! or the cast throws.
     */
    override fun onViewAllOrders() {
        (activity!!.application as ModuleCallbacks).openOrderHistoryPage(context!!, 0)
    }

    override fun onViewAllDeliveries() {
        (activity!!.application as ModuleCallbacks).openOrderHistoryPage(context!!, 2)
    }

    override fun loadData(data: List<Any>) {
        adapter.swapData(data)
    }

    override fun onError(message: String?) {
    }

    override fun showProgress(show: Boolean) {
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
