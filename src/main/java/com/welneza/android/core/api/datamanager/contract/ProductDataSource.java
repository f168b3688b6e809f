package com.welneza.android.core.api.datamanager.contract;

import android.content.Context;

import com.welneza.android.core.models.Delivery;
import com.welneza.android.core.models.RawMaterial;
import com.welneza.android.core.models.SamplingProduct;
import com.welneza.android.core.models.Vicentry;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * A source of deliveries, progress entries, raw materials and sampling products: the server, the
 * local store, and the manager over both.
 */
public interface ProductDataSource {
    Observable<ArrayList<Delivery>> getDeliveries(Context context);

    Observable<Vicentry> updateVicentry(Vicentry vicentry, Context context);

    Observable<List<RawMaterial>> getMaterialList(Context context);

    Observable<List<SamplingProduct>> getSamplingProducts(Context context);
}
