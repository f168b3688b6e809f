package com.welneza.android.soko.main.archive;

import android.content.Context;

import com.welneza.android.core.api.datamanager.ProductDataManager;
import com.welneza.android.core.models.Delivery;

import java.util.ArrayList;

import rx.Observable;

/**
 * Passes calls straight through to ProductDataManager. It sets no scheduler, so callers add
 * observeOn themselves.
 */
public class DeliveriesInteractor {
    private final ProductDataManager dataManager;

    public DeliveriesInteractor(ProductDataManager dataManager) {
        this.dataManager = dataManager;
    }

    public Observable<ArrayList<Delivery>> getDeliveries(Context context) {
        return dataManager.getDeliveries(context);
    }

    public Observable<ArrayList<Delivery>> lazyLoadDeliveries(Context context) {
        return dataManager.getDeliveriesLazy(context);
    }
}
