/*
 * Shows the user's support tickets in a pull-to-refresh list. onViewCreated wires the views,
 * presenter and adapter. onResume asks the presenter for tickets, and the presenter answers
 * through onDataLoad or onError, which update the adapter and stop the refresh spinner. Tapping a
 * row swaps the container to TicketDetailsFragment on the back stack, and the floating button
 * opens an empty FeedbackFragment dialog.
 */
package com.welneza.android.core.feedback.tickets

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.welneza.android.core.R
import com.welneza.android.core.base.BaseRecyclerViewHolder
import com.welneza.android.core.feedback.FeedbackFragment
import com.welneza.android.core.feedback.api.ZammadDataManager
import com.welneza.android.core.feedback.api.model.Ticket
import com.welneza.android.core.feedback.tickets.article.TicketDetailsFragment

class TicketListFragment : Fragment(), TicketListPresenter.ViewContract {

    /**
     * Created in onViewCreated, so the presenter callbacks and onResume rely on the view having
     * been created first.
     */
    private lateinit var presenter: TicketListPresenter
    private lateinit var adapter: TicketListFragment.ListAdapter
    private lateinit var recyclerView: RecyclerView
    private lateinit var refreshLayout: SwipeRefreshLayout
    private lateinit var fbButton : FloatingActionButton

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.frag_ticket_list, container, false)
    }

    /**
     * This runs after the host's onCreate, so the title set here replaces any title the host set
     * there. The cast throws if the host is not an AppCompatActivity.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (activity as AppCompatActivity).supportActionBar?.title = "Support"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        recyclerView = view.findViewById(R.id.recycler)
        refreshLayout = view.findViewById(R.id.sw_refresh)
        fbButton = view.findViewById(R.id.fb_send)


        val dataManager = ZammadDataManager.getInstance()
        // A new presenter and adapter are built each time the view is recreated, for example on
        // returning from the back stack.
        presenter = TicketListPresenter(this, dataManager)
        adapter = ListAdapter()

        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        // Pull-to-refresh reloads the list. The spinner is cleared in both onDataLoad and onError,
        // so it stops whether the load succeeds or fails.
        refreshLayout.setOnRefreshListener {
            presenter.getTickets()
        }
        adapter.setClickListener(object : TicketListFragment.ListAdapter.ClickKistener {
            override fun onTicketclick(ticket: Ticket) {
                // This is the manager that added this fragment, so the details screen replaces the
                // list in the same container. The call throws if the fragment is detached.
                val fragmentManager : FragmentManager = fragmentManager ?: throw NullPointerException()
                val fragmentTransaction : FragmentTransaction = fragmentManager.beginTransaction()
                fragmentTransaction.replace(R.id.container, TicketDetailsFragment.newInstance(ticket), TicketDetailsFragment::class.java.simpleName)
                // Pressing back pops this transaction and recreates the list view, and onResume
                // then reloads the tickets.
                fragmentTransaction.addToBackStack(null)
                fragmentTransaction.commit()
            }

        })
        fbButton.setOnClickListener {
            val feedbackFragment = FeedbackFragment.newInstance("", arrayListOf())
            feedbackFragment.show(
                    fragmentManager ?: throw NullPointerException(),
                    FeedbackFragment::class.java.simpleName)
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, including the return from the details screen.
        presenter.getTickets()
    }

    /**
     * The presenter delivers results on the main thread, which touching the adapter and views
     * requires.
     */
    override fun onDataLoad(tickets: List<Ticket>) {
        adapter.swapData(tickets)
        refreshLayout.isRefreshing = false
    }

    override fun onError(error: String) {
        Toast.makeText(context, error, Toast.LENGTH_LONG).show()
        refreshLayout.isRefreshing = false
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * A single OnClickListener serves every row. The row's ticket is found through the position
     * stored in the view tag.
     */
    class ListAdapter : RecyclerView.Adapter<TicketViewHolder>(), View.OnClickListener {

        /**
         * The list starts empty, so getItemCount returns 0 until the first load.
         */
        private var tickets: List<Ticket> = arrayListOf()
        private var clickListener : ClickKistener? = null


        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TicketViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.ticket_item_holder, parent, false)
            return TicketViewHolder(view)
        }

        override fun getItemCount(): Int {
            return tickets.size
        }

        override fun onBindViewHolder(holder: TicketViewHolder, position: Int) {
            // The position is kept in the tag so onClick can find the ticket
            holder.itemView.tag = position
            holder.itemView.setOnClickListener(this)
            holder.bind(tickets[position])
        }

        override fun onClick(v: View) {
            // The tag is rewritten on every bind, so a recycled view always maps to its current
            // position. If no listener is set, clicks are ignored.
            clickListener?.onTicketclick(tickets[v.tag as Int])
        }

        fun setClickListener(clickListener: ClickKistener) {
            this.clickListener = clickListener
        }

        fun swapData(tickets: List<Ticket>) {
            // The adapter keeps the caller's list reference. notifyDataSetChanged rebinds every
            // row without item animations.
            this.tickets = tickets
            notifyDataSetChanged()
        }

        interface ClickKistener {
            fun onTicketclick(ticket : Ticket)
        }
    }

    class TicketViewHolder(itemView: View) : BaseRecyclerViewHolder<Ticket>(itemView) {
        private val tvTitle: TextView = itemView.findViewById(R.id.tv_ticketTitle)
        private val tvBody: TextView = itemView.findViewById(R.id.tv_ticketBody)

        override fun bind(t: Ticket) {
            super.bind(t)
            tvTitle.text = t.title
            // A ticket without an article gets a null body, which the TextView shows as empty.
            tvBody.text = t.article?.body
        }
    }
}
