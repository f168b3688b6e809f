package com.welneza.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welneza.android.core.api.ApiAccess;
import com.welneza.android.core.api.datamanager.cache.CacheManager;
import com.welneza.android.core.api.datamanager.local.db.SokoDb;
import com.welneza.auth.SokoAuthManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The main screen as grace reaches it after signing in to the stand-in server, on a device whose
 * order store and caches are as a sign-out leaves them (they outlive a test in the sandbox).
 */
public final class MainScreen {

    private MainScreen() {
    }

    public static AppCompatActivity open() {
        TestServer.start();
        Application app = RuntimeEnvironment.getApplication();
        SokoDb.Companion.getInstance(app).wipeAllTables();
        CacheManager.getInstance().resetAllCaches();
        ApiAccess api = ApiAccess.getINstance();
        api.setHttpClient(SokoAuthManager.INSTANCE.init(app, api.getHttpClient(), ApiAccess.getApiURL()));
        SokoAuthManager.INSTANCE.login("grace", "kazi2024", false).blockingAwait();
        return Robolectric.buildActivity(DashHost.class).setup().get();
    }

    /** Runs the main looper, its clock moving on, while the app's io threads talk to the server. */
    public static void until(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15_000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("the screen did not get there in 15 s");
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** The texts a person sees in a view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
    }
}
