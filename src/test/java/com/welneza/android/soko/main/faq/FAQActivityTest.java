/*
 * Checks the FAQ list's expand and collapse on the first row: the count, the question text, and
 * the answer's visibility after one and two taps. Each tap is followed by idling the main looper,
 * so the row is rebound before the test reads it.
 */
package com.welneza.android.soko.main.faq;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welneza.android.soko.R;
import com.welneza.testing.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The FAQ lists its fifteen questions; tapping one shows its answer, tapping again hides it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class FAQActivityTest {

    @Test
    public void aQuestionExpandsToItsAnswer() {
        FAQActivity activity = Robolectric.buildActivity(FAQActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Idling the main looper runs the pending layout, so the adapter and its rows exist before
        // they are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(15, list.getAdapter().getItemCount());

        // Child 0 is the first laid-out row, which holds question 1.
        View row = list.getChildAt(0);
        TextView answer = row.findViewById(R.id.tvAnswer);
        assertEquals(activity.getString(R.string.q1), ((TextView) row.findViewById(R.id.tvQuestion)).getText().toString());
        assertEquals(View.GONE, answer.getVisibility());

        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The row is fetched again because the click rebinds it, and the earlier reference might
        // no longer be the row on screen.
        row = list.getChildAt(0);
        answer = row.findViewById(R.id.tvAnswer);
        assertEquals(View.VISIBLE, answer.getVisibility());
        assertEquals(activity.getString(R.string.a1), answer.getText().toString());

        // the expanded state is kept through the row's rebind, and a second tap hides it again
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The second tap must hide the answer again.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.tvAnswer).getVisibility());
    }
}
