/*
 * Tests the money input filter on an EditText by typing one character at a time, so the filter
 * judges each keystroke against the text already accepted.
 */
package com.welneza.android.core.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.text.InputFilter;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MoneyInputFilterTest {

    /**
     * Each append passes one character through the filter, and a rejected character is dropped
     * while typing goes on. The returned text is what survived, so 1234567 keeps only its first
     * six digits.
     */
    private String type(String keys) {
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        field.setFilters(new InputFilter[]{new MoneyInputFilter()});
        for (char key : keys.toCharArray()) {
            field.append(String.valueOf(key));
        }
        return field.getText().toString();
    }

    @Test
    public void keepsSixDigitsAndTwoDecimals() {
        assertEquals("123456", type("1234567"));
        assertEquals("123456.78", type("123456.789"));
        assertEquals("12.5", type("12.5"));
    }

    // Short amounts took a third decimal and a second point.
    @Test
    public void shortAmountsKeepTwoDecimalsAndOnePoint() {
        // A third decimal and a second point are both dropped; in 1.2.3 the second point is
        // refused and the 3 becomes the second decimal.
        assertEquals("12.34", type("12.345"));
        assertEquals("1.23", type("1.2.3"));
    }
}
