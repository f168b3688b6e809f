/*
 * Opens purchase orders through the same intent the app builds, then checks what they show and
 * what they do. open starts an order and waits for its title. shown finds a dialog by its class's
 * simple name. onServer reads the order back from the server, so the tests check stored state and
 * not only what is on screen. The accept and reject flow follows each dialog in order: the
 * compliance dialog's checkboxes, then the confirm alert, then the reject-reason dialog's send
 * action.
 */
package com.welneza.android.soko.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.welneza.android.core.OrderRejectReasonDialog;
import com.welneza.android.core.api.datamanager.remote.ProductDataRemoteSource;
import com.welneza.android.core.models.ListOrderItem;
import com.welneza.android.core.policy.PolicyComplianceDialog;
import com.welneza.android.soko.R;
import com.welneza.android.soko.order.product.OrderProductSpecDialog;
import com.welneza.testing.Rx;
import com.welneza.testing.Session;
import com.welneza.testing.TestApp;
import com.welneza.testing.UiWait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** An order opened the way the dashboard and history open it, read from the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class PurchaseOrderActivityTest {

    /**
     * The order type passed both to the open intent and to the server lookup.
     */
    private static final String PO = "artisan_purchase_order";

    /**
     * A non-empty title is the sign that the order has loaded, so every caller gets a filled-in
     * screen.
     */
    static PurchaseOrderActivity open(long id, String code) throws Exception {
        PurchaseOrderActivity screen = Robolectric.buildActivity(PurchaseOrderActivity.class,
                PurchaseOrderActivity.Companion.getOpenOrderIntent(RuntimeEnvironment.getApplication(), id, code, PO))
                .setup().get();
        TextView title = screen.findViewById(R.id.tvOrderTitle);
        UiWait.until(() -> title.getText().length() > 0);
        return screen;
    }

    private static Fragment shown(PurchaseOrderActivity screen, Class<?> dialog) {
        // Works only if the dialog was added with its class's simple name as its tag.
        return screen.getSupportFragmentManager().findFragmentByTag(dialog.getSimpleName());
    }

    private static ListOrderItem onServer(long id) {
        // Rx.last waits for the last value the lookup emits. The order item is then read from that
        // value.
        return Rx.last(ProductDataRemoteSource.Companion.getInstance().getOrderCompat(id, PO).toObservable()).getOrderItem();
    }

    @Test
    public void orderShowsItsProductsAndPaymentSummary() throws Exception {
        Session.signIn("grace", "kazi2024");
        PurchaseOrderActivity screen = open(1003, "PO1003");

        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.rv_product_list)).getAdapter().getItemCount());
        // Payments header, then the summary: two payments (15,000 + 14,000), a loan repayment
        // (10,000) and a sale deduction (5,000) against 60 x 500.
        RecyclerView payments = screen.findViewById(R.id.rv_payments);
        // Position 0 is the payments header and position 1 is the summary row.
        View summary = payments.getLayoutManager().findViewByPosition(1);
        // The paid total is 15,000 + 14,000 + 10,000 + 5,000 = 44,000.
        assertTrue(((TextView) summary.findViewById(R.id.tv_paid)).getText().toString().endsWith("44,000"));
        // 44,000 paid against 60 × 500 = 30,000 owed is 14,000 more than owed, so the label reads
        // OverPaid.
        assertEquals("OverPaid", ((TextView) summary.findViewById(R.id.tv_owed_label)).getText().toString());
        assertTrue(((TextView) summary.findViewById(R.id.tv_owed)).getText().toString().endsWith("14,000"));
        RecyclerView deductions = screen.findViewById(R.id.rv_deductions);
        assertEquals("Deductions", ((TextView) deductions.getLayoutManager().findViewByPosition(0)
                .findViewById(R.id.tvHeader)).getText().toString());
    }

    @Test
    public void acceptThroughTheComplianceDialogAndRejectWithAReason() throws Exception {
        Session.signIn("wambui", "mikono2024");
        PurchaseOrderActivity screen = open(3001, "PO3001");
        screen.findViewById(R.id.tv_poBtnAccept).performClick();
        // The dialog fragment is added before its view exists, so the wait checks for both before
        // the view is used.
        UiWait.until(() -> shown(screen, PolicyComplianceDialog.class) != null && shown(screen, PolicyComplianceDialog.class).getView() != null);
        RecyclerView policies = shown(screen, PolicyComplianceDialog.class).requireView().findViewById(R.id.rv_policy_list);
        // The order's own compliance and the code of conduct: accepted once both are ticked.
        assertEquals(2, policies.getChildCount());
        for (int i = 0; i < policies.getChildCount(); i++) {
            ((CheckBox) policies.getChildAt(i).findViewById(R.id.cb_policy_check)).setChecked(true);
        }
        // Ticking the last box accepts the order. The report-progress button appearing marks that
        // acceptance is done.
        UiWait.until(() -> screen.findViewById(R.id.tvBtnReportProgress).isShown());
        assertEquals("Order Successfully Accepted! You can now begin production.", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.findViewById(R.id.tv_poBtnAccept).isShown());
        // Checks that the server recorded the acceptance, not only the screen.
        assertTrue(onServer(3001).getAccepted());

        // A second order for the same account, this one used for rejection.
        PurchaseOrderActivity other = open(3002, "PO3002");
        other.findViewById(R.id.tv_poBtnReject).performClick();
        // Rejecting first asks for confirmation in an AlertDialog. Its positive button then opens
        // the reason dialog.
        UiWait.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        UiWait.until(() -> shown(other, OrderRejectReasonDialog.class) != null && shown(other, OrderRejectReasonDialog.class).getView() != null);
        View reasons = shown(other, OrderRejectReasonDialog.class).requireView();
        ((TextView) reasons.findViewById(R.id.til_orderReject_reason)).setText("No sisal in stock");
        ((Toolbar) reasons.findViewById(R.id.order_reject_toolbar)).getMenu()
                .performIdentifierAction(R.id.order_reject_send_cancel_btn, 0);
        TextView status = other.findViewById(R.id.tvOrderStatus);
        // The screen shows "Cancelled", while the server stores the status in lower case as
        // checked below.
        UiWait.until(() -> status.getText().toString().equals("Cancelled"));
        assertEquals("cancelled", onServer(3002).getOrderStatus());
    }

    @Test
    public void specDialogShowsTheServersSpecs() throws Exception {
        Session.signIn("grace", "kazi2024");
        // Order 1002's first product is the one whose specs are opened.
        PurchaseOrderActivity screen = open(1002, "PO1002");
        RecyclerView products = screen.findViewById(R.id.rv_product_list);
        products.getLayoutManager().findViewByPosition(0).findViewById(R.id.tv_view_specs).performClick();

        UiWait.until(() -> shown(screen, OrderProductSpecDialog.class) != null && shown(screen, OrderProductSpecDialog.class).getView() != null);
        View spec = shown(screen, OrderProductSpecDialog.class).requireView();
        TextView materials = spec.findViewById(R.id.tvProduct_materials);
        // The specs arrive after the dialog opens, so the test waits for the materials text before
        // comparing exact values.
        UiWait.until(() -> materials.getText().toString().startsWith("Materials"));
        assertEquals("Materials: Canvas fabric, Leather hide", materials.getText().toString());
        assertEquals("Design Complexity: medium", ((TextView) spec.findViewById(R.id.tvProduct_complexity)).getText().toString());
        assertEquals("40 piece ordered at ", ((TextView) spec.findViewById(R.id.tvProduct_order_quantity)).getText().toString());
    }
}
