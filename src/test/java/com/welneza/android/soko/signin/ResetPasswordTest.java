/*
 * Drives the sign-in screen's forgot-password flow: a click opens ResetPassFragment, a phone
 * number makes TestServer text a code, Sms.arrives delivers it, and a new password sends the user
 * back to sign-in, where that password is then tried through SokoAuthManager. Each test starts
 * logged out, with a freshly set-up SignInActivity.
 */
package com.welneza.android.soko.signin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.welneza.android.SokoTestRunner;
import com.welneza.android.soko.R;
import com.welneza.auth.SokoAuthManager;
import com.welneza.authui.reset.ResetPassFragment;
import com.welneza.testing.Sms;
import com.welneza.testing.TestServer;
import com.welneza.testing.UiWait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(SokoTestRunner.class)
public class ResetPasswordTest {

    private static final String PHONE = "+254711000002";

    private SignInActivity screen;

    @Before
    public void openSignIn() {
        TestServer.start();
        // Logging out first means no session from an earlier test carries into this one, so the
        // activity opens on its sign-in form.
        SokoAuthManager.INSTANCE.logout();
        screen = Robolectric.buildActivity(SignInActivity.class).setup().get();
    }

    private void openReset() {
        screen.findViewById(R.id.tv_signIn_forgot_password).performClick();
        // the transaction only, not the looper: without Play services the phone-hint picker's
        // client fails to connect and is let go once the looper runs; on a phone it stays
        screen.getSupportFragmentManager().executePendingTransactions();
    }

    /** Skips the phone-hint picker's intent, which names no activity. */
    private boolean reopensSignIn() {
        // Drains the started intents in order and skips those without a component, such as the
        // picker's implicit one. The first explicit intent decides the answer, so a SignInActivity
        // start queued behind another explicit activity would still give false.
        for (Intent next; (next = shadowOf(screen).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null) return SignInActivity.class.getName().equals(next.getComponent().getClassName());
        }
        return false;
    }

    @Test
    public void resetByTextedCodeThenTheNewPasswordSignsIn() throws Exception {
        openReset();
        // Checks the precondition that the click really put the reset fragment in the content
        // frame before anything is typed.
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.contentFrame) instanceof ResetPassFragment);
        ((EditText) screen.findViewById(R.id.et_resetPass_phoneNo)).setText(PHONE);
        screen.findViewById(R.id.tv_resetPass_phone_num_proceed).performClick();
        // Both must hold: the server has recorded a code for this number, and the code section is
        // visible. Only then is the message delivered.
        UiWait.until(() -> TestServer.lastCodeSentTo(PHONE) != null
                && screen.findViewById(R.id.ll_resetPass_code_section).getVisibility() == View.VISIBLE);
        Sms.arrives(screen, PHONE);
        UiWait.until(() -> screen.findViewById(R.id.ll_resetPass_pass_section).getVisibility() == View.VISIBLE);

        ((EditText) screen.findViewById(R.id.et_resetPass_password)).setText("mpya2025x");
        ((EditText) screen.findViewById(R.id.et_resetPass_password_repeat)).setText("mpya2025x");
        screen.findViewById(R.id.tv_resetPass_pass_reset).performClick();
        // An explicit start of SignInActivity is taken as the sign that the reset finished.
        UiWait.until(() -> reopensSignIn());

        // The login uses the account's user name, not the phone number used for the reset.
        // blockingAwait rethrows a failed login, so a rejected new password fails the test here.
        SokoAuthManager.INSTANCE.login("otieno", "mpya2025x", false).blockingAwait();
        assertTrue(SokoAuthManager.INSTANCE.isLoggedIn());
    }

    @Test
    public void resetOpensASecondTime() {
        openReset();
        // Popping returns to sign-in, so the second openReset checks that the fragment can be
        // added again after it was removed.
        screen.getSupportFragmentManager().popBackStackImmediate();
        openReset();

        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.contentFrame) instanceof ResetPassFragment);
    }
}
