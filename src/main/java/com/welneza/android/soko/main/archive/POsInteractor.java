package com.welneza.android.soko.main.archive;

import android.content.Context;

import com.welneza.android.core.api.datamanager.ProductDataManager;
import com.welneza.android.core.models.ListOrderItem;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class POsInteractor {
    private final ProductDataManager dataManager;

    public POsInteractor(ProductDataManager dataManager) {
        this.dataManager = dataManager;
    }

    public Observable<List<ListOrderItem>> getOrders(Context context) {
        // Delivers on the main thread with errors delayed. lazyLoadOrders does not switch threads,
        // so its caller adds observeOn.
        return dataManager.getOrders(context).observeOn(AndroidSchedulers.mainThread(), true);
    }

    public Observable<List<ListOrderItem>> lazyLoadOrders(Context context) {
        return dataManager.getOrdersLazy(context);
    }
}
