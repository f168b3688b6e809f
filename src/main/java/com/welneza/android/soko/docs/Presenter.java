/*
 * Loads the policy document list for DocListFragment: loadDocs subscribes to the data manager's
 * document stream and passes each emitted list to the view's onDocsLoad.
 */
package com.welneza.android.soko.docs;

import android.content.Context;
import android.util.Log;

import com.welneza.android.core.api.datamanager.UserDataManager;
import com.welneza.android.core.models.PolicyDoc;

import java.util.List;

import rx.functions.Action1;

class Presenter {
    private final String TAG = Presenter.class.getSimpleName();
    private final UserDataManager userDataManager;
    private final Contract$DocListView view;

    Presenter(UserDataManager userDataManager, Contract$DocListView view) {
        this.userDataManager = userDataManager;
        this.view = view;
    }

    void loadDocs(Context context) {
        userDataManager.getPolicyDocs(context)
                .subscribe(new Action1<List<PolicyDoc>>() {
                    @Override
                    public void call(List<PolicyDoc> policyDocs) {
                        // Every list the stream emits replaces the one shown.
                        view.onDocsLoad(policyDocs);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors are only logged; the view is not told, so it keeps whatever list
                        // it showed before.
                        throwable.printStackTrace();
                        Log.e(TAG, "call: " + throwable);
                    }
                });
    }
}
