package com.welneza.workshopprofile.inventory.assetfinance.requestview

/**
 * The request view and its presenter: cancelRequest reports through showProgress, then
 * onRequestCancelSuccess or onError.
 */
interface Contract {
    interface View {
        fun onError(error: String)

        fun showProgress(show: Boolean)

        fun onRequestCancelSuccess()
    }

    interface Presenter {
        fun cancelRequest(requestId: Int)
    }
}
