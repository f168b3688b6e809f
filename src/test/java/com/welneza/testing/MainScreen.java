package com.welneza.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.welneza.android.soko.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/** The main screen as grace reaches it after signing in to the stand-in server. */
public final class MainScreen {

    private MainScreen() {
    }

    public static AppCompatActivity open() {
        Session.signIn("grace", "kazi2024");
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The next screen started, passing over the survey a first start forces (its own job). */
    public static Intent next(AppCompatActivity main) throws Exception {
        Intent[] started = new Intent[1];
        UiWait.until(() -> {
            Intent intent = shadowOf(main).getNextStartedActivity();
            if (intent != null && !intent.getBooleanExtra("force_survey", false)) started[0] = intent;
            return started[0] != null;
        });
        return started[0];
    }

    /**
     * Takes every screen's window off the display, as the end of a process does: a load of theirs
     * that answers late then lays out nothing in the next test (the drawer's showcase measured its
     * text there, before that test's Application existed).
     */
    public static void closeAll() {
        for (Stage stage : Stage.values()) {
            for (Activity screen : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(stage)) {
                View window = screen.getWindow().getDecorView();
                if (window.getParent() != null) screen.getWindowManager().removeViewImmediate(window);
            }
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
