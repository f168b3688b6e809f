/*
 * Records a quantity submitted against one purchase-order product and its purchase order, read by
 * Gson from JSON and Serializable for passing between components. The id starts at -1 until a
 * constructor or Gson sets it. Identity rests on the purchase-order product id rather than on id:
 * two entries for the same product are equal and hash alike.
 */
package com.welneza.android.core.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Vicentry implements BaseModel, Serializable {
    @SerializedName("id")
    int id = -1;

    @SerializedName("quantity_submitted")
    private int quantitySubmitted;

    @SerializedName("po_product")
    private int purchaseOrderProductId;

    @SerializedName("purchase_order")
    private int purchaseOrderId;

    private long timeUpdated;

    public Vicentry() {
    }

    public Vicentry(int quantitySubmitted, int purchaseOrderProductId, int purchaseOrderId) {
        this.quantitySubmitted = quantitySubmitted;
        this.purchaseOrderProductId = purchaseOrderProductId;
        this.purchaseOrderId = purchaseOrderId;
    }

    /**
     * The Integer id is unboxed into the int field, so passing null throws NullPointerException.
     */
    public Vicentry(Integer id, int quantitySubmitted, int purchaseOrderProductId, int purchaseOrderId) {
        this.id = id;
        this.quantitySubmitted = quantitySubmitted;
        this.purchaseOrderProductId = purchaseOrderProductId;
        this.purchaseOrderId = purchaseOrderId;
    }

    public int getId() {
        return id;
    }

    public int getQuantitySubmitted() {
        return quantitySubmitted;
    }

    public void setQuantitySubmitted(int quantitySubmitted) {
        this.quantitySubmitted = quantitySubmitted;
    }

    public int getPurchaseOrderProductId() {
        return purchaseOrderProductId;
    }

    public int getPurchaseOrderId() {
        return purchaseOrderId;
    }

    /**
     * Returns a copy of this object without any reference to the previous object before the update
     */
    public Vicentry createShadowCopy() {
        // Builds a new Vicentry from the four fields, so later setQuantitySubmitted calls on
        // either object leave the other unchanged; timeUpdated is not carried over and starts at
        // 0.
        return new Vicentry(id, quantitySubmitted, purchaseOrderProductId, purchaseOrderId);
    }

    @Override
    public String toString() {
        return "Quantity submited: " + quantitySubmitted +
                "purchaseOrderProductId: " + purchaseOrderProductId +
                " purchaseOrderId: " + purchaseOrderId;
    }

    @Override
    public int getUId() {
        return id != -1 ? id : -1;
    }

    @Override
    public void setTimeUpdated(long time) {
        timeUpdated = time;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Vicentry)) return false;
        // Compares only purchaseOrderProductId, so entries with different ids or quantities for
        // the same product are equal and count as one key in a HashMap or set.
        return ((Vicentry) obj).getPurchaseOrderProductId() == getPurchaseOrderProductId();
    }

    @Override
    public int hashCode() {
        return getPurchaseOrderProductId();
    }
}
