/*
 * Every public method maps to a fixed event name and funnels into log(), which writes one line per
 * event. Callers reach it through the single instance that getInstance() hands out.
 */
package com.welneza.android.core.analytics;

import android.util.Log;

/**
 * The app's analytics events: screens seen, content viewed, order actions. Each event is recorded
 * in the device log under the tag "SokoAnalytics"; nothing is sent to an analytics service.
 */
public class SokoAnalytics {

    private static final String TAG = "SokoAnalytics";

    /**
     * Created on the first getInstance() call and then kept for the life of the process.
     */
    private static SokoAnalytics INSTANCE = null;

    private SokoAnalytics() {
    }

    public static SokoAnalytics getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new SokoAnalytics();
        }
        return INSTANCE;
    }

    /**
     * Parameters go through append(Object), so null prints as "null" and ints as digits; e.g.
     * log("accept_order", "Shoes", "PO1", "retail") writes "accept_order | Shoes | PO1 | retail".
     */
    private void log(String event, Object... params) {
        StringBuilder line = new StringBuilder(event);
        for (Object param : params) {
            line.append(" | ").append(param);
        }
        Log.i(TAG, line.toString());
    }

    public void logPageView(String screen, String detail) {
        log("page_view", screen, detail);
    }

    public void logContentView(String contentType, String content) {
        log("content_view", contentType, content);
    }

    public void logContentView(String contentType, String content, String detail) {
        log("content_view", contentType, content, detail);
    }

    public void logCustomAction(String action, String detail) {
        log("custom_action", action, detail);
    }

    public void logClickContent(String contentType, String content) {
        log("click_content", contentType, content);
    }

    public void logAcceptOrderEvent(String name, String orderCode, String orderType) {
        log("accept_order", name, orderCode, orderType);
    }

    /**
     * orderId is boxed to Integer for the varargs and printed right after the event name.
     */
    public void logViewOrderEvent(int orderId, String name, String orderCode, String orderType,
                                  String orderStatus, String section) {
        log("view_order", orderId, name, orderCode, orderType, orderStatus, section);
    }

    public void logOrderProgressReport(int orderId, int vicentryId, String action) {
        log("order_progress_report", orderId, vicentryId, action);
    }
}
