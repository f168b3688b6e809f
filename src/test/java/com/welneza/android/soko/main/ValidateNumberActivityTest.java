package com.welneza.android.soko.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.welneza.android.SokoTestRunner;
import com.welneza.android.soko.R;
import com.welneza.testing.Sms;
import com.welneza.testing.TestServer;
import com.welneza.testing.UiWait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Nothing in the app starts this screen, so it is launched directly. */
@RunWith(SokoTestRunner.class)
public class ValidateNumberActivityTest {

    private static final String PHONE = "+254711000003";

    private ValidateNumberActivity screen;

    @Before
    public void requestACode() throws Exception {
        TestServer.start();
        screen = Robolectric.buildActivity(ValidateNumberActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.tvPhoneNumber)).setText(PHONE);
        screen.findViewById(R.id.tvVerifyNumber).performClick();
        UiWait.until(() -> screen.findViewById(R.id.ivCheck).getVisibility() == View.VISIBLE);
    }

    private boolean verified() {
        return screen.findViewById(R.id.ivCheck2).getVisibility() == View.VISIBLE;
    }

    @Test
    public void textedCodeVerifies() throws Exception {
        Sms.arrives(screen, PHONE);
        UiWait.until(this::verified);

        assertEquals("Verified", ShadowToast.getTextOfLatestToast());
    }

    private EditText typeCode(String keys) {
        EditText code = screen.findViewById(R.id.et_verifyin_manual_code);
        for (char key : keys.toCharArray()) code.append(String.valueOf(key));
        return code;
    }

    @Test
    public void typedRightCodeVerifies() {
        EditText code = typeCode(TestServer.lastCodeSentTo(PHONE));

        assertEquals(View.VISIBLE, code.getVisibility());
        assertTrue(verified());
    }

    @Test
    public void typedWrongCodeAndEmptyFieldDoNotVerify() {
        String right = TestServer.lastCodeSentTo(PHONE);
        typeCode((right.charAt(0) == '9' ? "0" : "9") + right.substring(1)).setText("");

        assertFalse(verified());
    }
}
