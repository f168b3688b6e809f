package com.welneza.android.core.api;

import com.google.gson.Gson;

/**
 * Process-wide access to the app's shared Gson. (Minimal: the local store needs only this; the
 * network members come with the network layer.)
 */
public class ApiAccess {

    private static ApiAccess INSTANCE;

    private final Gson gson = new Gson();

    private ApiAccess() {
    }

    public static synchronized ApiAccess getINstance() {
        if (INSTANCE == null) INSTANCE = new ApiAccess();
        return INSTANCE;
    }

    public Gson getGson() {
        return gson;
    }
}
