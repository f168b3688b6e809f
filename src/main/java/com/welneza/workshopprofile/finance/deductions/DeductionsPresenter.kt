/*
 * Loads the deduction summary for the current workshop and hands it to the view. getDeductions
 * takes the first workshop emission, requests that workshop's summary by its code, shows progress
 * around the request, and delivers the result or error on the main thread. cancelSubscription
 * stops the latest request and belongs with view teardown.
 */
package com.welneza.workshopprofile.finance.deductions

import android.content.Context

import com.welneza.android.core.api.datamanager.FinanceManager
import com.welneza.android.core.api.datamanager.UserDataManager
import com.welneza.android.core.utils.Utils

import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

class DeductionsPresenter(val view: Contract.View, private val financeDatManager: FinanceManager, private val userDataManager: UserDataManager) {

    private var deductSubscription: Subscription? = null

    fun getDeductions(ctx: Context) {
        deductSubscription = userDataManager.getWorkshopDetails().first()
                .flatMap { workshop ->
                    financeDatManager.getDeductionSummary(ctx, workshop.code())
                }
                .doOnSubscribe { view.showProgress(true) }
                .observeOn(AndroidSchedulers.mainThread(), true)
                .doAfterTerminate { view.showProgress(false) }
                .subscribe({ deductionSummary ->
                    view.showSummary(deductionSummary)
                }, { error ->
                    error.printStackTrace()
                    view.onError(Utils.generateErrorMessage(error))
                })
    }

    fun cancelSubscription() {
        if (deductSubscription != null) {
            deductSubscription!!.unsubscribe()
        }
    }
}
