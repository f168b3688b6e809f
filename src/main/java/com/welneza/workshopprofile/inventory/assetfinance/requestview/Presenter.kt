/*
 * Cancels one asset-finance request through WorkshopDataManager and reports back to the view.
 * Progress goes on before the call and off on either outcome. Then comes onRequestCancelSuccess,
 * or an error message built from the throwable.
 */
package com.welneza.workshopprofile.inventory.assetfinance.requestview

import com.welneza.android.core.api.datamanager.WorkshopDataManager
import com.welneza.android.core.utils.Utils

class Presenter(private val view: Contract.View,
                private val workshopDataManager: WorkshopDataManager) : Contract.Presenter {

    override fun cancelRequest(requestId: Int) {
        view.showProgress(true)
        workshopDataManager.cancelAssetRequest(requestId)
                .subscribe({
                    view.showProgress(false)
                    view.onRequestCancelSuccess()
                }, { throwable ->
                    view.showProgress(false)
                    view.onError(Utils.generateErrorMessage(throwable))
                })
    }
}
