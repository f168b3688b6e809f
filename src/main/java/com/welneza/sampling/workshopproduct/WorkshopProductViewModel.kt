/*
 * Loads the current user's workshop products and publishes them through LiveData as one
 * WorkshopProductState. loadWorkshopProducts marks the state in progress and starts
 * getWorkshopProducts unless a load is already running. getWorkshopProducts chains workshop
 * details, that workshop's products and a sort by approval rate. Results come back on the main
 * thread, change the shared state object in place and are reassigned to the LiveData to notify
 * observers. onCleared unsubscribes the only stored subscription.
 */
package com.welneza.sampling.workshopproduct

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.welneza.android.core.api.WorkshopProductsQuery.ProducedProduct
import com.welneza.android.core.api.datamanager.UserDataManager
import com.welneza.android.core.api.datamanager.WorkshopDataManager
import com.welneza.android.core.utils.Utils

import kotlin.math.roundToInt

import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

class WorkshopProductViewModel() : ViewModel() {
    private var disposable: Subscription? = null
    private val dataViewModel = MutableLiveData<WorkshopProductState>()
    override fun onCleared() {
        super.onCleared()
        disposable?.unsubscribe()
    }

    fun loadWorkshopProducts(): LiveData<WorkshopProductState> {
        // This has three cases. With no state yet, a fresh in-progress state is made. With a load
        // running, the current LiveData is returned without another fetch. Otherwise the state is
        // copied with inProgress set and err cleared, keeping the old data visible.
        if (dataViewModel.value != null) {
            if (dataViewModel.value?.inProgress == true) {
                return dataViewModel
            } else {
                dataViewModel.value = dataViewModel.value!!.copy(inProgress = true, err = null)
                getWorkshopProducts()
            }
        } else {
            dataViewModel.value = WorkshopProductState(true, emptyList(), null)
            getWorkshopProducts()
        }
        return dataViewModel
    }

    private fun getWorkshopProducts() {
        disposable =
            UserDataManager.getInstance().getWorkshopDetails().first()
                .flatMap {
                    WorkshopDataManager.getInstance().getWorkshopProducts(it.id().toInt())
                }
                .flatMap {
                    Observable.fromCallable {
                        val list = mutableListOf<ProducedProduct>()
                        list.addAll(it)
                        // Ascending by approval rate in percent
                        list.sortBy {
                            (((it.workshopLifetimeApproved()!! / it.workshopLifetimeDelivered()!!) * 100).let { rate -> if (rate.isNaN()) 0 else rate.roundToInt() })
                        }
                        return@fromCallable list
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate {
                    // This runs after both success and error, so inProgress is always cleared.
                    // Reassigning the same object makes LiveData dispatch again.
                    dataViewModel.value!!.inProgress = false
                    dataViewModel.value = dataViewModel.value
                }
                .subscribe({
                    // The state's data is replaced in place, then reassigned so observers are
                    // notified.
                    dataViewModel.value!!.data = it
                    dataViewModel.value = dataViewModel.value
                }, {
                    it.printStackTrace()
                    // The error text is built from the throwable, and data is left unchanged.
                    dataViewModel.value!!.err = Utils.generateErrorMessage(it)
                    dataViewModel.value = dataViewModel.value
                })
    }


    /**
     * The fields are var because the Rx callbacks change the current state in place, while
     * loadWorkshopProducts uses copy to start a new load.
     */
    data class WorkshopProductState(var inProgress: Boolean, var data: List<ProducedProduct>, var err: String?)
}
