/*
 * Builds the workload report fragment inside a bare AppCompatActivity, with a contract that
 * records what it is asked to open, and waits until its product list has loaded from the test
 * server. It then checks that an order row follows its product at an odd offset, with the due date
 * in the row after it. Finally it clicks that order row and checks that the contract received the
 * order's id, code and type. The list the contract appends to is the only way the test sees the
 * click's effect.
 */
package com.welneza.workplan;

import static com.welneza.workshopprofile.ProfileScreens.idleUntil;
import static com.welneza.workshopprofile.ProfileScreens.indexOf;
import static com.welneza.workshopprofile.ProfileScreens.list;
import static com.welneza.workshopprofile.ProfileScreens.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.welneza.testing.TestApp;
import com.welneza.workplan.workload.adapter.WorkloadProductAdapter;
import com.welneza.workplan.workload.contract.WorkloadPresenter;
import com.welneza.workshopprofile.ProfileScreens;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The workload report (WorkloadFragment with the contract the reports hub gives it) against the
 * stand-in server, signed in as grace.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class WorkloadReportTest {

    @Test
    public void listsAnAcceptedOrdersProductWithItsDueDateAndOpensTheOrder() {
        // Signing in comes before the fragment is added, so the report's first loads already go
        // out with a session.
        ProfileScreens.signIn();
        // Each array records one viewOrder call as {id, code, type}; the assertions at the end
        // read only the first.
        List<Object[]> opened = new ArrayList<>();
        // Only viewOrder records anything; viewProductDetails stays empty because this test clicks
        // an order row, not a product.
        WorkloadFragment fragment = new WorkloadFragment().setContract(new WorkloadFragment.Contract() {
            @Override
            public void viewProductDetails(WorkloadPresenter.WorkloadProduct workloadProduct) {
            }

            @Override
            public void viewOrder(Long id, String orderCode, String orderType, Context ctx) {
                opened.add(new Object[]{id, orderCode, orderType});
            }
        });
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views are already under
        // android.R.id.content when the next line reads it.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View content = activity.findViewById(android.R.id.content);

        // PO1002 ("Backpacks and shirts", accepted, due in 10 days) orders Canvas backpacks: the
        // Overview shows the product, then each of its orders followed by that order's due date.
        List<List<String>> rows = new ArrayList<>();
        // The list is looked up again on every pass because it may not exist yet. rows is cleared
        // before refilling so it mirrors only the latest layout, and the second supplier puts
        // those rows in the time-out message.
        idleUntil(() -> {
            RecyclerView overview = list(content, l -> l.getAdapter() instanceof WorkloadProductAdapter);
            if (overview != null) {
                rows.clear();
                rows.addAll(rows(overview));
            }
            return indexOf(rows, "Canvas backpack") >= 0;
        }, () -> rows);
        int product = indexOf(rows, "Canvas backpack");
        // Searching from the product's row onward skips any earlier row with the same title; e.g.
        // product at 3 and a match at index 1 of the sublist gives order 4.
        int order = indexOf(rows.subList(product, rows.size()), "Backpacks and shirts") + product;
        // After a product, rows alternate between order and due date, so an order lies an odd
        // number of rows below it; e.g. product 3, order 4, due date 5.
        assertTrue(rows.toString(), order > product && (order - product) % 2 == 1);
        // The expected date is today plus 10 days, formatted as MMM dd, yyyy in the default
        // locale.
        Calendar due = Calendar.getInstance();
        due.add(Calendar.DAY_OF_MONTH, 10);
        assertTrue(rows.get(order + 1).toString(), rows.get(order + 1)
                .contains("Due on " + new SimpleDateFormat("MMM dd, yyyy").format(due.getTime())));

        // Child index equals row index here only because rows() laid the list out 20000 px tall,
        // so every row is a bound child.
        list(content, l -> l.getAdapter() instanceof WorkloadProductAdapter).getChildAt(order).performClick();
        idleUntil(() -> !opened.isEmpty());
        // 1002L boxes to Long, matching the Long id the contract receives; an int literal would
        // box to Integer and never be equal to it.
        assertEquals(1002L, opened.get(0)[0]);
        assertEquals("PO1002", opened.get(0)[1]);
        assertEquals("artisan_purchase_order", opened.get(0)[2]);
    }
}
