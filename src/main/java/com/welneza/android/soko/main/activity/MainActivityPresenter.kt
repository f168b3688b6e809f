/*
 * Drives the main screen: subscribe starts separate RxJava loads for the user with their workshop,
 * the latest app version, policy documents and workshop surveys, each reporting its result to the
 * view. The subscription fields hold those loads so that unSubscribe, which doLogOut also calls
 * first, can stop them before their results reach the view. Logging out runs a fixed list of
 * clearing actions off the main thread and reports either completion or the error back to the
 * view. Version bookkeeping stores 129 in preferences and posts it to the server on every
 * subscribe.
 */
package com.welneza.android.soko.main.activity

import android.content.Context

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.evernote.android.job.JobManager
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.welneza.android.core.api.ApiAccess
import com.welneza.android.core.api.WorkshopDetailsQuery
import com.welneza.android.core.api.datamanager.UserDataManager
import com.welneza.android.core.api.datamanager.cache.CacheManager
import com.welneza.android.core.api.datamanager.local.UserDataLocalSource
import com.welneza.android.core.api.datamanager.local.db.SokoDb
import com.welneza.android.core.api.type.WorkshopStatus
import com.welneza.android.core.models.User
import com.welneza.android.core.utils.PrefUtils
import com.welneza.android.soko.AnalyticsApplication
import com.welneza.android.soko.R
import com.welneza.auth.SokoAuthManager

import rx.Completable
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class MainActivityPresenter(private val view: MainActivityView,
                            private val dataManager: UserDataManager,
                            private val forceSurveyRemoteOverride: Boolean) :
        LogOutPresenter {
    private val TAG = javaClass.simpleName
    private var getLatestSub: Subscription? = null
    private var getUserSub: Subscription? = null
    private var workshopSurveys: Subscription? = null
    /**
     * Set once and never cleared in this class, so a single presenter shows the welcome dialog at
     * most once.
     */
    private var showingWelcome = false
    private var highlightSub: Subscription? = null
    private var docsSub: Subscription? = null

    override fun subscribe(context: Context) {
        checkIfJustUpdated(context)
        postAppversion(context)

        // The user stream drives the join: each emitted user waits for the next workshopDetails
        // value, so the view gets the user and workshop together and gets nothing until workshop
        // details emit.
        getUserSub = dataManager.getUser(context).flatMap {
            // first() takes a single workshop emission for each user, and it errors if
            // workshopDetails completes without emitting. An account with no workshop gets null.
            dataManager.workshopDetails.first().map { workshop ->
                UserWorkshop(it, workshop)
            }
        }.observeOn(AndroidSchedulers.mainThread()).subscribe({
            view.onUserLoad(it.user, it.details)
        }, { it.printStackTrace() })

        // There is no observeOn here, so shouldUpdateApp runs on the thread getLatestAppVersion
        // emits on; it fires only for a remote versionCode above 129, so 130 triggers it and 129
        // does not.
        getLatestSub = dataManager.getLatestAppVersion(context).subscribe({
            if (it.versionCode > 129) {
                view.shouldUpdateApp(it)
            }

        }, { it.printStackTrace() })

        loadDocs(context)
        checkIfSurveysAreComplete(context)
    }

    override fun unSubscribe() {
        getLatestSub?.unsubscribe()
        getUserSub?.unsubscribe()
        workshopSurveys?.unsubscribe()
        docsSub?.unsubscribe()
        cancelHighlight()
    }

    /**
     * Pairs a user with the workshop emitted for it; details may be null and reach onUserLoad
     * unchanged.
     */
    data class UserWorkshop(val user: User, val details: WorkshopDetailsQuery.Workshop?)

    fun showOnboardingWelcome(userName: String, context: Context) {
        /**
         * The preference stops the dialog on later launches once OK has been tapped, and
         * showingWelcome stops a second dialog before then, because the preference is written only
         * in the button handler.
         */
        if (!PrefUtils.hasShownOnboardingWelcome(context) && !showingWelcome) {
            showingWelcome = true

            AlertDialog.Builder(context).setTitle("Welcome")
                    .setMessage(context.getString(R.string.registration_success, userName))
                    .setCancelable(false)
                    .setPositiveButton(R.string.ok, { dialog, _ ->
                        PrefUtils.setShownOnboardingWelcome(context)
                        dialog.dismiss()
                    }).show()
        }
    }

    private fun loadDocs(context: Context) {
        // The context must be an AppCompatActivity whose application is an AnalyticsApplication,
        // otherwise this cast throws ClassCastException.
        val app = (context as AppCompatActivity).application as AnalyticsApplication
        if (app.firebaseRemoteConfig.getBoolean("show_documents")) {
            // Each list of policy docs is flattened into single docs, and only those whose
            // lowercased title contains the lowercased phrase pass; every unsigned match is sent
            // to onLoadNda, so two matching unsigned docs give two calls.
            docsSub = dataManager.getPolicyDocs(context).flatMap { Observable.from(it) }
                    .filter {
                        it.title.toLowerCase()
                                .contains("NON-DISCLOSURE AGREEMENT".toLowerCase())
                    }
                    .subscribe({
                        if (!it.isSigned) {
                            view.onLoadNda(it)
                        }
                    }, { it.printStackTrace() })
        }
    }

    private fun checkIfSurveysAreComplete(context: Context) {
        // Only an ACTIVE workshop leads to surveys; otherwise the chain completes empty, the
        // onNext below never runs and showNewSurveys is not called.
        workshopSurveys = dataManager.workshopDetails.first().flatMap {
            if (it.status() == WorkshopStatus.ACTIVE) {
                dataManager.getWorkshopSurveys(context).first()
            } else Observable.empty()
        }.flatMap {
            Observable.from(it)
                    .flatMap {
                        // A survey counts as outstanding only when it is not marked complete and
                        // its stored status is NOT_COMPLETE; toList gathers those ids and yields
                        // an empty list when none qualify.
                        if (!PrefUtils.isSurveyComplete(context, it.uId)
                                && PrefUtils.getSurveyStatus(context, it.uId) == PrefUtils.SURVEY_STATUS.NOT_COMPLETE) {
                            Observable.just(it.uId)
                        } else {
                            Observable.empty()
                        }
                    }.toList()
        }.subscribe({
            // Forcing needs the constructor override or the preference check, plus at least one
            // outstanding id, and then records the time it was forced; showNewSurveys runs either
            // way, with the list read from preferences rather than the ids just computed.
            if (forceSurveyRemoteOverride || PrefUtils.shouldForceSurvey(context)) {
                if (it.isNotEmpty()) {
                    view.forceDoSurvey(it)
                    PrefUtils.setLastForceSurveys(context)
                }
            }
            view.showNewSurveys(PrefUtils.getIncompleteSurveys(context))
        }, { it.printStackTrace() })
    }

    private fun listOfActionsToCallOnLogOut(context: Context): Array<() -> Unit> {
        return arrayOf(
                { ApiAccess.getINstance().cancelAllActiveRequests() },
                {
                    JobManager.create(context).cancelAll()
                    SokoDb.getInstance(context).wipeAllTables()
                }, // cancel all scheduled jobs, delete all db
                { SokoAuthManager.logout() },
                {
                    ApiAccess.getINstance().apolloClient.clearHttpCache()
                    ApiAccess.getINstance().apolloClient.clearNormalizedCache()
                },
                { CacheManager.getInstance().resetAllCaches() },
                { UserDataLocalSource.clearLocalPrefsData(context) },
                { PrefUtils.clearSurveyPreferences(context) },
                { PrefUtils.clearPaymentsPageProgress(context) },
                { PrefUtils.clearDefaultSharedPreferences(context) }
        )
    }

    fun doLogOut(context: Context) {
            // The screen's loads stop first, so that none of them lands in what the actions clear.
            unSubscribe()
            // Completable.fromAction runs each action as it is subscribed, so they run one after
            // another on a computation thread; delayErrors true lets the later actions still run
            // after one throws, and the error is reported only at the end, so onLogOutError and
            // onLogOutProcessDone never both fire.
            Observable.from(listOfActionsToCallOnLogOut(context))
                    .flatMapCompletable({
                        Completable.fromAction { it.invoke() }
                    }, true).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe({}, {
                        view.onLogOutError(it)
                        it.printStackTrace()
                    }, {
                        view.onLogOutProcessDone()
                    })
    }

    private fun checkIfJustUpdated(context: Context) {
        val previousVersionCode = PrefUtils.getAppVersion(context)
        // A stored code of 0 or less is treated as no earlier install and posts nothing extra; for
        // example, a stored 120 posts here, while a stored 129 does not.
        if (previousVersionCode > 0) {
            if (129 > previousVersionCode) {
                // just updated app. 1 time
                postAppversion(context)
            }
        }
        PrefUtils.setAppVersion(context, 129)
    }

    /**
     * The subscription is not kept, so unSubscribe cannot cancel this post; failures are recorded
     * in Crashlytics and printed.
     */
    private fun postAppversion(context: Context) {
        dataManager.postAppVersion(context, 129).subscribe({}, {
            FirebaseCrashlytics.getInstance().recordException(it)
            it.printStackTrace()
        })
    }

    fun cancelHighlight() {
        highlightSub?.unsubscribe()
    }

}
