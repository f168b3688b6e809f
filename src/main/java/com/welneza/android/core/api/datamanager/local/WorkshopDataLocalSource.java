/*
 * Saves and reads workshop records and workshop availability through the SokoDb instance for a
 * context, deferring each call inside an RxJava 1 source until subscription. The availability
 * saves emit the very objects they were given once the database call returns, so callers can chain
 * on their input.
 */
package com.welneza.android.core.api.datamanager.local;

import android.content.Context;
import android.database.SQLException;

import com.welneza.android.core.api.datamanager.contract.WorkshopDataSource;
import com.welneza.android.core.api.datamanager.local.db.SokoDb;
import com.welneza.android.core.models.Workshop;
import com.welneza.android.core.models.WorkshopAvailabilty;

import java.util.List;
import java.util.concurrent.Callable;

import rx.Completable;
import rx.Observable;
import rx.Single;
import rx.functions.Action0;

public class WorkshopDataLocalSource implements WorkshopDataSource {

    /**
     * Created on the first getInstance call and returned unchanged by every later one.
     */
    private static WorkshopDataLocalSource INSTANCE;

    private WorkshopDataLocalSource() {
    }

    public static WorkshopDataLocalSource getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new WorkshopDataLocalSource();
        }
        return INSTANCE;
    }

    /**
     * A -1 row id raises android.database.SQLException, an unchecked type, so it can be thrown
     * from Action0 and fails the Completable. Unlike UserDataLocalSource.saveWorkshop, no stored
     * location is merged in first.
     */
    public Completable saveNewWorkshop(final Context context, final Workshop workshop) {

        return Completable.fromAction(new Action0() {
            @Override
            public void call() {

                if(SokoDb.Companion.getInstance(context).saveWorkshop(workshop) == -1)
                    throw new SQLException();
            }
        });
    }

    /**
     * Single-item overload: emits the same availability object after the database call; the list
     * overload below likewise emits the same list reference.
     */
    public Single<WorkshopAvailabilty> saveWorkshopAvailability(final Context context, final WorkshopAvailabilty availabilty) {

        return Single.fromCallable(new Callable<WorkshopAvailabilty>() {
            @Override
            public WorkshopAvailabilty call() throws Exception {
                SokoDb.Companion.getInstance(context).saveWorkshopAvailability(availabilty);
                return availabilty;
            }
        });
    }

    public Observable<List<WorkshopAvailabilty>> saveWorkshopAvailability(final Context context, final List<WorkshopAvailabilty> availabilty) {

        return Observable.fromCallable(new Callable<List<WorkshopAvailabilty>>() {
            @Override
            public List<WorkshopAvailabilty> call() throws Exception {
                SokoDb.Companion.getInstance(context).saveWorkshopAvailability(availabilty);

                return availabilty;
            }
        });
    }

    /**
     * Reads every stored availability entry afresh on each subscription.
     */
    public Observable<List<WorkshopAvailabilty>> getWorkshopAvailability(final Context context) {

        return Observable.fromCallable(new Callable<List<WorkshopAvailabilty>>() {
            @Override
            public List<WorkshopAvailabilty> call() throws Exception {
                return SokoDb.Companion.getInstance(context).getWorkshopAvailabilty();
            }
        });

    }
}
