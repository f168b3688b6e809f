package com.welneza.workshopprofile.inventory.materials;

import static com.welneza.testing.Ui.click;
import static com.welneza.testing.Ui.find;
import static com.welneza.testing.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;

import com.welneza.android.core.api.datamanager.ProductDataManager;
import com.welneza.android.soko.order.PurchaseOrderActivity;
import com.welneza.testing.Rx;
import com.welneza.testing.Session;
import com.welneza.testing.TestApp;
import com.welneza.testing.TestServer;
import com.welneza.workshopprofile.ProfileScreens;
import com.welneza.workshopprofile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Materials requested from an order's "make per-diem request", against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
// A tall screen, so that every row of the lists is laid out.
@Config(application = TestApp.class, qualifiers = "h1200dp")
public class MaterialRequestTest {

    @Test
    public void requestIsPostedAndListedAsPending() {
        Session.signIn("grace", "kazi2024");
        View materials = materialsOf(1002, "PO1002", "Sisal");
        click(materials, "Sisal fibre");

        waitFor(() -> shown("MaterialRequestFrag") != null);
        View sheet = shown("MaterialRequestFrag").getView();
        ((TextView) sheet.findViewById(R.id.tie_materialRequest_qty)).setText("10");
        sheet.findViewById(R.id.mb_materialRequest_request).performClick();

        // Back on the list (the search cleared), the request is listed once as pending: the local
        // and the server's pending lists both hold it.
        waitFor(() -> shown("MaterialRequestFrag") == null && find(materials, "Pending Approval") != null);
        TextView name = materials.findViewById(R.id.tv_materialRequest_name);
        assertEquals("Sisal fibre", name.getText().toString());
        List<List<String>> rows = ProfileScreens.rows(materials.findViewById(R.id.recycler));
        assertEquals(1, rows.stream().filter(r -> r.contains("Pending Approval")).count());
        assertTrue(TestServer.rows("stock_requests").contains("\"status\":\"UNAPPROVED\""));
    }

    @Test
    public void requestIsRefusedWithoutActiveOrders() {
        Session.signIn("juma", "jua2024");
        View materials = materialsOf(5001, "PO5001", "Leather");
        click(materials, "Leather hide");

        assertEquals("You cannot make material request. You do not have any active orders",
                ShadowToast.getTextOfLatestToast());
        assertNull(shown("MaterialRequestFrag"));
    }

    private PurchaseOrderActivity screen;

    /** The order's materials screen, searched for the text, once the workshop's orders are known. */
    private View materialsOf(long orderId, String code, String search) {
        screen = Robolectric.buildActivity(PurchaseOrderActivity.class, PurchaseOrderActivity.Companion.getOpenOrderIntent(
                RuntimeEnvironment.getApplication(), orderId, code, "artisan_purchase_order")).setup().get();
        TextView title = screen.findViewById(R.id.tvOrderTitle);
        waitFor(() -> title.getText().length() > 0);
        screen.findViewById(R.id.tv_order_makePerdiemReq).performClick();
        waitFor(() -> shown("MaterialManagerFrag") != null && find(shown("MaterialManagerFrag").getView(), "Request History") != null);
        View materials = shown("MaterialManagerFrag").getView();
        ((SearchView) materials.findViewById(R.id.sv_materialSearch)).setQuery(search, false);
        waitFor(() -> find(materials, search) != null);
        // The screen asks the server whether the workshop has active orders; once the same question
        // has been answered here, the screen's answer is in too.
        Rx.values(ProductDataManager.Companion.getInstance().workshopHasActiveOrders(screen));
        shadowOf(Looper.getMainLooper()).idle();
        return materials;
    }

    private Fragment shown(String tag) {
        Fragment f = screen.getSupportFragmentManager().findFragmentByTag(tag);
        return f == null || f.getView() == null ? null : f;
    }
}
