/*
 * Opens SamplingActivity for a signed-in workshop and checks its requests and history tabs. The
 * first test waits for an existing request, opens the product list and picks two products. It then
 * checks the send button's count and expects three requests, two of them under review. The second
 * test selects the history tab and checks the first three products with their rates. All values
 * are read from laid-out RecyclerView rows through texts and row, while waitFor turns the main
 * looper until the expected state appears. Unlike the other screens' tests, it uses the plain
 * RobolectricTestRunner with TestApp configured as the application.
 */
package com.welneza.sampling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.welneza.workshopprofile.ProfileScreens;
import com.welneza.testing.TestApp;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The product sampling screen against the stand-in server, signed in as grace (workshop 1).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class SamplingActivityTest {

    private SamplingActivity activity;

    @Before
    public void signInAndOpen() {
        // Signing in before the activity is built means its first load is for the signed-in
        // workshop.
        Application app = ProfileScreens.signIn();
        activity = Robolectric.buildActivity(SamplingActivity.class).setup().get();
    }

    @Test
    public void requestForTwoProductsIsSentAndListed() {
        RecyclerView requests = activity.findViewById(R.id.rv_sampling_requests);
        waitFor(() -> texts(requests, R.id.tv_sampling_request_productName).contains("Beaded belt"));

        activity.findViewById(R.id.tv_sampling_requestSample).performClick();
        // The product list is not there at first; findViewById returns null until it is shown.
        waitFor(() -> activity.findViewById(R.id.rv_productSampling_products) != null);
        RecyclerView products = activity.findViewById(R.id.rv_productSampling_products);
        // Exactly three products are expected before two of them are picked.
        waitFor(() -> texts(products, R.id.tv_samplingProduct_list_name).size() == 3);
        row(products, R.id.tv_samplingProduct_list_name, "Woven clutch").performClick();
        row(products, R.id.tv_samplingProduct_list_name, "Canvas pouch").performClick();
        TextView send = activity.findViewById(R.id.mb_sampling_productList_select);
        // The label counts the selected products, so "(2)" confirms both clicks registered.
        // contentEquals compares the CharSequence directly.
        waitFor(() -> "Send Request(2)".contentEquals(send.getText()));

        send.performClick();
        // Three rows means the earlier request plus the two just sent.
        waitFor(() -> texts(requests, R.id.tv_sampling_request_productName).size() == 3);
        List<String> names = texts(requests, R.id.tv_sampling_request_productName);
        assertTrue(names.toString(), names.containsAll(Arrays.asList("Beaded belt", "Woven clutch", "Canvas pouch")));
        List<String> reviewed = texts(requests, R.id.tv_sampling_request_status);
        // texts returns a fresh ArrayList, so it can be filtered in place down to the review
        // status.
        reviewed.removeIf(s -> !s.equals("Your request is being reviewed"));
        assertEquals(2, reviewed.size());
    }

    @Test
    public void historyListsProducedProductsByApprovalRate() {
        ((TabLayout) activity.findViewById(R.id.tb_samplingTabLayout)).getTabAt(1).select();
        RecyclerView history = activity.findViewById(R.id.rv_workshopProduct);
        // At least three, since only the first three rows are checked.
        waitFor(() -> texts(history, R.id.tv_workshopProduct_name).size() >= 3);

        // The server lists backpacks (34 of 35 approved), sandals (98 of 100), baskets (45 of 50), ...
        assertEquals(Arrays.asList("Sisal basket", "Canvas backpack", "Beaded sandals"),
                texts(history, R.id.tv_workshopProduct_name).subList(0, 3));
        // Sorted by rate ascending: 45 of 50 gives 90%, 34 of 35 gives 97.1% shown as 97%, and 98
        // of 100 gives 98%. So baskets come before backpacks and sandals, even though the server
        // lists them in another order.
        assertEquals(Arrays.asList("90%", "97%", "98%"), texts(history, R.id.tv_workshopProduct_rate).subList(0, 3));
    }

    /** Lets the main looper and its frames run until the screen shows what is expected. */
    private static void waitFor(BooleanSupplier shown) {
        // Gives up after 30 seconds of wall-clock time.
        long end = System.currentTimeMillis() + 30_000;
        do {
            // idleFor advances the paused main looper's clock by 20 ms, running its due messages
            // and frames. The short sleep lets background threads post their results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (shown.getAsBoolean()) return;
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        } while (System.currentTimeMillis() < end);
        // One last check after the deadline, so a late success still passes and a failure gives a
        // readable message.
        assertTrue("the screen did not show what was expected", shown.getAsBoolean());
    }

    /** The text of the view with this id in each row of the list, top to bottom. */
    private static List<String> texts(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            out.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        return out;
    }

    private static View row(RecyclerView list, int id, String text) {
        for (int i = 0; i < list.getChildCount(); i++)
            if (text.equals(((TextView) list.getChildAt(i).findViewById(id)).getText().toString()))
                return list.getChildAt(i);
        // Throws instead of returning null, so a missing product fails with the text that was
        // searched for.
        throw new AssertionError("no row shows " + text);
    }
}
