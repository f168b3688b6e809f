/*
 * Sits between the artisan view and the data managers: it loads the workshop's existing labourers,
 * saves additions, edits and deletions, and supplies the product technique stream. Load and save
 * results are delivered on the main thread and forwarded to view callbacks, with progress shown on
 * subscribe and hidden when the stream terminates. The load and save subscriptions are kept so
 * unSubscribe can cancel them when the view is destroyed. The technique stream is returned
 * unsubscribed, so the caller owns that subscription.
 */
package com.welneza.android.core.onboarding.workshop.registration_flows.artisans;

import android.content.Context;
import android.util.Log;

import com.welneza.android.core.api.datamanager.ProductDataManager;
import com.welneza.android.core.api.datamanager.UserDataManager;
import com.welneza.android.core.models.ProductTechnique;
import com.welneza.android.core.models.WorkshopLabourer;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;

final class OnboardingArtisansPresenterImp implements ArtisanContract.ArtisanPresenter {
    /**
     * Shared UserDataManager singleton used for both load and save.
     */
    private final UserDataManager mArtisanManager;
    final ArtisanContract.ArtisanView mArtisanView;


    private Subscription ownerSubscription;
    private Subscription saveArtisansSubscription;

    public OnboardingArtisansPresenterImp(ArtisanContract.ArtisanView mArtisanView) {
        mArtisanManager = UserDataManager.getInstance();
        this.mArtisanView = mArtisanView;

    }

    @Override
    public void getOwnerArtisan(Context context) {
        // Calling again overwrites the stored subscription, so unSubscribe cancels only the latest
        // load.
        ownerSubscription = mArtisanManager.getArtisans(context)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        mArtisanView.showProgress(true);
                    }
                })
                .doOnTerminate(new Action0() {
                    @Override
                    public void call() {
                        mArtisanView.showProgress(false);
                    }
                })
                .subscribe(new Action1<ArrayList<WorkshopLabourer>>() {
                    @Override
                    public void call(ArrayList<WorkshopLabourer> ownerArtisans) {
                        mArtisanView.onOwnerLoaded(ownerArtisans);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        Log.e(OnboardingArtisansPresenterImp.class.getSimpleName(), String.valueOf(throwable.getMessage()));
                        // The raw throwable message is shown, and it may be null.
                        mArtisanView.onError(throwable.getMessage());

                    }
                });
    }


    @Override
    public void saveNewWorkshopArtisans(Context context, List<WorkshopLabourer> deletedArtisans, List<WorkshopLabourer> otherArisans) {
        // andThen starts the save only after the delete completes, so a failed delete skips the
        // save; the save's emitted values are dropped by toCompletable.
        saveArtisansSubscription = mArtisanManager.deleteWorkshopArtisans(context, deletedArtisans)
                .andThen(mArtisanManager.saveNewWorkshopLabourers(context, otherArisans).toCompletable())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action1<Subscription>() {
                    @Override
                    public void call(Subscription subscription) {
                        mArtisanView.showProgressDialog("Saving Artisan....");
                    }
                })
                .doOnTerminate(new Action0() {
                    @Override
                    public void call() {
                        mArtisanView.hideProgressDialog();
                    }
                })
                .subscribe(new Action0() {
                    @Override
                    public void call() {
                        // Reached only after both the delete and the save have completed.
                        mArtisanView.onLabourersSaved();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                        // A SocketTimeoutException is shown as a connection problem. Other failures
                        // are shown as a generic save error and are logged.
                        if (throwable instanceof SocketTimeoutException) {
                            mArtisanView.onError("Please Check your internet connection");
                        } else {
                            mArtisanView.onError("Could not save artisans. Please try again");
                        }
                        throwable.printStackTrace();

                    }
                });

    }


    /**
     * Stops a load or save that is still running, so it no longer reports to the view.
     */
    void unSubscribe() {
        // Null checks cover a load or save that was never started.
        if (ownerSubscription != null) {
            ownerSubscription.unsubscribe();
        }
        if (saveArtisansSubscription != null) {
            saveArtisansSubscription.unsubscribe();
        }
    }

    @Override
    public Observable<List<ProductTechnique>> getProductTechniques(Context context) {

        // retry(2) resubscribes up to twice after an error, so there are at most three attempts
        // before the error reaches the subscriber.
        return ProductDataManager.Companion.getInstance().getProductTechniques(context)
                    .retry(2)
                    .observeOn(AndroidSchedulers.mainThread())
                    ;
    }


}
