/*
 * Loads the dialog's machine list and saves the chosen quantities for the current workshop,
 * reporting each result to the view. Both flows take only the first emission of a data-manager
 * stream and are added to one CompositeSubscription, so unSubscribe stops whichever is still
 * running. A save is bracketed by showProgress(true) and showProgress(false), which lets the view
 * block repeat taps.
 */
package com.welneza.workshopprofile.inventory.widget.equipmentadd;

import android.content.Context;
import android.util.Log;

import androidx.collection.SimpleArrayMap;

import com.welneza.android.core.api.MachinesQuery;
import com.welneza.android.core.api.WorkshopDetailsQuery;
import com.welneza.android.core.api.datamanager.UserDataManager;
import com.welneza.android.core.api.datamanager.WorkshopDataManager;
import com.welneza.android.core.utils.Utils;

import java.util.List;

import rx.Completable;
import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

class Presenter implements Contract$Presenter {
    private final String TAG = Presenter.class.getSimpleName();
    private final Contract$View view;
    private UserDataManager userDataManager;
    private final WorkshopDataManager workshopDataManager;
    /**
     * Shared by both flows. clear() unsubscribes them but leaves the container usable for later
     * adds.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public Presenter(Contract$View view, WorkshopDataManager workshopDataManager, UserDataManager userDataManager) {
        this.view = view;
        this.userDataManager = userDataManager;
        this.workshopDataManager = workshopDataManager;
    }

    /**
     * Takes one emission of the machine list and keeps only the machines whose numeric id is in
     * machineIDs, in list order. For example, ids [3, 7] over machines 1, 3, 5 keeps only machine
     * 3. Errors are logged and shown to the view as a message.
     */
    public void getMachines(List<Integer> machineIDs) {
        subscriptions.add(workshopDataManager
                .getMachines()
                .first()
                .flatMap(new Func1<List<MachinesQuery.Machine>, Observable<MachinesQuery.Machine>>() {
                    @Override
                    public Observable<MachinesQuery.Machine> call(List<MachinesQuery.Machine> machines) {
                        return Observable.from(machines);
                    }
                })
                .filter(new Func1<MachinesQuery.Machine, Boolean>() {
                    @Override
                    public Boolean call(MachinesQuery.Machine machine) {
                        for (Integer i : machineIDs) {
                            // The machine's string id is parsed and compared with each wanted id
                            // in turn. The scan stops at the first match.
                            if (Integer.parseInt(machine.id()) == i) {
                                return true;
                            }
                        }
                        return false;
                    }
                })
                .toList()
                .subscribe(new Action1<List<MachinesQuery.Machine>>() {
                    @Override
                    public void call(List<MachinesQuery.Machine> machines) {
                        view.showMachines(machines);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.e(TAG, "call: " + throwable);
                        view.showError(Utils.INSTANCE.generateErrorMessage(throwable));
                    }
                }));
    }

    /**
     * Called from the add button with the adapter's map of machine id to quantity.
     */
    public void AddEquipmentToWorkshop(Context context, SimpleArrayMap<Integer, Integer> map) {
        // Progress is shown before subscribing, so the button is disabled at once.
        view.showProgress(true);
        subscriptions.add(userDataManager
                .getWorkshopDetails()
                .first()
                .flatMapCompletable(new Func1<WorkshopDetailsQuery.Workshop, Completable>() {
                    @Override
                    public Completable call(WorkshopDetailsQuery.Workshop workshop) {
                        // The workshop id is parsed to int, and the whole map is sent in a single
                        // save. The flow then completes when that save completes.
                        return userDataManager.saveWorkshopEquipment(Integer.parseInt(workshop.id()), map);
                    }
                })
                .toCompletable()
                .doOnTerminate(new Action0() {
                    @Override
                    public void call() {
                        view.showProgress(false);
                    }
                })
                .subscribe(new Action0() {
                    @Override
                    public void call() {
                        Log.d(TAG, "call: add Equipment: complete.");
                        // The dialog reacts to this by reporting the result and dismissing itself.
                        view.onEquipmentAddSuccess();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.e(TAG, "call: " + throwable);
                        // The dialog stays open and the button is enabled again through
                        // doOnTerminate, so the user can retry.
                        view.showError(Utils.INSTANCE.generateErrorMessage(throwable));
                    }
                }));
    }

    /**
     * Stops a load or save that is still running, so it no longer reports to a closed dialog.
     */
    public void unSubscribe() {
        subscriptions.clear();
    }
}
