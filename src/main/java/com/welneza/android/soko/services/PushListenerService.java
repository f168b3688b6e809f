/*
 * Receives Firebase Cloud Messaging callbacks: onMessageReceived logs each message and passes a
 * non-empty data payload to processMessage, and onNewToken hands every refreshed token to
 * DeviceTokenRegistrar. processMessage routes payloads with an "action" key to processAction; for
 * "vic_prompt" that stores the order, product and prompt ids through PrefUtils. Any other payload
 * must carry a numeric object_id, and processing stops when it is -1. Otherwise the "message"
 * value is kept in the type field, and for "delivery_prompt" the object id goes into product_id.
 * Both fields live on the service instance, so each message overwrites what the previous one left
 * there.
 */
package com.welneza.android.soko.services;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.welneza.android.core.models.OrderProduct;
import com.welneza.android.core.utils.PrefUtils;

import java.util.Map;

/**
 * Receives Firebase push messages and handles their data payload.
 */
public class PushListenerService extends FirebaseMessagingService {
    private final String TAG = PushListenerService.class.getSimpleName();
    private int product_id = 0;
    private String type = "";
    private OrderProduct orderProduct = new OrderProduct();
    private final String NOTIFICATION_NEW_ORDER = "You have received a purchase order of amount %s due by %s having %s items";
    private final String NOTIFICATION_NEW_ORDER_TITLE = "%s";
    private final String NOTIFICATION_ORDER_FROZEN = "The purchase order for %s has been frozen";
    private final String NOTIFICATION_ORDER_UNFROZEN = "The purchase order for %s has been unfrozen";
    private final String NOTIFICATION_ORDER_CANCELLED = "The purchase order for %s has been cancelled";
    private final String NOTIFICATION_ORDER_UNCANCELLED = "The purchase order for %s has been uncancelled";
    private final String NOTIFICATION_NEW_DELIVERY = "%d %s have been delivered and are awaiting validation";
    private final String NOTIFICATION_DELIVERY_APPROVED = "%d %s have been approved";
    private final String NOTIFICATION_NEW_PAYMENT_TITLE = "Payment for %s";
    private final String NOTIFICATION_NEW_PAYMENT = "We have sent you %s deposit amount for %s";

    public PushListenerService() {
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Log.d(TAG, "onMessageReceived: " + remoteMessage.getMessageType() + "::" + remoteMessage.getData());

        Map<String, String> data = remoteMessage.getData();
        remoteMessage.getMessageType();

        // A message with only a notification part has an empty data map and is just logged here,
        // so nothing is stored for it.
        if (!data.isEmpty()) {

            processMessage(data);

        } else {
            Log.d(TAG, "Extras is empty");
        }

    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // The token is passed on after the superclass call so the registrar can register this
        // device with the new token.
        DeviceTokenRegistrar.INSTANCE.registerDevice(this, token);
    }

    /**
     * Stores data for the actions it recognises and silently ignores the rest.
     */
    private void processAction(Map<String, String> data){
        String action = data.get("action");
        // The value under "action" must be non-null, since a Java switch on a null String throws
        // NullPointerException.
        switch (action){
            case "vic_prompt":
                // All three ids must be present and numeric; Integer.parseInt throws
                // NumberFormatException on null or non-numeric text before anything is saved.
                PrefUtils.setOrderPrompt(getApplicationContext(), Integer.parseInt(data.get("order_id")), Integer.parseInt(data.get("po_product_id")), Integer.parseInt(data.get("prompt_id")));
                break;
            default:
                break;
        }
    }

    /**
     * Parses the payload and records its type; action payloads take the separate path through
     * processAction.
     */
    private void processMessage(Map<String, String> data) {
        // The early return keeps action payloads out of the object_id parsing below, because they
        // need not carry that key.
        if (data.containsKey("action")){processAction(data); return;}

        Log.d(TAG, "object_id: "+data.get("object_id"));
        Log.d(TAG, "message: "+data.get("message"));
        Log.d(TAG, "object"+data.toString());
        // object_id is required here: a missing or non-numeric value makes parseInt throw, so
        // processing never gets past this line.
        int object_id = Integer.parseInt(data.get("object_id"));

        // -1 ends processing before the message type is read, so type and product_id keep whatever
        // the previous message set.
        if(object_id == -1) {
            return;
        }


        type = data.get("message");


        // type must be non-null here, so a payload that reaches this point also needs a "message"
        // key, or equals throws.
        if(type.equals("delivery_prompt")) {
            Integer.parseInt(data.get("order_id"));

            // For a delivery prompt, the object id is kept as the product id on the service
            // instance.
            product_id = object_id;
        }
    }
}
