/*
 * Declares an empty presenter contract; implementers need no methods.
 */
package com.welneza.android.soko.order.product;

public interface OrderProductViewContract$Presenter {

}
