/*
 * Bundles a list of order products with a map from integer keys to Vicentry objects so both can be
 * handled as one Serializable. It keeps the references it is given, so changes made through a
 * getter are seen by every holder.
 */
package com.welneza.android.core.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class VicOrderProductsWrapper implements Serializable {

    private final ArrayList<OrderProduct> mOrderProducts;
    private final HashMap<Integer, Vicentry> productVicMap;

    public VicOrderProductsWrapper(ArrayList<OrderProduct> orderProducts, HashMap<Integer, Vicentry> productVicMap) {
        this.mOrderProducts = orderProducts;
        this.productVicMap = productVicMap;
    }

    public ArrayList<OrderProduct> getOrderProducts() {
        return mOrderProducts;
    }

    public HashMap<Integer, Vicentry> getProductVicMap() {
        return productVicMap;
    }
}
