/*
 * Declares the callbacks the worker Presenter uses to show progress, errors and the labourer list.
 */
package com.welneza.workshopprofile.hr.worker

import com.welneza.android.core.models.WorkshopLabourer

interface Contract {

    interface View {

        fun showProgress(show: Boolean)

        fun onError(error: String)

        fun loadData(listOfLabourers: List<WorkshopLabourer>)
    }
}
