/*
 * Passes payment requests through to FinanceManager and returns its Observables unchanged, one for
 * the full payment list and one for the lazily loaded list.
 */
package com.welneza.android.soko.main.archive

import android.content.Context
import com.welneza.android.core.api.datamanager.FinanceManager
import com.welneza.android.core.api.datamanager.ProductDataManager
import com.welneza.android.core.models.Payment
import rx.Observable

class PaymentsInteractor(private val dataManager: FinanceManager, private val productDataManager: ProductDataManager) {

    fun getPayments(context: Context): Observable<java.util.ArrayList<Payment>> {
        return dataManager.getPayments(context)
    }

    fun lazyLoadPayments(context: Context): Observable<java.util.ArrayList<Payment>> {
        return dataManager.getPaymentsLazy(context)
    }

}
