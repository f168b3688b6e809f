package com.welneza.testing;

import android.app.Application;

import com.welneza.android.core.api.ApiAccess;
import com.welneza.android.core.api.datamanager.cache.CacheManager;
import com.welneza.android.core.api.datamanager.local.db.SokoDb;
import com.welneza.auth.SokoAuthManager;

import org.robolectric.RuntimeEnvironment;

import okhttp3.Authenticator;

/**
 * A user signed in to the stand-in server on a device as a sign-out leaves it: the order store
 * and the in-memory caches (Apollo's among them) empty.
 */
public final class Session {

    private Session() {
    }

    public static Application signIn(String username, String password) {
        Application app = signOut();
        ApiAccess api = ApiAccess.getINstance();
        // The app's Application adds the auth token to the client once; TestApp leaves it to this.
        if (api.getHttpClient().authenticator() == Authenticator.NONE)
            api.setHttpClient(SokoAuthManager.INSTANCE.init(app, api.getHttpClient(), ApiAccess.getApiURL()));
        SokoAuthManager.INSTANCE.login(username, password, false).blockingAwait();
        return app;
    }

    /** Signed out, as the main screen's Log out leaves the device (the last user's data wiped). */
    public static Application signOut() {
        TestServer.start();
        Application app = RuntimeEnvironment.getApplication();
        SokoDb.Companion.getInstance(app).wipeAllTables();
        CacheManager.getInstance().resetAllCaches();
        ApiAccess.getINstance().getApolloClient().clearNormalizedCache();
        SokoAuthManager.INSTANCE.logout();
        return app;
    }
}
