/*
 * Tests the phone verification screen, reached from the main screen's menu. requestACode must run
 * first in every test: it signs in, follows the menu's intent to build the screen, types a number,
 * taps verify and waits for the first check mark. It also sets controller and screen, which
 * typeCode and verified then read. A code either arrives through Sms.arrives or is typed after
 * reading it from TestServer.lastCodeSentTo. ivCheck2 becoming visible is the sign that
 * verification succeeded.
 */
package com.welneza.android.soko.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.welneza.android.SokoTestRunner;
import com.welneza.android.soko.R;
import com.welneza.auth.SokoAuthManager;
import com.welneza.testing.MainScreen;
import com.welneza.testing.Session;
import com.welneza.testing.Sms;
import com.welneza.testing.TestServer;
import com.welneza.testing.UiWait;

import org.junit.Test;
import org.junit.runner.RunWith;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Phone verification, opened from the main screen's menu as njeri: the verified number becomes her phone. */
@RunWith(SokoTestRunner.class)
public class ValidateNumberActivityTest {

    /**
     * The number used by the tests that expect verification to succeed. The refused-number test
     * passes a number that another account already holds.
     */
    private static final String PHONE = "+254722000505";

    /**
     * The controller is kept so that a test can take the screen through pause, stop and destroy
     * itself.
     */
    private ActivityController<ValidateNumberActivity> controller;
    private ValidateNumberActivity screen;

    private void requestACode(String phone) throws Exception {
        Session.signIn("njeri", "upendo2024");
        AppCompatActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The screen is opened through the menu item, as a user would open it, and not by building
        // it directly.
        shadowOf(main).clickMenuItem(R.id.menu_verify_number);
        Intent started = MainScreen.next(main);
        assertEquals(ValidateNumberActivity.class.getName(), started.getComponent().getClassName());
        // The screen is built from the intent that the menu started, so it gets the same extras.
        controller = Robolectric.buildActivity(ValidateNumberActivity.class, started).setup();
        screen = controller.get();
        ((EditText) screen.findViewById(R.id.tvPhoneNumber)).setText(phone);
        screen.findViewById(R.id.tvVerifyNumber).performClick();
        // The first check mark becomes visible once the code request is done, and only then can a
        // code be delivered or typed.
        UiWait.until(() -> screen.findViewById(R.id.ivCheck).getVisibility() == View.VISIBLE);
    }

    private boolean verified() {
        // ivCheck2 is the second check mark. It is visible only after a code has been accepted.
        return screen.findViewById(R.id.ivCheck2).getVisibility() == View.VISIBLE;
    }

    @Test
    public void textedCodeVerifiesAndTheNumberSignsHerIn() throws Exception {
        requestACode(PHONE);
        Sms.arrives(screen, PHONE);
        // The screen finishes by itself after a successful verification.
        UiWait.until(screen::isFinishing);

        assertTrue(verified());
        // Signs in with the phone number as the user name. blockingAwait throws if the login
        // fails, which fails the test.
        SokoAuthManager.INSTANCE.login(PHONE, "upendo2024", false).blockingAwait();
    }

    private EditText typeCode(String keys) {
        EditText code = screen.findViewById(R.id.et_verifyin_manual_code);
        // The code is appended one character at a time, so each key is a separate edit, as it is
        // when typing.
        for (char key : keys.toCharArray()) code.append(String.valueOf(key));
        return code;
    }

    @Test
    public void typedRightCodeVerifies() throws Exception {
        requestACode(PHONE);
        EditText code = typeCode(TestServer.lastCodeSentTo(PHONE));

        // The field stays visible after a correct code.
        assertEquals(View.VISIBLE, code.getVisibility());
        assertTrue(verified());
        UiWait.until(screen::isFinishing);
    }

    @Test
    public void typedWrongCodeAndEmptyFieldDoNotVerify() throws Exception {
        requestACode(PHONE);
        String right = TestServer.lastCodeSentTo(PHONE);
        // Only the first digit is changed: to 9, or to 0 if it was 9, so the result always differs
        // from the real code (1234 becomes 9234, 9876 becomes 0876). The field is then cleared to
        // test the empty case too.
        typeCode((right.charAt(0) == '9' ? "0" : "9") + right.substring(1)).setText("");

        assertFalse(verified());
    }

    // After one wrong typed code, a text with no code in it showed "Verified" and saved the number.
    @Test
    public void anEmptyCodeTextAfterAWrongTypedCodeDoesNotVerify() throws Exception {
        requestACode(PHONE);
        String right = TestServer.lastCodeSentTo(PHONE);
        typeCode((right.charAt(0) == '9' ? "0" : "9") + right.substring(1));
        // These lines build the broadcast as the SMS Retriever API delivers it: a SUCCESS status
        // with an empty message body.
        Bundle extras = new Bundle();
        extras.putParcelable(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS));
        extras.putString(SmsRetriever.EXTRA_SMS_MESSAGE, "");
        screen.sendBroadcast(new Intent(SmsRetriever.SMS_RETRIEVED_ACTION).putExtras(extras));
        // The error toast shows that the screen handled the broadcast, so the check mark is tested
        // only after that.
        UiWait.until(() -> "Something went wrong while trying to verify your number".equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(verified());
    }

    @Test
    public void leavingDuringTheCountdownEndsIt() throws Exception {
        requestACode(PHONE);
        // Back is pressed while the code countdown is still running.
        screen.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(screen.isFinishing());
        // The screen is taken all the way to destroyed before time is moved forward.
        controller.pause().stop().destroy();

        // The countdown's minute passes with the screen gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
    }

    @Test
    public void aNumberAnotherUserHasIsRefused() throws Exception {
        // This number already belongs to another account, and the server refuses it with a 400.
        requestACode("+254711000003");
        Sms.arrives(screen, "+254711000003");
        UiWait.until(() -> "Error Code: 400".equals(ShadowToast.getTextOfLatestToast()));

        // A refused number leaves the screen open so another number can be tried.
        assertFalse(screen.isFinishing());
    }
}
