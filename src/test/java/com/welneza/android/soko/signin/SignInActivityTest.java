/*
 * Checks SignInActivity's form against the app's auth. A correct password logs SokoAuthManager in,
 * starts MainActivity and leads to device registration. A wrong one shows the server's message in
 * a toast and starts nothing, and an empty one is refused on the field itself. Each test begins
 * signed out with a freshly set-up activity, and signIn fills both fields before clicking the
 * button.
 */
package com.welneza.android.soko.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.welneza.android.SokoTestRunner;
import com.welneza.android.soko.R;
import com.welneza.android.soko.main.MainActivity;
import com.welneza.auth.SokoAuthManager;
import com.welneza.testing.Session;
import com.welneza.testing.UiWait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(SokoTestRunner.class)
public class SignInActivityTest {

    private SignInActivity screen;

    @Before
    public void openSignIn() {
        Session.signOut();
        screen = Robolectric.buildActivity(SignInActivity.class).setup().get();
    }

    private void signIn(String id, String password) {
        ((EditText) screen.findViewById(R.id.et_signIn_id)).setText(id);
        ((EditText) screen.findViewById(R.id.et_signIn_pass)).setText(password);
        screen.findViewById(R.id.btn_signIn).performClick();
    }

    @Test
    public void goodPasswordStoresTheTokenAndOpensMain() throws Exception {
        signIn("grace", "kazi2024");
        // Waits until any activity start is queued. peek leaves it in the queue for the
        // getNextStartedActivity call below.
        UiWait.until(() -> shadowOf(screen).peekNextStartedActivity() != null);

        assertTrue(SokoAuthManager.INSTANCE.isLoggedIn());
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // the device registration reads the user with the stored token (auth/user/current needs it)
        UiWait.until(() -> ShadowLog.getLogsForTag("DeviceTokenRegistrar").stream()
                .anyMatch(log -> log.msg.equals("registerDevice: 1 +254711000001")));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        signIn("grace", "not-her-password");
        // The button becoming enabled again is taken as the end of the request, so the toast and
        // the auth state are settled before the checks.
        UiWait.until(() -> screen.findViewById(R.id.btn_signIn).isEnabled());

        assertTrue(ShadowToast.getTextOfLatestToast().contains("Unable to log in with provided credentials."));
        assertFalse(SokoAuthManager.INSTANCE.isLoggedIn());
        // Null means no activity was started at all, so a failed login must not open MainActivity.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void emptyPasswordIsRefusedWithoutARequest() {
        signIn("grace", "");

        EditText password = screen.findViewById(R.id.et_signIn_pass);
        // The validation message is set as the field's error, so the refusal is visible on the
        // password field itself.
        assertEquals(screen.getString(R.string.user_pass_validation_fail_message), password.getError().toString());
        // The button stays enabled because no request was started. In the wrong-password test, a
        // button that was disabled meant a request was running.
        assertTrue(screen.findViewById(R.id.btn_signIn).isEnabled());
    }
}
