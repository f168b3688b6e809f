/*
 * Holds the state for the sampling screens: the product list, the workshop's sample requests and
 * the products the user has selected, each exposed as LiveData. The load methods mark a state
 * object as in progress and start an Rx chain whose results arrive on the main thread. The chain
 * then changes that same state object in place and assigns it back to the LiveData, so observers
 * are notified. Sending a request gets its own LiveData per call and, once it ends, clears the
 * selection and reloads the sample requests. Subscriptions are kept in fields so onCleared can
 * unsubscribe them.
 */
package com.welneza.sampling

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.welneza.android.core.api.datamanager.ProductDataManager
import com.welneza.android.core.api.datamanager.UserDataManager
import com.welneza.android.core.models.SamplingProduct
import com.welneza.android.core.models.SamplingRequest
import com.welneza.android.core.utils.Utils
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

class SamplingViewModel : ViewModel() {

    /**
     * The state objects in these holders are changed in place and then assigned back; assigning
     * the same instance still notifies observers.
     */
    private val productListData: MutableLiveData<ProductListState> = MutableLiveData()
    private val sampleRequests: MutableLiveData<SamplingRequestState> = MutableLiveData()
    private val selectionData: MutableLiveData<List<SamplingProduct>> = MutableLiveData()

    /**
     * Each field holds only the latest subscription, so a new call overwrites the reference to the
     * previous one.
     */
    private var getProductsSub: Subscription? = null
    private var sendSamplingRequest: Subscription? = null
    private var sampleRequestsSub: Subscription? = null

    override fun onCleared() {
        getProductsSub?.unsubscribe()
        sendSamplingRequest?.unsubscribe()
        sampleRequestsSub?.unsubscribe()
        super.onCleared()
    }

    fun loadProducts(ctx: Context, productDataManager: ProductDataManager): LiveData<ProductListState> {
        // The inProgress check means a repeat call during a load returns the same LiveData without
        // starting a second request.
        if (productListData.value != null) {
            if (!productListData.value!!.inProgress) {
                productListData.value!!.inProgress = true
                // Assigning the same object back publishes the inProgress change.
                productListData.value = productListData.value
                getSamplingProducts(productDataManager, ctx)
            }
        } else {
            productListData.value = ProductListState(true, emptyList(), null)
            getSamplingProducts(productDataManager, ctx)
        }

        return productListData
    }

    private fun getSamplingProducts(manager: ProductDataManager, context: Context) {
        // The non-null assertions below depend on loadProducts having set a value before this is
        // called.
        getProductsSub = manager
            .getSamplingProducts(context)
            .observeOn(AndroidSchedulers.mainThread())
            .doAfterTerminate {
                // doAfterTerminate runs after both success and error, so the flag is cleared in
                // either case.
                productListData.value!!.inProgress = false
                productListData.value = productListData.value!!
            }
            .subscribe({ products ->
                productListData.value!!.data = products
                productListData.value!!.err = null
                productListData.value = productListData.value!!
            }, { err ->
                err.printStackTrace()
                // On error the earlier product list is kept and only the message is set.
                productListData.value!!.err = Utils.generateErrorMessage(err)
                productListData.value = productListData.value!!
            })
    }

    fun getSampleRequests(): LiveData<SamplingRequestState> {
        return sampleRequests
    }

    /**
     * This uses the same guard as loadProducts but returns nothing, so callers observe results
     * through getSampleRequests.
     */
    fun triggerGetSampleRequests(context: Context, productDataManager: ProductDataManager) {
        if (sampleRequests.value == null) {
            sampleRequests.value = SamplingRequestState(true, emptyList(), null)
            getSampleRequestsSub(productDataManager, context)
        } else if (!sampleRequests.value!!.inProgress) {
            sampleRequests.value!!.inProgress = true
            sampleRequests.value = sampleRequests.value
            getSampleRequestsSub(productDataManager, context)
        }
    }

    private fun getSampleRequestsSub(manager: ProductDataManager, context: Context) {
        // first() takes a single workshop emission, so the chain can finish instead of following
        // later updates.
        sampleRequestsSub = UserDataManager.getInstance()
            .workshopDetails
            .first()
            .flatMap { workshop ->
                manager.getSamplingRequests(workshop.id().toInt(), context)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doAfterTerminate {
                sampleRequests.value!!.inProgress = false
                sampleRequests.value = sampleRequests.value!!
            }
            .subscribe({ data ->
                sampleRequests.value!!.data = data
                sampleRequests.value!!.err = null
                sampleRequests.value = sampleRequests.value!!
            }, { err ->
                err.printStackTrace()
                sampleRequests.value!!.err = Utils.generateErrorMessage(err)
                sampleRequests.value = sampleRequests.value!!
            })
    }

    /**
     * Each call starts at inProgress true with no error; success is shown as inProgress false with
     * err still null.
     */
    fun sendSamplingRequest(context: Context, products: List<SamplingProduct>, productDataManager: ProductDataManager): LiveData<SendSamplingRequestState> {
        val data = MutableLiveData<SendSamplingRequestState>()
        data.value = SendSamplingRequestState(true, null)

        sendRequest(context, productDataManager, products, data)

        return data
    }

    fun sendRequest(
        context: Context,
        productDataManager: ProductDataManager,
        products: List<SamplingProduct>,
        data: MutableLiveData<SendSamplingRequestState>
    ) {
        sendSamplingRequest = UserDataManager.getInstance()
            .workshopDetails
            .first()
            .flatMap { workshop ->
                productDataManager.sendSamplingRequest(context, workshop.id().toInt(), products)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doAfterTerminate {
                // After both success and failure, this clears the selection and triggers a reload
                // of the sample requests.
                data.value?.inProgress = false
                data.value = data.value

                //clear selection
                setSelection(emptyList())

                //reload sampling requests
                triggerGetSampleRequests(context, productDataManager)
            }
            .subscribe({}, { err ->
                err.printStackTrace()
                data.value?.err = Utils.generateErrorMessage(err)
                data.value = data.value
            })
    }

    fun getSelection(): LiveData<List<SamplingProduct>> {
        return selectionData
    }

    /**
     * Returns an empty list when no selection has been set yet.
     */
    fun getSelectionList(): List<SamplingProduct> {
        return selectionData.value ?: emptyList()
    }

    fun setSelection(selection: List<SamplingProduct>) {
        selectionData.value = selection
    }

    /**
     * The fields are var so one instance can be updated and published again.
     */
    data class ProductListState(
        var inProgress: Boolean,
        var data: List<SamplingProduct>,
        var err: String?
    )

    data class SendSamplingRequestState(
        var inProgress: Boolean,
        var err: String?
    )

    data class SamplingRequestState(
        var inProgress: Boolean,
        var data: List<SamplingRequest>,
        var err: String?
    )

}
