package com.welneza.android.soko.main.archive;

import com.welneza.android.core.models.Delivery;
import com.welneza.android.core.models.ListOrderItem;
import com.welneza.android.core.models.Payment;

import java.util.ArrayList;

public interface ArchivePageView {
    void onOrdersLoad(ArrayList<ListOrderItem> it);

    void onPaymentsLoad(ArrayList<Payment> it);

    void onDeliveriesLoad(ArrayList<Delivery> deliveries);

    /**
     * When lastPageReached is true, the presenter always passes an empty list.
     */
    void onOrdersLazyLoad(ArrayList<ListOrderItem> it, boolean lastPageReached);

    void onPaymentsLazyLoad(ArrayList<Payment> it, boolean lastPageReached);

    void onDeliveriesLazyLoad(ArrayList<Delivery> it, boolean lastPageReached);

    /**
     * type and from share one index: 0 orders, 1 payments, 2 deliveries.
     */
    void showProgress(boolean show, int type);

    void onError(String message, int from);
}
