/*
 * Keeps process-wide in-memory lists of payments, orders, deliveries and workshop records behind
 * one lazily created instance. resetAllCaches empties every list in place, and deliveries can be
 * read and appended through accessors.
 */
package com.welneza.android.core.api.datamanager.cache;

import com.welneza.android.core.models.Delivery;
import com.welneza.android.core.models.Order;
import com.welneza.android.core.models.Payment;

import java.util.ArrayList;

public final class CacheManager implements CacheContract {
    /**
     * Holder idiom: the JVM initialises this nested class, and so builds the instance, once, on
     * the first getInstance call.
     */
    private static class SingletonClassInitializer {
        private static final CacheManager INSTANCE = new CacheManager();
    }

    public static CacheManager getInstance() {
        return SingletonClassInitializer.INSTANCE;
    }

    private ArrayList<Payment> paymentsCache;
    private ArrayList<Order> ordersCache;
    private ArrayList<Order> externalWipOrders;
    private ArrayList<Order> activeOrdersCache;
    private ArrayList<Delivery> deliveriesCache;
    private ArrayList<Order> workshopOrdersCache;
    private ArrayList<Payment> workshopPaymentsCache;

    private CacheManager() {
        paymentsCache = new ArrayList<>();
        ordersCache = new ArrayList<>();
        externalWipOrders = new ArrayList<>();
        activeOrdersCache = new ArrayList<>();
        deliveriesCache = new ArrayList<>();
        workshopOrdersCache = new ArrayList<>();
        workshopPaymentsCache = new ArrayList<>();
    }

    /**
     * The lists are cleared rather than replaced, so a reference obtained earlier from
     * getDeliveriesCache stays live and becomes empty.
     */
    public void resetAllCaches() {
        paymentsCache.clear();
        ordersCache.clear();
        externalWipOrders.clear();
        activeOrdersCache.clear();
        deliveriesCache.clear();
        workshopOrdersCache.clear();
        workshopPaymentsCache.clear();
    }

    /**
     * Returns the live list itself, so changes a caller makes to it alter the cache.
     */
    public ArrayList<Delivery> getDeliveriesCache() {
        return deliveriesCache;
    }

    public void addToDeliveriesCache(Delivery delivery) {
        deliveriesCache.add(delivery);
    }

}
