/*
 * Starts the test server before each case, sets up the landing activity under a different sign-in
 * or onboarding state, and reads the next activity it started to see where it routed. A signed-out
 * user stays on the landing screen with its intro fragment and sign-in button; a completed login
 * sends it to the main screen and an unfinished account creation to account creation.
 */
package com.welneza.android.soko.intro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.welneza.android.core.utils.PrefUtils;
import com.welneza.android.onboarding.ui.user.CreateAccountActivity;
import com.welneza.android.soko.AnalyticsApplication;
import com.welneza.android.soko.R;
import com.welneza.android.soko.main.MainActivity;
import com.welneza.auth.SokoAuthManager;
import com.welneza.testing.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.welneza.android.SokoTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app starts as the manifest declares it, and the launcher routes each kind of user. */
@RunWith(SokoTestRunner.class)
public class LandingActivityTest {

    private AnalyticsApplication app;

    @Before
    public void startServer() {
        TestServer.start();
        // The cast succeeds only if the runner built the application the manifest declares.
        app = (AnalyticsApplication) RuntimeEnvironment.getApplication();
    }

    private Intent routeOf(LandingActivity activity) {
        // getNextStartedActivity removes the intent it returns, so each test calls this once; null
        // means no activity was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void signedOutUserSeesTheIntroTour() {
        LandingActivity activity = Robolectric.setupActivity(LandingActivity.class);

        // Null here means the landing screen kept the user instead of routing away.
        assertNull(routeOf(activity));
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(IntroFragment.class.getSimpleName()));
        assertNotNull(activity.findViewById(R.id.bLandingPage_sign_in));
    }

    @Test
    public void signedInUserGoesToTheMainScreen() {
        SokoAuthManager.INSTANCE.login("grace", "kazi2024", false).blockingAwait();

        LandingActivity activity = Robolectric.setupActivity(LandingActivity.class);

        assertEquals(MainActivity.class.getName(), routeOf(activity).getComponent().getClassName());
    }

    @Test
    public void accountBeingCreatedResumesAccountCreation() {
        // This flag alone, with nobody signed in, has to be enough to send the launcher to account
        // creation.
        PrefUtils.setCreateAccOngoing(app, true);

        LandingActivity activity = Robolectric.setupActivity(LandingActivity.class);

        assertEquals(CreateAccountActivity.class.getName(), routeOf(activity).getComponent().getClassName());
    }
}
