/*
 * Runs the three account-creation screens in order against the test server, then signs in with the
 * new credentials. Two more tests check that the first screen refuses mismatched and blank
 * passwords. Each screen is built fresh, and the intent it started is checked only for its target
 * class.
 */
package com.welneza.android.onboarding.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.welneza.android.SokoTestRunner;
import com.welneza.android.onboarding.R;
import com.welneza.android.soko.signin.SignInActivity;
import com.welneza.auth.SokoAuthManager;
import com.welneza.testing.TestServer;
import com.welneza.testing.UiWait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The three create-account screens store each step and submit the new user, who then signs in. */
@RunWith(SokoTestRunner.class)
public class CreateAccountTest {

    @Before
    public void startServer() {
        TestServer.start();
    }

    /**
     * Returns the class name of the next activity the screen started; this throws if none was
     * started.
     */
    private static String next(Activity screen) {
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void accountCreatedThroughTheThreeScreensIsSubmittedAndSignsIn() throws Exception {
        CreateAccountActivity account = Robolectric.setupActivity(CreateAccountActivity.class);
        type(account, R.id.etLogin_username, "+254722000777");
        type(account, R.id.etLogin_password, "fundi2025");
        type(account, R.id.etLogin_password_verify, "fundi2025");
        account.findViewById(R.id.bCreateAccount_next).performClick();
        assertEquals(UserDetailsActivity.class.getName(), next(account));

        // Built with no intent; only the class of the intent the previous screen started was
        // checked.
        UserDetailsActivity details = Robolectric.setupActivity(UserDetailsActivity.class);
        type(details, R.id.etAboutYou_first_name, "Wanjiru");
        type(details, R.id.etAboutYou_last_name, "Mwangi");
        type(details, R.id.etAboutYou_nationalID, "23456789");
        details.findViewById(R.id.bCreateAccount_next).performClick();
        assertEquals(NDAActivity.class.getName(), next(details));

        NDAActivity nda = Robolectric.setupActivity(NDAActivity.class);
        ((CheckBox) nda.findViewById(R.id.cbNda_accept)).setChecked(true);
        nda.findViewById(R.id.bNda_submit).performClick();
        // The confirm dialog appears asynchronously after the submit, so the test waits for it to
        // be showing before clicking.
        UiWait.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the click posted, including starting the sign-in
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
        // The sign-in screen is started through the application, so the application's queue of
        // started activities is read.
        assertEquals(SignInActivity.class.getName(),
                shadowOf(nda.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // Signing in with the typed password proves the account was stored with it.
        SokoAuthManager.INSTANCE.login("+254722000777", "fundi2025", false).blockingAwait();
        assertTrue(SokoAuthManager.INSTANCE.isLoggedIn());
    }

    @Test
    public void mismatchedPasswordsStopTheFirstStep() {
        CreateAccountActivity account = Robolectric.setupActivity(CreateAccountActivity.class);
        type(account, R.id.etLogin_username, "+254722000778");
        type(account, R.id.etLogin_password, "fundi2025");
        type(account, R.id.etLogin_password_verify, "fundi2026");
        account.findViewById(R.id.bCreateAccount_next).performClick();

        // No next screen and an error on the verify field mean the step stopped there.
        assertNull(shadowOf(account).getNextStartedActivity());
        assertNotNull(((EditText) account.findViewById(R.id.etLogin_password_verify)).getError());
    }

    // Blank password and verify fields passed as matching, so the account was made with no password.
    @Test
    public void blankPasswordsStopTheFirstStep() {
        CreateAccountActivity account = Robolectric.setupActivity(CreateAccountActivity.class);
        type(account, R.id.etLogin_username, "+254722000779");
        // Only the username is typed, so both password fields are empty when the button is
        // pressed.
        account.findViewById(R.id.bCreateAccount_next).performClick();

        assertNull(shadowOf(account).getNextStartedActivity());
        // Here the error is expected on the password field itself rather than on the verify field.
        assertNotNull(((EditText) account.findViewById(R.id.etLogin_password)).getError());
    }
}
