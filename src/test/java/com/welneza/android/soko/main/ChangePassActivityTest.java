/*
 * Signs a user in against a started test server before each case, then fills the change-password
 * form and submits it. A successful change must start the sign-in screen, leave the session signed
 * out, and let the same user sign in again with the new password.
 */
package com.welneza.android.soko.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.EditText;
import android.widget.TextView;

import com.welneza.android.SokoTestRunner;
import com.welneza.android.soko.R;
import com.welneza.android.soko.signin.SignInActivity;
import com.welneza.auth.SokoAuthManager;
import com.welneza.testing.TestServer;
import com.welneza.testing.UiWait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(SokoTestRunner.class)
public class ChangePassActivityTest {

    /**
     * Built fresh before each test, after the login.
     */
    private ChangePassActivity screen;

    @Before
    public void signInAndOpen() {
        TestServer.start();
        SokoAuthManager.INSTANCE.login("akinyi", "ushanga24", false).blockingAwait();
        screen = Robolectric.buildActivity(ChangePassActivity.class).setup().get();
    }

    /**
     * Types the new password into both the password and repeat fields, so only the old password
     * can differ from it.
     */
    private void change(String old, String password) {
        ((EditText) screen.findViewById(R.id.etLogin_old_password)).setText(old);
        ((EditText) screen.findViewById(R.id.etLogin_password)).setText(password);
        ((EditText) screen.findViewById(R.id.etLogin_password_repeat)).setText(password);
        screen.findViewById(R.id.bLogin_login).performClick();
    }

    @Test
    public void newPasswordSignsOutToSignInAndThenSignsIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        change("ushanga24", "shanga2025");
        // The change completes asynchronously; peek leaves the intent queued for the get on the
        // next line.
        UiWait.until(() -> shadowOf(app).peekNextStartedActivity() != null);

        assertEquals(SignInActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertFalse(SokoAuthManager.INSTANCE.isLoggedIn());
        // Logging in with the new password shows the server stored it, not only that the session
        // ended.
        SokoAuthManager.INSTANCE.login("akinyi", "shanga2025", false).blockingAwait();
        assertTrue(SokoAuthManager.INSTANCE.isLoggedIn());
    }
}
