package com.welneza.testing;

import android.content.Context;
import android.content.Intent;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.welneza.android.core.ModuleCallbacks;

import dagger.android.AndroidInjector;
import dagger.android.DaggerApplication;

/**
 * The Application of the data-layer tests: a ModuleCallbacks (through which ApiAccess reads its
 * server settings) with no injection and no navigation.
 */
public class TestApp extends ModuleCallbacks {
    /**
     * No Dagger injection (DaggerApplication's onCreate would insist on it).
     */
    @Override
    public void onCreate() {
    }

    @Override
    protected AndroidInjector<? extends DaggerApplication> applicationInjector() {
        return app -> { };
    }

    @Override
    public void openOrderHistoryPage(Context context, int page) {
    }

    @Override
    public void openPurchaseOrder(Context context, String code, String type, long order_id) {
    }

    @Override
    public Intent locationPickerIntent(Context context) {
        return null;
    }

    @Override
    public FirebaseRemoteConfig getFirebaseRemoteConfig() {
        return null;
    }
}
