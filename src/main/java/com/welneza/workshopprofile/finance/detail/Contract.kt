/*
 * Declares the one callback a cost-adding view needs beyond the shared BaseView methods.
 */
package com.welneza.workshopprofile.finance.detail

import com.welneza.android.core.base.BaseView

interface Contract {
    interface View : BaseView {
        fun onCostAdded()
    }
}
