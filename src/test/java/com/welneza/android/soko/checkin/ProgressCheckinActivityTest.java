/*
 * Drives the production check-in end to end under Robolectric. A signed-in session opens order
 * 1002, waits for its report-progress button and taps it, and the check-in screen is built from
 * the intent that tap started for a result. Each product row is reported through the helper, which
 * clicks the row, fills the dialog and waits until the row shows the value. The test then reads
 * the order's entries back from the remote source and checks each submitted quantity by
 * order-product id.
 */
package com.welneza.android.soko.checkin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.evernote.android.job.JobManager;
import com.welneza.android.core.api.datamanager.remote.ProductDataRemoteSource;
import com.welneza.android.core.models.Vicentry;
import com.welneza.android.soko.R;
import com.welneza.android.soko.order.PurchaseOrderActivity;
import com.welneza.testing.Rx;
import com.welneza.testing.Session;
import com.welneza.testing.TestApp;
import com.welneza.testing.UiWait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

/** Progress reported from an order in production, product by product, reaches the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class ProgressCheckinActivityTest {

    /** Taps the product's row and enters the quantity done in the number picker. */
    private static void report(RecyclerView list, int row, int done) throws Exception {
        // The row's quantity view is captured before the click, so the wait at the end watches the
        // same view once the dialog has closed.
        TextView shown = list.getLayoutManager().findViewByPosition(row).findViewById(R.id.etQuantityDone);
        list.getLayoutManager().findViewByPosition(row).findViewById(R.id.constraintLayout).performClick();
        // The row click is expected to open an AlertDialog, and getLatestDialog returns only the
        // most recent one, so reports must run one after another.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_holder)).setText(String.valueOf(done));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for the row to echo the entered number, for example 20 for row 1, so the next
        // report does not start before this one is applied.
        UiWait.until(() -> shown.getText().toString().equals(String.valueOf(done)));
    }

    @Test
    public void quantitiesReportedForTwoProductsReachTheServer() throws Exception {
        Application app = Session.signIn("grace", "kazi2024");
        // The job manager is created before the order screen is built.
        JobManager.create(app);
        PurchaseOrderActivity order = Robolectric.buildActivity(PurchaseOrderActivity.class,
                PurchaseOrderActivity.Companion.getOpenOrderIntent(app, 1002, "PO1002", "artisan_purchase_order"))
                .setup().get();
        TextView reportProgress = order.findViewById(R.id.tvBtnReportProgress);
        // The button is only shown once the order has loaded, and a click before that would not
        // start the check-in.
        UiWait.until(reportProgress::isShown);
        reportProgress.performClick();

        ProgressCheckinActivity screen = Robolectric.buildActivity(ProgressCheckinActivity.class,
                shadowOf(order).getNextStartedActivityForResult().intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.list);
        // Production is ongoing: a header, then one row per product.
        UiWait.until(() -> list.getAdapter() instanceof ProductProgressAdapter && list.getChildCount() == 3);
        report(list, 1, 20);
        report(list, 2, 15);

        Map<Integer, Integer> onServer = new HashMap<>();
        // Rx.last takes the final emission of the remote call; a later entry for the same product
        // id overwrites an earlier one in the map.
        for (Vicentry v : Rx.last(ProductDataRemoteSource.Companion.getInstance().getVicentriesForOrder(1002))) {
            onServer.put(v.getPurchaseOrderProductId(), v.getQuantitySubmitted());
        }
        // The assertions tie row 1's 20 to order-product 102 and row 2's 15 to 103.
        assertEquals(Integer.valueOf(20), onServer.get(102));
        assertEquals(Integer.valueOf(15), onServer.get(103));
    }
}
