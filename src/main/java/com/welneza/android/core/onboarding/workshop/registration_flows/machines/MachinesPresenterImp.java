/*
 * Presenter for the workshop machines step, built on the RxJava observables of UserDataManager.
 * The two read methods return observables with delivery moved to the Android main thread and leave
 * subscribing to the caller. saveEquipments subscribes itself: it shows the view's progress
 * indicator while the save runs, then passes the saved list or the error message to the view. Call
 * unSubscribe when the view goes away so a pending save stops reporting back.
 */
package com.welneza.android.core.onboarding.workshop.registration_flows.machines;

import android.content.Context;

import com.welneza.android.core.api.datamanager.UserDataManager;
import com.welneza.android.core.models.Machine;
import com.welneza.android.core.models.WorkshopEquipment;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;

public final class MachinesPresenterImp implements MachineContract$MachinePresenter {
    final MachineContract$MachineView machinesView;
    private final UserDataManager mDataManager;
    private Subscription machineSubscription;
    private Subscription manyMachineSubscription;

    MachinesPresenterImp(MachineContract$MachineView machinesView) {
        this.machinesView = machinesView;

        mDataManager = UserDataManager.getInstance();

    }


    public Observable<ArrayList<WorkshopEquipment>> getEquipments(Context context){
        // Unlike getListOfMachines there is no retry, so an error reaches the subscriber at once;
        // observeOn moves only the delivery to the main thread.
        return mDataManager.getLocalWorkshopEquipment(context)
                .observeOn(AndroidSchedulers.mainThread());
    }
    public Observable<List<Machine>> getListOfMachines(Context context) {
        // retry(1) resubscribes once after a first error, so the load is tried at most twice
        // before the error reaches the subscriber.
        return mDataManager.getLoadedMachines(context)
                .retry(1)
                .observeOn(AndroidSchedulers.mainThread());
    }

    void showDone(List<WorkshopEquipment> machines){
        machinesView.saveMachinesDone(machines);
    }

    public void saveEquipments(Context context, List<WorkshopEquipment> machines) {
         // The subscription is kept so that unSubscribe can cancel the save; a second call
         // overwrites the field, so only the latest save can then be cancelled.
         manyMachineSubscription =mDataManager.saveMultipleEquipments(context, machines)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        machinesView.showProgress(true);
                    }
                })
                .doOnTerminate(new Action0() {
                    @Override
                    public void call() {
                        // doOnTerminate fires when the save completes or fails, so the indicator
                        // is cleared on both paths.
                        machinesView.showProgress(false);

                    }
                }).subscribe(new Action1<List<WorkshopEquipment>>() {
                    @Override
                    public void call(List<WorkshopEquipment> machines) {
                        showDone(machines);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        // The view receives only the message, which is null for an exception built
                        // without one.
                        machinesView.onError(throwable.getMessage());

                    }
                });

    }

    /**
     * The null checks allow this to be called before any save has started.
     */
    public void unSubscribe(){
        if(machineSubscription!=null)
            machineSubscription.unsubscribe();
        if(manyMachineSubscription!=null)
            manyMachineSubscription.unsubscribe();
    }

}
