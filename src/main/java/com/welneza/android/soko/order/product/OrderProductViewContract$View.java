/*
 * Defines the one callback that delivers loaded order-product details to a view.
 */
package com.welneza.android.soko.order.product;

import com.welneza.android.core.api.OrderProductDetailsQuery;

public interface OrderProductViewContract$View {
    void onDataLoad(OrderProductDetailsQuery.OrderProduct orderProduct);
}
