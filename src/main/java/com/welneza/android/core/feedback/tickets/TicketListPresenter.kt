/*
 * Loads tickets from the data manager and hands the list, or an error message, to a ViewContract
 * on the Android main thread.
 */
package com.welneza.android.core.feedback.tickets

import com.welneza.android.core.feedback.api.ZammadDataManager
import com.welneza.android.core.feedback.api.model.Ticket
import com.welneza.android.core.utils.Utils
import rx.android.schedulers.AndroidSchedulers

class TicketListPresenter(val view : ViewContract, private val dataManager: ZammadDataManager) {
    fun getTickets() {
        // Each call starts an independent subscription, so a pull-to-refresh during a pending load
        // leads to two callbacks.
        dataManager.getTickets().observeOn(AndroidSchedulers.mainThread()).subscribe({ tickets ->
            view.onDataLoad(tickets)
        }, { error ->
            error.printStackTrace()
            // The stack trace goes to the log, and the view receives only the message text built
            // by Utils.
            view.onError(Utils.generateErrorMessage(error))
        })
    }

    interface ViewContract {
        fun onDataLoad(tickets: List<Ticket>)
        fun onError(error: String)
    }
}
