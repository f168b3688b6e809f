/*
 * Connects the workshop onboarding view to the workshop and user data managers. createNewWorkshop
 * subscribes to the save and handles results on the main thread. Each emitted id goes to the view
 * and into preferences, completion hides progress and notifies the view, and an error is reported.
 * shouldProceedToArtisanView reads a stored artisan id and tells the view whether one exists. Both
 * methods keep their subscriptions in fields so unSubscribe can cancel them. unSubscribe also
 * detaches the view, so it must be the last call.
 */
package com.welneza.android.core.onboarding.workshop.registration_flows.workshop;

import android.content.Context;
import android.util.Log;

import com.welneza.android.core.api.datamanager.UserDataManager;
import com.welneza.android.core.api.datamanager.WorkshopDataManager;
import com.welneza.android.core.models.Workshop;
import com.welneza.android.core.utils.PrefUtils;

import java.util.concurrent.Callable;

import rx.Completable;
import rx.Observable;
import rx.Observer;
import rx.Single;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

class WorkshopPresenterImp implements WorkshopContract$WorkshopPresenter {

    /**
     * These are held so that unSubscribe can cancel them. Each stays null until its method first
     * runs.
     */
    private Subscription newWorkshopSubscription, shouldProceedSubscription;

    WorkshopContract$WorkshopView mWorkshopView;
    private final WorkshopDataManager mWorkshopDataManager;
    private final UserDataManager mUserDataManager;

    WorkshopPresenterImp(WorkshopContract$WorkshopView artisanView) {
        this.mWorkshopView = artisanView;
        mWorkshopDataManager = WorkshopDataManager.getInstance();
        mUserDataManager = UserDataManager.getInstance();
    }

    public void shouldProceedToArtisanView(final Context context) {
        // There is no subscribeOn or observeOn here, so the preference read and the view callback
        // run on the calling thread before this method returns.
        shouldProceedSubscription = Single.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // -1 means no owner artisan id is stored; any other value counts as present.
                return PrefUtils.getPrefOnboardingOwnerArtisanId(context) != -1;
            }
        }).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean hasArtisan) {
                mWorkshopView.onProceedToArtisan(hasArtisan);
            }
        });

    }

    public void unSubscribe() {

        if (newWorkshopSubscription != null) {
            newWorkshopSubscription.unsubscribe();
        }
        if (shouldProceedSubscription != null) {
            shouldProceedSubscription.unsubscribe();
        }

        // After this the presenter cannot be reused: createNewWorkshop and
        // shouldProceedToArtisanView call mWorkshopView and would throw a NullPointerException.
        mWorkshopView = null;
    }

    /**
     * Unlike createNewWorkshop, this touches neither the view nor preferences. toCompletable drops
     * the emitted id, and nothing runs until the caller subscribes.
     */
    public Completable saveEditWorkshop(final Context context, final Workshop workshop) {
        return mWorkshopDataManager.createSaveNewWorkshop(context, workshop)
                .observeOn(AndroidSchedulers.mainThread())
                .toCompletable();
    }

    public void createNewWorkshop(final Context context, Workshop workshop) {
        mWorkshopView.showProgress(true);
        newWorkshopSubscription = mWorkshopDataManager.createSaveNewWorkshop(context, workshop)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onCompleted() {
                        mWorkshopView.showProgress(false);
                        mWorkshopView.onWorkshopComplete();
                        Log.e(WorkshopPresenterImp.class.getSimpleName(), "worsk");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // onError ends the stream, so onCompleted and onWorkshopComplete never run
                        // for a failed save.
                        mWorkshopView.onError(e.getMessage());
                        e.printStackTrace();
                        mWorkshopView.showProgress(false);
                    }

                    @Override
                    public void onNext(Integer workshopId) {
                        // onNext comes before onCompleted, so the view gets the id before it gets
                        // onWorkshopComplete.
                        mWorkshopView.onWorkshopSaved(workshopId);
                        // The later steps (owner artisan, machines, approval check) read it.
                        PrefUtils.setOnboardingWorkshopId(context, workshopId);

                    }
                });
    }

    public Observable<Workshop> getWorkshop(final Context context) {
        // first() passes on only the first workshop and then completes. If the source completes
        // without emitting, it signals NoSuchElementException.
        return mUserDataManager.getWorkshop(context).first();
    }
}
