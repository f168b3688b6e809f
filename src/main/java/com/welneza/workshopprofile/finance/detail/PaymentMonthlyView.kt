/*
 * Callbacks through which a view receives a transaction list and a single deductions figure as a
 * Float.
 */
package com.welneza.workshopprofile.finance.detail

import com.welneza.android.core.base.BaseView
import com.welneza.android.core.models.Transaction

interface PaymentMonthlyView : BaseView {
    fun onDataLoad(transactions: List<Transaction>)
    fun onDeductionsLoad(deductions: Float)
}
