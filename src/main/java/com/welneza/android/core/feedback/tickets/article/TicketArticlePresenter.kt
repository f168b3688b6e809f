/*
 * Loads a ticket's articles and posts new ones through ZammadDataManager, then hands the resulting
 * list or an error message to a ViewContract. Both methods deliver on the main thread and end in
 * the same pair of view callbacks.
 */
package com.welneza.android.core.feedback.tickets.article

import com.welneza.android.core.feedback.api.ZammadDataManager
import com.welneza.android.core.feedback.api.model.Article
import com.welneza.android.core.utils.Utils
import rx.android.schedulers.AndroidSchedulers

class TicketArticlePresenter(val view: ViewContract, private val dataManager: ZammadDataManager) {

    /**
     * Results and errors are delivered on the main thread so the view can update widgets.
     */
    fun getTicketArticles(ticketID: Int) {
        dataManager.getTicketArticles(ticketID)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ view.onDataLoad(it) }, { it.printStackTrace(); view.onError(Utils.generateErrorMessage(it)) })
    }

    fun createTicketArticle(ticketID: Int, subject: String, body: String) {
        // The create request runs first and the list is fetched only after it completes, so the
        // view receives a list that includes the new article. If the create fails, the fetch never
        // starts and onError gets that failure. first() takes one emission and then unsubscribes,
        // and it reports an error if the list stream ends without emitting.
        dataManager
                .createTicketArticle(Article(subject, body).apply { this.ticketId = ticketID })
                .andThen(dataManager.getTicketArticles(ticketID).first())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ view.onDataLoad(it) }, { it.printStackTrace(); view.onError(Utils.generateErrorMessage(it)) })
    }

    interface ViewContract {
        /***
         * should be called
         *  after
         * a valid response is returned from getTicketArticles()
         * */

        fun onDataLoad(data: List<Article>)

        fun onError(message: String)
    }

}
