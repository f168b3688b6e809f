package com.welneza.android.core.models;

/**
 * A production technique (product/product_techniques), the skills an artisan can have. Shown by
 * its name in lists and chips.
 */
public class ProductTechnique {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
