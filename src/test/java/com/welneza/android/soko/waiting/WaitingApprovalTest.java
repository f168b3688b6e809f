package com.welneza.android.soko.waiting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.welneza.android.SokoTestRunner;
import com.welneza.android.core.utils.PrefUtils;
import com.welneza.android.soko.R;
import com.welneza.android.soko.intro.LandingActivity;
import com.welneza.android.soko.main.MainActivity;
import com.welneza.testing.Session;
import com.welneza.testing.TestServer;
import com.welneza.testing.UiWait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** After onboarding the app waits for Soko to approve the new workshop, then opens the main screen. */
@RunWith(SokoTestRunner.class)
public class WaitingApprovalTest {

    @Test
    public void onboardedOwnerWaitsUntilTheWorkshopIsApproved() throws Exception {
        Application app = Session.signIn("baraka", "karakana24");
        // What the wizard leaves: the new workshop's id (WorkshopPresenterImp) and the done flag.
        PrefUtils.setPrefOnboardingOwnerArtisanId(app, 4);
        PrefUtils.setPrefOnBoardingDoneAndAwaitingApproval(app, true);

        Intent route = shadowOf(Robolectric.setupActivity(LandingActivity.class)).getNextStartedActivity();
        assertEquals(WaitingApprovalScreen.class.getName(), route.getComponent().getClassName());
        ActivityController<WaitingApprovalScreen> controller = Robolectric.buildActivity(WaitingApprovalScreen.class, route).setup();
        WaitingApprovalScreen screen = controller.get();
        UiWait.until(() -> screen.findViewById(R.id.cv_approval_pending).getVisibility() == View.VISIBLE);

        TestServer.approveWorkshop(4);
        controller.pause().stop().restart().start().resume();
        UiWait.until(screen::isFinishing);

        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertFalse(PrefUtils.isOnBoardingDoneAndAwaitingApproval(app));
    }
}
