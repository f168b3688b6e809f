package com.welneza.android.core.models;

/**
 * One machine of the catalogue (workshop/machines/), read into a Machine.
 */
public class Results_Machine {
    private int id;
    private String name;
    private Double quantity;
    private String cost;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Double getQuantity() {
        return quantity;
    }

    public String getCost() {
        return cost;
    }
}
