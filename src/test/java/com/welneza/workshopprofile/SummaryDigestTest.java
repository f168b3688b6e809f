/*
 * Opens the detail screen on the summary digest and reads its list once the deliveries link has
 * appeared. It then checks the rows in order: the order count and status line, two recent orders'
 * titles, the orders link, the delivery count, and a product row further down with its ordered,
 * delivered, approved and rejected figures.
 */
package com.welneza.workshopprofile;

import static com.welneza.workshopprofile.ProfileScreens.idleUntil;
import static com.welneza.workshopprofile.ProfileScreens.indexOf;
import static com.welneza.workshopprofile.ProfileScreens.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.recyclerview.widget.RecyclerView;

import com.welneza.testing.TestApp;
import com.welneza.workshopprofile.summary.SummaryDigestFrag;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The summary digest (profile row "summary", DetailActivity flag 6), signed in as grace. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class SummaryDigestTest {

    @Test
    public void showsTheLastTwoWeeksOrdersAndTheirProducts() {
        Application app = ProfileScreens.signIn();
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class,
                DetailActivity.Companion.newIntent(app, 6)).setup().get();
        // The digest fragment is found by its simple class name, so the activity must add it under
        // that tag.
        RecyclerView list = activity.getSupportFragmentManager()
                .findFragmentByTag(SummaryDigestFrag.class.getSimpleName()).requireView().findViewById(R.id.recycler);

        List<List<String>> rows = new ArrayList<>();
        idleUntil(() -> {
            rows.clear();
            rows.addAll(rows(list));
            // The deliveries link comes after the orders section, so once it shows, the rows
            // checked below are already laid out.
            return indexOf(rows, "View all deliveries") >= 0;
        });
        // Approved in the last two weeks: PO1001 (50 tote bags), DS1012 (3 baskets) and WIP2001
        // (40 backpacks), none completed or delivered yet. (Another test cancels PO1001: it still
        // counts in the total.)
        assertEquals("Orders: 3", rows.get(0).get(0));
        // The leading pending figure is left unchecked; only the completed count is fixed.
        assertTrue(rows.get(0).get(1), rows.get(0).get(1).endsWith(" pending, 0 completed"));
        assertEquals("Tote bags for the holiday shop", rows.get(1).get(0));
        assertEquals("Woven clutch samples", rows.get(2).get(0));
        assertEquals("View all orders", rows.get(3).get(0));
        assertEquals("Deliveries: 0", rows.get(4).get(0));
        int backpacks = indexOf(rows, "Canvas backpack");
        // Greater than 4 places the product below the deliveries row at index 4.
        assertTrue(backpacks > 4);
        // Index 1 is the row's second text, the figures line under the product's name.
        assertEquals("Ordered 40, delivered 0, approved 0, rejected 0", rows.get(backpacks).get(1));
    }
}
