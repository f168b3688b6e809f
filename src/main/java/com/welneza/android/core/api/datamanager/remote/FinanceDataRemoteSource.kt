/*
 * Fetches payments from the remote API page by page and exposes them as RxJava streams.
 * getPayments follows the chain of next links on the io scheduler, storing each page's progress
 * through PrefUtils before emitting that page, and stops when the link is blank or the subscriber
 * unsubscribes. The first-page and first-two-pages variants reuse that stream, the single-link
 * variant repeats the save-then-return step, and the loan, workshop and report calls pass straight
 * through to the API.
 */
package com.welneza.android.core.api.datamanager.remote

import android.content.Context

import com.welneza.android.core.api.ApiAccess
import com.welneza.android.core.api.datamanager.contract.FinanceDataSource
import com.welneza.android.core.models.API
import com.welneza.android.core.models.LoanRepayment
import com.welneza.android.core.models.Payment
import com.welneza.android.core.models.TotalPayments2017
import com.welneza.android.core.models.WorkshopSaleDeduction
import com.welneza.android.core.utils.PrefUtils

import java.io.IOException
import java.util.concurrent.atomic.AtomicBoolean

import rx.Emitter
import rx.Observable
import rx.Single
import rx.schedulers.Schedulers

class FinanceDataRemoteSource private constructor(val paramProvider: PaymentQueryParamProvider) : FinanceDataSource {
    companion object {
        /**
         * One shared instance; the provider given on the first getInstance call is kept and later
         * arguments are ignored.
         */
        private var instance: FinanceDataRemoteSource? = null
        @JvmStatic
        fun getInstance(paramProvider: PaymentQueryParamProvider): FinanceDataRemoteSource {
            if (null== instance){
                instance = FinanceDataRemoteSource(paramProvider)
            }
            return instance!!
        }
    }

    private fun getPageProgress(api: API<Payment>): RemotePaymentsProgress {
        return  with(api) {
            RemotePaymentsProgress(page, next, pageSize, numOfPages)
        }
    }

    private fun savePageInfo(api: API<Payment>, context: Context) {
        PrefUtils.savePaymentsPageProgress(context, getPageProgress(api))
    }

    override fun getPayments(context: Context): Observable<ArrayList<Payment>> {
        return Observable.create<ArrayList<Payment>>({ emitter ->
            val cancelled = AtomicBoolean(false)
            // Unsubscribing sets this flag; the loop checks it before and after each page request,
            // so a page fetched after cancellation is neither saved nor emitted.
            emitter.setCancellation { cancelled.set(true) }
            try {
                // Only the first request carries the date bounds; later pages follow the server's
                // next link unchanged.
                var api = ApiAccess.getINstance().api.payments(
                        paramProvider.maxDatePaid(context),
                        paramProvider.minDatePaid(context)
                ).execute().read()
                // Progress is saved before each page is emitted: a subscriber that stops at a page
                // (refreshPaymentsPages takes the first) then reads that page's progress.
                savePageInfo(api, context)
                emitter.onNext(api.results)
                var pageLink = api.next
                while (!pageLink.isNullOrBlank() && !cancelled.get()) {
                    api = getPaymentPage(pageLink!!)
                    if (cancelled.get()) break
                    savePageInfo(api, context)
                    emitter.onNext(api.results)
                    pageLink = api.next
                }
                emitter.onCompleted()
            } catch (t: IOException) {
                t.printStackTrace()
                emitter.onError(t)
            }
        }, Emitter.BackpressureMode.BUFFER)
                .subscribeOn(Schedulers.io())
    }

    fun refreshPaymentsPages(context: Context): Single<ArrayList<Payment>> {
        return getPayments(context).first().toSingle()
    }

    @Throws(IOException::class)
    private fun getPaymentPage(pageLink: String): API<Payment> {
        return ApiAccess.getINstance().api.payments(pageLink)
                .execute().read()
    }

    fun getPaymentsLazy(context: Context): Observable<ArrayList<Payment>> {
        // take(2) unsubscribes after the second page, so the loop exits on its cancellation check
        // and no third page is requested.
        return getPayments(context).take(2).subscribeOn(Schedulers.io())
    }

    fun getPayments(context: Context, pageLink: String): Single<ArrayList<Payment>> {
        // retry(3) resubscribes after a failure up to three more times, four attempts in all; no
        // scheduler is set, so the blocking call runs on the subscriber's thread.
        return Single.fromCallable {
            val api = getPaymentPage(pageLink)
            savePageInfo(api, context)
            api.results
        }.retry(3)
    }

    override fun getLoanRepayments(context: Context): Observable<List<LoanRepayment>> {
        // The context is unused, and the API's observable is returned as is.
        return ApiAccess.getINstance().api.loanRepayments()
    }

    override fun getWorkshopSalesDeductions(context: Context): Observable<List<WorkshopSaleDeduction>> {
        return ApiAccess.getINstance().api.workshopSales
    }

    fun get2017PaymentReport(workshopId: Int): Observable<TotalPayments2017> {
        return ApiAccess.getINstance().api.get2017WorkshopPayments(workshopId)
    }
}
