/*
 * Connects the data manager and the search box to the Contract.View. getData subscribes to the
 * machine list and passes each emitted list to view.onDataLoad, while errors are only logged.
 * setUpSearchView sends submitted and changed query text into a PublishSubject whose subscriber
 * forwards each string to view.onSearchTextChanged. unSubMe cancels both subscriptions; the dialog
 * calls setUpSearchView and getData in onResume and unSubMe in onPause.
 */
package com.welneza.workshopprofile.inventory.widget.machineselector;

import android.util.Log;

import androidx.appcompat.widget.SearchView;

import com.welneza.android.core.api.MachinesQuery;
import com.welneza.android.core.api.datamanager.WorkshopDataManager;

import java.util.List;

import rx.Subscription;
import rx.functions.Action1;
import rx.subjects.PublishSubject;

class Presenter implements Contract.Presenter {
    private final String TAG = Presenter.class.getSimpleName();

    private final WorkshopDataManager workshopDataManager;
    private final Contract.View view;

    private Subscription getMachinesSub;
    private Subscription searchSubscription;
    /**
     * Created once in the constructor; a PublishSubject delivers only to current subscribers, so
     * text entered while no subscription exists is dropped.
     */
    private PublishSubject<String> searchPublishSubject;
    private SearchView.OnQueryTextListener onQueryTextListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String s) {
            // Returning true marks the event as handled by this listener.
            searchPublishSubject.onNext(s);
            return true;
        }

        @Override
        public boolean onQueryTextChange(String s) {
            searchPublishSubject.onNext(s);
            return true;
        }
    };

    public Presenter(Contract.View view, WorkshopDataManager workshopDataManager) {
        this.workshopDataManager = workshopDataManager;
        this.view = view;
        searchPublishSubject = PublishSubject.create();
    }

    public void getData() {
        // Kept in a field so unSubMe can cancel it when the fragment pauses.
        getMachinesSub = workshopDataManager.getMachines().subscribe(new Action1<List<MachinesQuery.Machine>>() {
            @Override
            public void call(List<MachinesQuery.Machine> list) {
                Log.d(TAG, "call: " + list);
                view.onDataLoad(list);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Log.e(TAG, "call: " + throwable);
            }
        });
    }

    public void unSubMe() {
        // The checks make this do nothing for a subscription never made or already cancelled.
        if (searchSubscription != null && !searchSubscription.isUnsubscribed())
            searchSubscription.unsubscribe();
        if (getMachinesSub != null && !getMachinesSub.isUnsubscribed())
            getMachinesSub.unsubscribe();
    }

    public void setUpSearchView(SearchView searchView) {
        searchView.setOnQueryTextListener(onQueryTextListener);
        // Each call adds a new subscription to the same subject and keeps only the latest
        // reference.
        searchSubscription = searchPublishSubject.subscribe(new Action1<String>() {
            @Override
            public void call(String query) {
                view.onSearchTextChanged(query);
            }
        });
    }

}
