package com.welneza.workshopprofile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welneza.android.core.api.ApiAccess;
import com.welneza.android.core.api.datamanager.local.db.SokoDb;
import com.welneza.auth.SokoAuthManager;
import com.welneza.testing.TestServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import org.robolectric.RuntimeEnvironment;

/** What the profile, HR, summary and workload screen tests share: signing in and reading lists. */
public final class ProfileScreens {

    private ProfileScreens() {
    }

    /** Starts the stand-in server and signs in as grace, the owner of the seeded workshop. */
    public static Application signIn() {
        TestServer.start();
        Application app = RuntimeEnvironment.getApplication();
        SokoDb.Companion.createInstance(app);
        ApiAccess api = ApiAccess.getINstance();
        api.setHttpClient(SokoAuthManager.INSTANCE.init(app, api.getHttpClient(), ApiAccess.getApiURL()));
        SokoAuthManager.INSTANCE.login("grace", "kazi2024", false).blockingAwait();
        return app;
    }

    /** Lets the main looper run (and the background threads work) until the condition holds. */
    public static void idleUntil(BooleanSupplier condition) {
        idleUntil(condition, () -> "");
    }

    /** As idleUntil; a time-out tells what the test saw. */
    public static void idleUntil(BooleanSupplier condition, Supplier<Object> seen) {
        long end = System.currentTimeMillis() + 60_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out; saw " + seen.get());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The first list under view that the test accepts, or null. */
    public static RecyclerView list(View view, java.util.function.Predicate<RecyclerView> which) {
        if (view instanceof RecyclerView && which.test((RecyclerView) view)) return (RecyclerView) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = list(((ViewGroup) view).getChildAt(i), which);
                if (found != null) return found;
            }
        return null;
    }

    /** The texts of each row of the list, laid out at once on a tall list. */
    public static List<List<String>> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> texts = new ArrayList<>();
            texts(list.getChildAt(i), texts);
            rows.add(texts);
        }
        return rows;
    }

    /** The index of the first row showing the text, or -1. */
    public static int indexOf(List<List<String>> rows, String text) {
        for (int i = 0; i < rows.size(); i++) if (rows.get(i).contains(text)) return i;
        return -1;
    }

    /** The texts the view shows, in layout order. */
    public static void texts(View view, List<String> out) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
    }
}
