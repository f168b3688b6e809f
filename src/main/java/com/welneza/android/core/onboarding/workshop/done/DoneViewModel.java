/*
 * Reads the locally stored user through the UserDataManager singleton and maps it to its first
 * name. The lookup runs on the IO scheduler and the name is delivered on Android's main thread, so
 * subscribers can update views directly.
 */
package com.welneza.android.core.onboarding.workshop.done;

import android.content.Context;

import com.welneza.android.core.api.datamanager.UserDataManager;
import com.welneza.android.core.models.User;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

final class DoneViewModel {

    private UserDataManager mDataManager;

    DoneViewModel() {
        mDataManager = UserDataManager.getInstance();
    }

    Observable<String> getPrimaryUserFirstName(Context context) {
        return mDataManager.getLocalUser(context)
                .map(new Func1<User, String>() {
                    @Override
                    public String call(User user) {
                        return user.getFirst_name();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
