/*
 * Adapts UserRepository for the onboarding screens. addUser, acceptNDA,
 * createUserWithEmailAndPassword and clearOnboardingData call await() on the repository result and
 * return nothing, so callers go on after they return. submitData returns a new LiveData that moves
 * from LOADING to SUCCESS or to an error Resource, delivered on the main thread. user() keeps one
 * cached LiveData fed by a single tracked subscription, which onCleared cancels.
 */
package com.welneza.android.onboarding.ui.user

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.welneza.android.core.models.OnboardingData
import com.welneza.android.onboarding.common.Resource
import com.welneza.android.onboarding.common.Status
import com.welneza.android.onboarding.repo.UserRepository

import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

class UserViewModel constructor(private val repository: UserRepository) : ViewModel() {


    /**
     * Created lazily by user() and then shared by every caller, so all observers see the same
     * instance.
     */
    private var onboardingDataLiveData: MutableLiveData<OnboardingData>? = null

    /**
     * Only the user() subscription is tracked here; submitData keeps no handle.
     */
    private var onboardingSubscription: Subscription? = null

    fun addUser(onboardingData: OnboardingData) {
        repository.addUser(onboardingData).await()
    }

    /**
     * The LiveData is created once; each call replaces the previous subscription. Assigning value
     * needs the main thread, and there is no observeOn here.
     */
    fun user(): LiveData<OnboardingData> {
        if (onboardingDataLiveData == null) {
            onboardingDataLiveData = MutableLiveData()
        }

        // Unsubscribing first keeps at most one repository stream feeding the LiveData, however
        // often user() is called.
        onboardingSubscription?.unsubscribe()
        onboardingSubscription = repository.onboardingData().subscribe({
            onboardingDataLiveData!!.value = it
        }, {
            // errors are ignored
        })

        return onboardingDataLiveData!!
    }

    fun acceptNDA() {
        repository.acceptNDA().await()
    }

    fun createUserWithEmailAndPassword(phoneNo: String, password: String) {
        repository.createUserWithEmailAndPassword(phoneNo, password).await()
    }

    fun submitData(): LiveData<Resource<Boolean>> {
        val data = MutableLiveData<Resource<Boolean>>()
        // LOADING is set synchronously, and LiveData replays its latest value, so an observer
        // attached after this returns sees LOADING first.
        data.value = Resource(status = Status.LOADING)

        // observeOn moves delivery to the main thread, which setting value requires.
        repository.submitData()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                { data.value = Resource(status = Status.SUCCESS) },
                { data.value = Resource(it) })
        return data
    }

    fun clearOnboardingData() {
        repository.clearOnboardingData().await()
    }

    override fun onCleared() {
        // Stops the user() stream when the owning screen's view model is destroyed.
        onboardingSubscription?.unsubscribe()
        super.onCleared()
    }

}
