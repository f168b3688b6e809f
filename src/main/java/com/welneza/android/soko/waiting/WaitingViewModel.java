/*
 * Wraps the user data manager's workshop approval check and delivers its results on the Android
 * main thread, so the screen's observer may update views directly.
 */
package com.welneza.android.soko.waiting;

import android.content.Context;

import com.welneza.android.core.api.datamanager.UserDataManager;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

final class WaitingViewModel {

    private UserDataManager mDataManager;

    public WaitingViewModel() {
        mDataManager = UserDataManager.getInstance();
    }

    public Observable<Boolean> checkApproval(Context context){
        return mDataManager.checkWorkshopApproval(context)
                .observeOn(AndroidSchedulers.mainThread());
    }
}
