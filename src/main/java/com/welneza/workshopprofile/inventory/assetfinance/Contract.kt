package com.welneza.workshopprofile.inventory.assetfinance

import android.content.Context
import androidx.collection.SimpleArrayMap

/**
 * The asset-finance screen and its presenter. showProgress pairs with check, and
 * showApplyProgress pairs with apply.
 */
interface Contract {
    interface View {
        fun onChecksPassed(check: List<Any?>)

        fun onError(message: String)

        fun showProgress(show: Boolean)

        fun showApplyProgress(show: Boolean)

        fun onApplySuccessful(isSuccess: Boolean, message: String)
    }

    interface Presenter {
        fun check(context: Context?, machineIds: List<Int>?)
        fun apply(context: Context?, selectedMachineMap: SimpleArrayMap<Int, Int>)
    }
}
