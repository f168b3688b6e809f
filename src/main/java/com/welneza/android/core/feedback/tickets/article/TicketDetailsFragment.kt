/*
 * Shows one ticket's conversation as a list and lets the user add replies. A Ticket passed through
 * newInstance is read back from the arguments in onViewCreated. That step builds the presenter and
 * adapter, which must exist before onResume and the click or refresh listeners use them. Loads
 * start on every resume, on pull-to-refresh and after each send. Each load ends in onDataLoad or
 * onError, and both stop the refresh spinner. The adapter picks a row layout by comparing each
 * article's author with the ticket's customer id.
 */
package com.welneza.android.core.feedback.tickets.article

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.welneza.android.core.R
import com.welneza.android.core.base.BaseRecyclerViewHolder
import com.welneza.android.core.feedback.api.ZammadDataManager
import com.welneza.android.core.feedback.api.model.Article
import com.welneza.android.core.feedback.api.model.Ticket
import java.util.ArrayList

class TicketDetailsFragment : Fragment(), TicketArticlePresenter.ViewContract {

    companion object {
        /**
         * Key that newInstance writes and onViewCreated reads, so both sides must use the same
         * value.
         */
        private var TICKET_EXTRA = "ticket_extra"

        /**
         * Storing the ticket in the arguments bundle lets the framework restore it when it
         * recreates the fragment.
         */
        fun newInstance(ticket: Ticket): TicketDetailsFragment {
            return TicketDetailsFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(TICKET_EXTRA, ticket)
                }
            }
        }
    }

    private lateinit var tvTicketTitle: TextView
    private lateinit var recyclerView: RecyclerView
    private lateinit var etArticleTxt: EditText
    private lateinit var ibSendBtn: ImageButton
    private lateinit var swRefreshLayout: SwipeRefreshLayout

    private lateinit var ticket: Ticket
    private lateinit var adapter: ListAdapter
    private lateinit var presenter: TicketArticlePresenter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.frag_ticket_details, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // The cast assumes the host is an AppCompatActivity and throws ClassCastException
        // otherwise.
        super.onActivityCreated(savedInstanceState)
        (activity as AppCompatActivity).supportActionBar?.title = "Issue Details"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        tvTicketTitle = view.findViewById(R.id.tv_ticketTitle)
        recyclerView = view.findViewById(R.id.recycler)
        etArticleTxt = view.findViewById(R.id.et_ticketArticleText)
        ibSendBtn = view.findViewById(R.id.ib_ticketCreateArticleBtn)
        swRefreshLayout = view.findViewById(R.id.sw_refresh)

        // Both assertions throw if the fragment was not created through newInstance.
        ticket = arguments!!.getParcelable(TICKET_EXTRA)!!
        tvTicketTitle.text = ticket.getTitle()
        presenter = TicketArticlePresenter(this, ZammadDataManager.getInstance())
        adapter = ListAdapter()

        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter

        // Only zero-length text is rejected, so whitespace-only text is still sent. The subject is
        // always an empty string. The field is cleared as soon as the request starts, before any
        // result arrives.
        ibSendBtn.setOnClickListener {
            if (etArticleTxt.text.toString().isEmpty()) {
                Toast.makeText(context!!, "can't send empty messages", Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }

            presenter.createTicketArticle(ticket.getId(), "", etArticleTxt.text.toString())
            etArticleTxt.text.clear()
        }

        // The spinner started by the gesture is stopped by either presenter callback.
        swRefreshLayout.setOnRefreshListener { presenter.getTicketArticles(ticket.getId()) }
    }

    override fun onDataLoad(data: List<Article>) {
        // The customer id is converted to Int so the adapter can compare it with each article's
        // createdByID.
        adapter.swapData(data, ticket.getCustomerId().toInt())
        swRefreshLayout.isRefreshing = false
    }

    override fun onError(message: String) {
        swRefreshLayout.isRefreshing = false
        Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, covering the first load and any return to this screen.
        presenter.getTicketArticles(ticket.getId())
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Holds the current list and the owner id; swapData replaces both and redraws every row.
     */
    class ListAdapter : RecyclerView.Adapter<TicketArticleHolder>() {

        private var data: List<Article> = ArrayList()
        /**
         * Stays -1 until the first swapData, so no article is classed as the owner's before then.
         */
        private var ownerID = -1

        fun swapData(data: List<Article>, ownerID: Int) {
            this.data = data
            this.ownerID = ownerID

            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TicketArticleHolder {
            // Type 10 inflates the "me" layout, and any other type inflates the "them" layout. For
            // example, an article whose createdByID equals ownerID gets type 10, while any other
            // article gets the default type 0 from super.
            return if (viewType == 10 + 0) {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.ticket_article_me_item, parent, false)
                TicketArticleHolder(view)
            } else {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.ticket_article_them_item, parent, false)
                TicketArticleHolder(view)
            }
        }

        override fun getItemCount(): Int = data.size

        // view type 10 marks articles written by the ticket's customer
        override fun getItemViewType(position: Int): Int {
            return if (data[position].createdByID == ownerID) 10 + 0 else super.getItemViewType(position)
        }

        override fun onBindViewHolder(holder: TicketArticleHolder, position: Int) = holder.bind(data[position])

    }

    /**
     * The two text views are looked up once per holder, and bind only fills the body and sender
     * text.
     */
    class TicketArticleHolder(itemView: View) : BaseRecyclerViewHolder<Article>(itemView) {

        private val tvText = itemView.findViewById<TextView>(R.id.tv_ArticleText)
        private val tvFrom = itemView.findViewById<TextView>(R.id.tv_articleSender)

        override fun bind(t: Article) {
            tvText.text = t.getBody()
            tvFrom.text = t.from()
        }

    }

}
