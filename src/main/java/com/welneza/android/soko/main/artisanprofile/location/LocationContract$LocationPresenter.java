/*
 * Presenter side of the location screen: attach a view, fetch nearby addresses, then detach to
 * drop the view.
 */
package com.welneza.android.soko.main.artisanprofile.location;

import android.app.Activity;

import com.welneza.android.core.base.Presenter;

public interface LocationContract$LocationPresenter extends Presenter {
    void attachView(LocationContract$View view);

    void detachFromView();

    void getAddresses(Activity activity);
}
