/*
 * Carries payment totals that Gson reads from JSON, including the highest-paid and lowest-paid
 * entries as nested objects that keep only total_paid. Callers get plain floats.
 */
package com.welneza.android.core.models;

import com.google.gson.annotations.SerializedName;

public final class TotalPayments2017 {
    @SerializedName("amount_paid_2017")
    private float totalPaymentsReceived2017;

    @SerializedName("total_paid_2017")
    private float totalPaidToAllArtisans;

    @SerializedName("highest_paid")
    private WorkshopPaid2017 highestTotalPay2017;

    @SerializedName("lowest_paid")
    private WorkshopPaid2017 lowestTotalPay2017;

    public float getTotalPaidToAllArtisans() {
        return this.totalPaidToAllArtisans;
    }

    public float getTotalPaymentsReceived2017() {
        return this.totalPaymentsReceived2017;
    }

    private static final class WorkshopPaid2017 {
        @SerializedName("total_paid")
        private float totalPaid;

        public float getTotalPaid() {
            return totalPaid;
        }
    }

    /**
     * Reads through the nested highest_paid object; if that key was absent the field is null and
     * this call throws NullPointerException, and the lowest-paid getter works the same way.
     */
    public float getHighestTotalAmountPaidtoAnArtisan2017() {
        return this.highestTotalPay2017.getTotalPaid();
    }

    public float getLowestTotalAmountPaidToAnArtisan2017() {
        return this.lowestTotalPay2017.getTotalPaid();
    }
}
