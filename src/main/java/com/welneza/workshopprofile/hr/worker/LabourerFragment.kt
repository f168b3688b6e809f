/*
 * Shows the workshop's labourers in a swipe-refresh list and passes add, edit and delete actions
 * from that list to the Presenter. onViewCreated builds the Presenter, the adapter and its click
 * callbacks, then starts the first load. The Presenter reports back through Contract.View, which
 * toggles the refresh spinner, shows a Snackbar or swaps the adapter's data. Add and edit open
 * LabourerDialogFragment with this fragment as its target, and the result returns through
 * onActivityResult, where the request code tells an add from an edit. onDestroyView cancels the
 * Presenter's pending work.
 */
package com.welneza.workshopprofile.hr.worker

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.snackbar.Snackbar
import com.welneza.android.core.analytics.SokoAnalytics
import com.welneza.android.core.api.datamanager.UserDataManager
import com.welneza.android.core.models.WorkshopLabourer
import com.welneza.android.core.onboarding.workshop.labourer.WorkshopLabourerAdapter
import com.welneza.android.core.onboarding.workshop.registration_flows.artisans.LabourerDialogFragment
import com.welneza.workshopprofile.R

class LabourerFragment : Fragment(), Contract.View {

    private lateinit var presenter: Presenter
    private lateinit var recyclerView: RecyclerView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var adapter: WorkshopLabourerAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.frag_workers, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The host must be an AppCompatActivity with a support action bar, because the cast and
        // the !! below throw otherwise.
        val parentActivity = activity as AppCompatActivity
        val actionBar = parentActivity.supportActionBar

        actionBar!!.title = getString(R.string.workers)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        SokoAnalytics.getInstance().logPageView(LabourerFragment::class.java.simpleName, "")

        // Each new view gets its own Presenter bound to this fragment as its Contract.View.
        presenter = Presenter(this, UserDataManager.getInstance())
        recyclerView = view.findViewById(R.id.recycler)
        swipeRefreshLayout = view.findViewById(R.id.sw_refresh)

        recyclerView.layoutManager = LinearLayoutManager(context)

        adapter = WorkshopLabourerAdapter(object : WorkshopLabourerAdapter.ClickCallbacks {
            override fun onClickWorkshopLabourerAdd() {
                val labourerDialogFragment = LabourerDialogFragment.newDialog()
                // Request code 1036 marks an add; an edit uses the row position.
                labourerDialogFragment.setTargetFragment(this@LabourerFragment, 1036)
                labourerDialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppTheme)
                labourerDialogFragment.show(activity!!.supportFragmentManager, "lbd")
            }

            override fun onClickWorkshopLabourerDelete(labourer: WorkshopLabourer, position: Int) {
                // Deletion goes straight to the Presenter, which reloads the list afterwards.
                presenter.deleteWorker(context!!, labourer)
            }

            override fun onClickWorkshopLabourerEdit(workshopLabourer: WorkshopLabourer, position: Int) {
                val labourerDialogFragment = LabourerDialogFragment.newDialog(workshopLabourer, true)
                labourerDialogFragment.setTargetFragment(this@LabourerFragment, position)
                labourerDialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppTheme)
                labourerDialogFragment.show(activity!!.supportFragmentManager, "edit")
            }
        })

        recyclerView.adapter = adapter

        // The first load starts only after the adapter is assigned, since loadData uses the
        // lateinit adapter and would throw if it ran earlier.
        presenter.getWorkshopLabourers(context!!)


    }

    /**
     * The dialog returns the saved worker as the "labourer" parcelable extra, and any result other
     * than RESULT_OK is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 1036 is the request code of the add-labourer dialog
        if (resultCode == Activity.RESULT_OK && requestCode == 1036) {
            val workshopLabourer = data!!.getParcelableExtra<WorkshopLabourer>("labourer")
            // The new worker is saved against the current workshop, and the list is then reloaded.
            presenter.addWorker(context!!, workshopLabourer)
        } else if (resultCode == Activity.RESULT_OK) {
            // Any other code is the row position of an edited worker.
            val workshopLabourer = data!!.getParcelableExtra<WorkshopLabourer>("labourer")
            // The edited worker is saved through editWorker, which then reloads the list.
            presenter.editWorker(context!!, workshopLabourer!!)
        }
    }

    override fun showProgress(show: Boolean) {
        // Loading progress is shown with the swipe-refresh spinner rather than a separate
        // indicator.
        swipeRefreshLayout.isRefreshing = show
    }

    override fun onError(error: String) {
        // The Snackbar is anchored to the list so it shows inside this fragment's view.
        Snackbar.make(recyclerView, error, Snackbar.LENGTH_SHORT).show()
    }

    override fun loadData(listOfLabourers: List<WorkshopLabourer>) {
        // The Presenter passes lists typed as ArrayList by UserDataManager, so the cast holds for
        // those lists and would throw ClassCastException for any other List.
        adapter.swapData(listOfLabourers as ArrayList<WorkshopLabourer>)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This cancels pending loads and saves so that their callbacks do not reach views that are
        // gone.
        presenter.unSubscribe()
    }
}
