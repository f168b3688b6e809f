/*
 * An immutable request body that Gson serializes with the keys machine, workshop and
 * quantity_requested.
 */
package com.welneza.android.core.models;

import com.google.gson.annotations.SerializedName;

public final class MachineReq {

    @SerializedName("machine")
    public final int machine;

    @SerializedName("workshop")
    public final int workshop;

    @SerializedName("quantity_requested")
    public final int qty;

    /**
     * Arguments come workshop first and then machine, unlike the field order, so swapping them
     * sends the wrong ids without any error.
     */
    public MachineReq(int workshop, int machine,int qty) {
        this.machine = machine;
        this.workshop = workshop;
        this.qty = qty;
    }
}
