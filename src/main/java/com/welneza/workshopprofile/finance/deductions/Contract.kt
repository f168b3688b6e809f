/*
 * Declares two BaseView contracts: View receives a deduction summary, and DeductView receives a
 * mixed-type list of deduction items to display.
 */
package com.welneza.workshopprofile.finance.deductions

import com.welneza.android.core.api.datamanager.FinanceManager
import com.welneza.android.core.base.BaseView

interface Contract {

    interface View : BaseView {

        fun showSummary(deductionSummary: FinanceManager.DeductionSummary)
    }

    interface DeductView : BaseView {

        fun showData(data: List<Any>)
    }
}
