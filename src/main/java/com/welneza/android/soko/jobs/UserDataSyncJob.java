/*
 * Re-sends workshop labourers whose phone numbers are staged in preferences for sync. The job
 * reads every labourer from the local source and flattens the list. It saves each staged labourer
 * through UserDataManager and unstages each one that the save emits. The run subscribes and
 * returns SUCCESS at once, so its result does not reflect whether the sync worked, and errors are
 * only logged.
 */
package com.welneza.android.soko.jobs;

import android.util.Log;

import androidx.annotation.NonNull;

import com.evernote.android.job.Job;
import com.welneza.android.core.api.datamanager.UserDataManager;
import com.welneza.android.core.api.datamanager.local.UserDataLocalSource;
import com.welneza.android.core.api.datamanager.local.db.SokoDb;
import com.welneza.android.core.models.WorkshopLabourer;
import com.welneza.android.core.utils.PrefUtils;

import java.util.ArrayList;
import java.util.Set;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;

public class UserDataSyncJob extends Job {

    /**
     * Logs each synced labourer and the error that ends the stream; completion does nothing.
     */
    private Subscriber subscriber = new Subscriber() {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            Log.d("DataSyncJob", "onError: " + e.getMessage());
        }

        @Override
        public void onNext(Object o) {
            Log.d("DataSyncJob", "onNext: " + o);

        }
    };

    @NonNull
    @Override
    protected Result onRunJob(@NonNull Params params) {
        // Returns without waiting for the stream, so a failed save is never reported to the job
        // library.
        syncWorkshopLabourers().subscribe(subscriber);
        return Result.SUCCESS;
    }

    private Observable<WorkshopLabourer> syncWorkshopLabourers() {
        // Read once per run; numbers staged after this point wait for the next run.
        Set<String> stagedPhoneNos = PrefUtils.getWorkshopLabourersStagedForSync(getContext());
        return UserDataLocalSource.getInstance().getWorkshopLabourers(getContext())
                .flatMap(new Func1<ArrayList<WorkshopLabourer>, Observable<WorkshopLabourer>>() {
                    @Override
                    public Observable<WorkshopLabourer> call(ArrayList<WorkshopLabourer> workshopLabourers) {
                        return Observable.from(workshopLabourers);
                    }
                })
                .flatMap(new Func1<WorkshopLabourer, Observable<WorkshopLabourer>>() {
                    @Override
                    public Observable<WorkshopLabourer> call(WorkshopLabourer workshopLabourer) {
                        if (stagedPhoneNos.contains(workshopLabourer.getPhoneNo())) {
                            // The copy kept after a failed save gives way to the server's; a save
                            // that fails again keeps it anew.
                            if (!workshopLabourer.isSaved()) SokoDb.Companion.getInstance(getContext()).deleteWorkshopLabourer(workshopLabourer);
                            return UserDataManager.getInstance().saveWorkshopLabourer(getContext(), workshopLabourer, "");
                        }
                        // Labourers that are not staged emit nothing, so only staged ones reach
                        // the save and the unstaging step.
                        return Observable.empty();
                    }
                })
                .doOnNext(new Action1<WorkshopLabourer>() {
                    @Override
                    public void call(WorkshopLabourer workshopLabourer) {
                        // Only labourers emitted by a successful save are unstaged; a failed one
                        // stays staged for a later run. An error also ends the whole stream, so
                        // staged labourers not yet handled wait too.
                        PrefUtils.deleteWorkshopLabourerForSync(getContext(), workshopLabourer.getPhoneNo());
                    }
                });

    }
}
