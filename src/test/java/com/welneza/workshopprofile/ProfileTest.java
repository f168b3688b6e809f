/*
 * Opens the workshop profile after sign-in and waits for the workshop title to arrive from the
 * server. It then checks the member-since line and that tapping the workers section starts the
 * detail screen with flag 1.
 */
package com.welneza.workshopprofile;

import static com.welneza.workshopprofile.ProfileScreens.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.welneza.testing.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The workshop profile (ProfileActivity), signed in as grace. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class ProfileTest {

    @Test
    public void showsTheWorkshopAndOpensItsWorkers() {
        ProfileScreens.signIn();
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        TextView name = activity.findViewById(R.id.tvArtisan_workshop_title);
        // contentEquals compares against the CharSequence directly. The since line is read only
        // once the title has loaded.
        idleUntil(() -> "Kazi Bora Workshop".contentEquals(name.getText()));
        assertEquals("Member since March, 2017",
                ((TextView) activity.findViewById(R.id.tvArtisan_workshop_since)).getText().toString());

        activity.findViewById(R.id.ll_profile_workersSection).performClick();
        // getNextStartedActivity returns the intent the click fired without launching it; the
        // default of 0 makes a missing extra fail the check.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("whet_detail", 0));
    }
}
