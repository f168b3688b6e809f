/*
 * Signs in, opens the main screen and writes a preference flag, then taps logout and waits for the
 * screen to finish. The next activity must be sign-in, the session must be gone and the default
 * preferences must be empty.
 */
package com.welneza.android.soko.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import com.welneza.android.SokoTestRunner;
import com.welneza.android.soko.R;
import com.welneza.android.soko.signin.SignInActivity;
import com.welneza.auth.SokoAuthManager;
import com.welneza.testing.MainScreen;
import com.welneza.testing.TestServer;
import com.welneza.testing.UiWait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(SokoTestRunner.class)
public class LogoutTest {

    @Test
    public void logoutClearsTheSessionAndShowsSignIn() throws Exception {
        TestServer.start();
        SokoAuthManager.INSTANCE.login("grace", "kazi2024", false).blockingAwait();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // commit writes synchronously, so the flag is stored before logout starts; the emptiness
        // check at the end then shows logout removed it.
        PreferenceManager.getDefaultSharedPreferences(main).edit().putBoolean("seen", true).commit();

        main.findViewById(R.id.rvNav_logout).performClick();
        // onLogOutProcessDone comes only when every step of the logout has run without error
        UiWait.until(main::isFinishing);

        assertEquals(SignInActivity.class.getName(), MainScreen.next(main).getComponent().getClassName());
        assertFalse(SokoAuthManager.INSTANCE.isLoggedIn());
        // Empty default preferences mean the flag written above was wiped, not only the session.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(main).getAll().isEmpty());
    }
}
