package com.welneza.android.onboarding.repo

import com.welneza.android.core.api.ApiAccess
import com.welneza.android.core.api.datamanager.local.db.SokoDb
import com.welneza.android.core.models.OnboardingData

import dagger.android.DaggerApplication

import java.text.SimpleDateFormat
import java.util.Locale

import javax.inject.Inject

import rx.Completable
import rx.Observable
import rx.Single
import rx.schedulers.Schedulers

/**
 * The create-account steps' data: each step adds its answers to the one stored OnboardingData
 * (SokoDb onboarding_table), and submitData sends the whole record to the server as a new user.
 * Local reads and writes run on the subscribing thread.
 */
class UserRepository @Inject constructor() {

    @Inject
    lateinit var sokoDb: SokoDb

    @Inject
    lateinit var context: DaggerApplication

    /**
     * The account step starts a new record with the phone number (the user name) and password.
     */
    fun createUserWithEmailAndPassword(phoneNo: String, password: String): Completable =
        Completable.fromAction {
            sokoDb.saveOnboardingData(OnboardingData().setUserPhoneNo(phoneNo).setUserPassword(password))
        }

    /**
     * The details step hands over a new OnboardingData; its details are added to the stored record,
     * so the account step's phone number and password stay.
     */
    fun addUser(onboardingData: OnboardingData): Completable = Completable.fromAction {
        val stored = sokoDb.onBoardingData ?: OnboardingData()
        stored.setUserFirstName(onboardingData.userFirstName)
            .setUserLastName(onboardingData.userLastName)
            .setNationalID(onboardingData.nationalID)
            .setUserLocation(onboardingData.userLocation)
            .setGender(onboardingData.gender)
            .setDateOfBirth(onboardingData.dateOfBirth)
        sokoDb.saveOnboardingData(stored)
    }

    /**
     * Emits the stored record, or null when there is none.
     */
    fun onboardingData(): Observable<OnboardingData> = Observable.fromCallable { sokoDb.onBoardingData }

    fun acceptNDA(): Completable = Completable.fromAction {
        sokoDb.onBoardingData?.let { sokoDb.saveOnboardingData(it.hasAcceptedNda(true)) }
    }

    /**
     * POST auth/createuser/ with the stored record, then marks it submitted. Runs on io.
     */
    fun submitData(): Completable = Single.fromCallable { userFields(sokoDb.onBoardingData!!) }
        .flatMap { ApiAccess.getINstance().api.createNewUser(it, true) }
        .toCompletable()
        .andThen(Completable.fromAction {
            sokoDb.onBoardingData?.let { sokoDb.saveOnboardingData(it.setSubmitted(true)) }
        })
        .subscribeOn(Schedulers.io())

    fun clearOnboardingData(): Completable = Completable.fromAction { sokoDb.clearOnboardingData() }

    /**
     * The form fields of the new user; unset values are left out (a FieldMap rejects nulls).
     */
    private fun userFields(data: OnboardingData): Map<String, String> {
        val fields = HashMap<String, String>()
        data.userPhoneNo?.let { fields["username"] = it; fields["phone"] = it }
        data.userPassword?.let { fields["password"] = it }
        data.userFirstName?.let { fields["first_name"] = it }
        data.userLastName?.let { fields["last_name"] = it }
        data.nationalID?.let { fields["national_id"] = it }
        data.gender?.let { fields["gender"] = it.lowercase(Locale.ENGLISH) }
        data.userLocation?.let { fields["location"] = it }
        data.email?.let { fields["email"] = it }
        data.dateOfBirth?.let { fields["date_of_birth"] = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(it) }
        return fields
    }
}
