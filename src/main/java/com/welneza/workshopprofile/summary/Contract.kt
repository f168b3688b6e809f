package com.welneza.workshopprofile.summary

import com.welneza.android.core.base.BaseView

interface Contract {

    /**
     * The Presenter drives these: progress state, error text and the full list of digest rows.
     */
    interface View : BaseView {

        fun loadData(data: List<Any>)
    }
}
