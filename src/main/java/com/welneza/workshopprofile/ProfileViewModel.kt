/*
 * Pushes workshop details from UserDataManager into one LiveData on the main thread, wrapping each
 * result or error in ProfileData.
 */
package com.welneza.workshopprofile

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.welneza.android.core.api.WorkshopDetailsQuery
import com.welneza.android.core.api.datamanager.UserDataManager
import com.welneza.android.core.utils.Utils

import rx.android.schedulers.AndroidSchedulers

class ProfileViewModel : ViewModel() {

    private val workshopDataLD = MutableLiveData<ProfileData>()

    fun getWorkshopData(): LiveData<ProfileData> {

        // Each call subscribes again, so repeated calls feed the same LiveData; an error posts a
        // null workshop with a message.
        UserDataManager.getInstance().workshopDetails.observeOn(AndroidSchedulers.mainThread())
                .doOnError { e ->
                    workshopDataLD.value = ProfileData(null, Utils.generateErrorMessage(e))
                }
                .doOnNext { workshop ->
                    workshopDataLD.value = ProfileData(workshop, null)
                }.subscribe({}, { it.printStackTrace() })
        return workshopDataLD
    }

    /**
     * Because error is private, callers outside this class can read only workshop.
     */
    data class ProfileData(val workshop: WorkshopDetailsQuery.Workshop?, private val error: String?)
}
