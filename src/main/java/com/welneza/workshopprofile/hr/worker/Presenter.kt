/*
 * Loads, adds, edits and deletes workshop labourers through UserDataManager and reports each
 * outcome to Contract.View. Every operation shows progress on subscribe and hides it on terminate.
 * Each change then ends by fetching the full list again and passing it to loadData. The first load
 * is kept in one Subscription field, and add, edit and delete share the other, so starting a new
 * change replaces the reference to the previous one. unSubscribe cancels whatever both fields
 * hold.
 */
package com.welneza.workshopprofile.hr.worker

import android.content.Context
import com.welneza.android.core.api.datamanager.UserDataManager
import com.welneza.android.core.models.WorkshopLabourer
import com.welneza.android.core.utils.Utils
import rx.Subscriber
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

class Presenter(private val view: Contract.View,
                private val userDataManager: UserDataManager) {

    /**
     * Add, edit and delete all store their subscription here, so only the latest one can be
     * cancelled by unSubscribe.
     */
    private var addWorkerSub: Subscription? = null
    private var labourersSubscription: Subscription? = null

    /**
     * No observeOn is applied here, so the view callbacks run on whichever thread the data
     * manager's Observable emits on.
     */
    fun getWorkshopLabourers(context: Context){
        this.labourersSubscription = userDataManager.getWorkshopLabourers(context)
                .doOnSubscribe { view.showProgress(true) }
                .doOnTerminate { view.showProgress(false) }
                .subscribe(object : Subscriber<ArrayList<WorkshopLabourer>>(){
                    override fun onCompleted() {

                    }

                    // The stack trace is printed, and a readable message is then generated for the
                    // view.
                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        view.onError(Utils.generateErrorMessage(e))
                    }

                    // Each emitted list replaces the adapter's whole data set.
                    override fun onNext(workshopLabourers: ArrayList<WorkshopLabourer>) {
                        view.loadData(workshopLabourers)
                    }

                })
    }

    fun addWorker(context: Context, workshopLabourer: WorkshopLabourer) {

        // first() takes a single workshop, so the worker is saved once under that workshop's id as
        // a string, and the list is then reloaded. An error shows a message through doOnError,
        // while the subscriber's own error handler only prints it.
        this.addWorkerSub = UserDataManager.getInstance().getWorkshop(context).first()
                .flatMap { workshop -> UserDataManager.getInstance().saveWorkshopLabourer(context, workshopLabourer, workshop.id.toString()) }
                .flatMap { userDataManager.getWorkshopLabourers(context) }
                .doOnError { error -> view.onError("Could not add worker: ${Utils.generateErrorMessage(error)}") }
                .doOnNext{ list ->  view.loadData(list) }
                .doOnSubscribe { view.showProgress(true) }
                .doOnTerminate { view.showProgress(false) }
                .subscribe({ }, { error -> error.printStackTrace() })

    }

    /**
     * Saves an edited worker through the same path the onboarding edits take, then shows the list
     * again.
     */
    fun editWorker(context: Context, workshopLabourer: WorkshopLabourer) {
        // The flag is set on the instance passed in, before it is saved.
        workshopLabourer.isHasBeenEdited = true
        // toList waits for the save to complete and emits once, so the reload below runs a single
        // time.
        this.addWorkerSub = userDataManager.saveNewWorkshopLabourers(context, listOf(workshopLabourer))
                .toList()
                .flatMap { userDataManager.getWorkshopLabourers(context) }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { view.showProgress(true) }
                .doOnTerminate { view.showProgress(false) }
                .subscribe({ list -> view.loadData(list) }, { error ->
                    error.printStackTrace()
                    view.onError("Could not save worker: ${Utils.generateErrorMessage(error)}")
                })
    }

    /**
     * Removes the worker on the server and from the phone, then shows the list again.
     */
    fun deleteWorker(context: Context, workshopLabourer: WorkshopLabourer) {
        // andThen subscribes to the reload only after the delete finishes without error, so the
        // list shown never still includes the removed worker.
        this.addWorkerSub = userDataManager.deleteWorkshopArtisans(context, listOf(workshopLabourer))
                .andThen(userDataManager.getWorkshopLabourers(context))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { view.showProgress(true) }
                .doOnTerminate { view.showProgress(false) }
                .subscribe({ list -> view.loadData(list) }, { error ->
                    error.printStackTrace()
                    view.onError("Could not remove worker: ${Utils.generateErrorMessage(error)}")
                })
    }

    /**
     * Either field may still be null if that work never started, and the ?. calls skip it.
     */
    fun unSubscribe() {
        labourersSubscription?.unsubscribe()
        addWorkerSub?.unsubscribe()
    }
}
