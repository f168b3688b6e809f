/*
 * Exercises the main screen's statistics pager. The orders tab accepts through the compliance
 * dialog and rejects with a reason, the workload tab groups products under due days, the payments
 * tab shows a total, and a late-order reminder job gets scheduled. Helpers find a tab's list by
 * its adapter class, an order row by its title and a dialog fragment by its class's simple name
 * used as a tag. onServer reads an order back from ProductDataRemoteSource, so actions are checked
 * on screen and on the server. The h2000dp qualifier makes the screen tall, so RecyclerViews lay
 * out more rows as children.
 */
package com.welneza.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.google.android.material.tabs.TabLayout;
import com.welneza.android.SokoTestRunner;
import com.welneza.android.core.OrderRejectReasonDialog;
import com.welneza.android.core.api.datamanager.FinanceManager;
import com.welneza.android.core.api.datamanager.remote.ProductDataRemoteSource;
import com.welneza.android.core.models.ListOrderItem;
import com.welneza.android.core.models.Payment;
import com.welneza.android.core.policy.PolicyComplianceDialog;
import com.welneza.android.core.utils.Utils;
import com.welneza.android.soko.checkin.ProgressCheckinActivity;
import com.welneza.android.soko.main.MainActivity;
import com.welneza.dashboard.order.legacy.OrderAdapter;
import com.welneza.testing.MainScreen;
import com.welneza.testing.Rx;
import com.welneza.testing.Session;
import com.welneza.testing.Ui;
import com.welneza.testing.UiWait;
import com.welneza.workplan.WorkloadProductOrderView;
import com.welneza.workplan.workload.adapter.WorkplanAdapter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The home dashboard's tabs on the main screen, signed in as grace, against the stand-in server. */
@RunWith(SokoTestRunner.class)
@Config(qualifiers = "h2000dp")
public class DashboardTest {

    private static RecyclerView list(AppCompatActivity main, Class<?> adapter) {
        ViewPager pager = main.findViewById(R.id.vw_statsPager);
        // Only pages the ViewPager currently holds as children are searched. A tab not attached is
        // not found, and the AssertionError names the adapter wanted.
        for (int i = 0; i < pager.getChildCount(); i++) {
            RecyclerView list = pager.getChildAt(i).findViewById(R.id.recycler);
            if (adapter.isInstance(list.getAdapter())) return list;
        }
        throw new AssertionError("no tab lists " + adapter.getSimpleName());
    }

    /** The order row with this title, or null. */
    private static View row(RecyclerView orders, String title) {
        // Only rows laid out as children are compared, so a row scrolled off or not yet bound
        // returns null, the same as an absent order.
        for (int i = 0; i < orders.getChildCount(); i++) {
            View row = orders.getChildAt(i);
            if (title.equals(((TextView) row.findViewById(R.id.tvSinglePO_title)).getText().toString())) return row;
        }
        return null;
    }

    private static Fragment shown(AppCompatActivity main, Class<?> dialog) {
        Fragment f = main.getSupportFragmentManager().findFragmentByTag(dialog.getSimpleName());
        // The fragment must also have a view. A dialog that was added but not yet created counts
        // as not shown, so requireView after the wait does not throw.
        return f != null && f.getView() != null ? f : null;
    }

    private static ListOrderItem onServer(long id, String type) {
        // Fetches the order by id and type. Rx.last waits for the last emitted value and unwraps
        // its ListOrderItem.
        return Rx.last(ProductDataRemoteSource.Companion.getInstance().getOrderCompat(id, type).toObservable()).getOrderItem();
    }

    @Test
    public void acceptAnOrderThroughTheComplianceDialog() throws Exception {
        AppCompatActivity main = MainScreen.open();
        RecyclerView orders = list(main, OrderAdapter.class);
        String straps = "Backpack straps (work in progress)";
        UiWait.until(() -> row(orders, straps) != null);
        // Accepting does not act at once; it opens the PolicyComplianceDialog waited for next.
        row(orders, straps).findViewById(R.id.tvSinglePO_accept).performClick();

        UiWait.until(() -> shown(main, PolicyComplianceDialog.class) != null);
        RecyclerView policies = shown(main, PolicyComplianceDialog.class).requireView().findViewById(R.id.rv_policy_list);
        // Every listed policy box is ticked. The test then expects the order accepted with no
        // further button press.
        for (int i = 0; i < policies.getChildCount(); i++)
            ((CheckBox) policies.getChildAt(i).findViewById(R.id.cb_policy_check)).setChecked(true);

        // While the list reloads, the row is briefly not laid out.
        UiWait.until(() -> row(orders, straps) != null && !row(orders, straps).findViewById(R.id.ll_action_accept_layout).isShown());
        // After the reload, the accepted order's status reads "Pending Deliveries".
        assertEquals("Pending Deliveries", ((TextView) row(orders, straps).findViewById(R.id.tvSinglePO_status)).getText().toString());
        // The server must record the acceptance for the same order.
        assertTrue(onServer(2001, "external_wip_order").getAccepted());
    }

    @Test
    public void rejectAnOrderWithAReason() throws Exception {
        AppCompatActivity main = MainScreen.open();
        RecyclerView orders = list(main, OrderAdapter.class);
        String totes = "Tote bags for the holiday shop";
        UiWait.until(() -> row(orders, totes) != null);
        // Rejecting opens OrderRejectReasonDialog, where the reason is typed and sent through the
        // toolbar menu action.
        row(orders, totes).findViewById(R.id.tvSinglePO_reject).performClick();

        UiWait.until(() -> shown(main, OrderRejectReasonDialog.class) != null);
        View reason = shown(main, OrderRejectReasonDialog.class).requireView();
        ((TextView) reason.findViewById(R.id.til_orderReject_reason)).setText("No leather in stock");
        ((Toolbar) reason.findViewById(R.id.order_reject_toolbar)).getMenu()
                .performIdentifierAction(R.id.order_reject_send_cancel_btn, 0);

        // The list is loaded again without the rejected order.
        UiWait.until(() -> row(orders, totes) == null && orders.getChildCount() > 0);
        // The server keeps the rejected order with status "cancelled"; it is only the list that
        // drops it.
        assertEquals("cancelled", onServer(1001, "artisan_purchase_order").getOrderStatus());
    }

    @Test
    public void workloadListsAnAcceptedOrdersProductsUnderItsDueDayInThePlansOrder() throws Exception {
        // wambui's PO3003 ("Sandals and baskets", accepted, due in 12 days: sandals, then baskets);
        // the workshop's plan for that day puts the baskets first. No other test reads it.
        Session.signIn("wambui", "mikono2024");
        AppCompatActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView workload = list(main, WorkplanAdapter.class);
        Calendar dueDay = Calendar.getInstance();
        dueDay.add(Calendar.DAY_OF_MONTH, 12);
        // The label uses the "MMM dd, yyyy" pattern in the default locale, so it matches the
        // screen only if the app formats dates the same way.
        String due = "Due on " + new SimpleDateFormat("MMM dd, yyyy").format(dueDay.getTime());
        UiWait.until(() -> MainScreen.texts(workload).contains(due));

        List<String> rows = MainScreen.texts(workload);
        int day = rows.indexOf(due);
        int previousDay = day - 1;
        while (previousDay >= 0 && !rows.get(previousDay).matches("Due on \\w{3} \\d{2}, \\d{4}")) previousDay--;
        List<String> group = rows.subList(previousDay + 1, day);
        // Sandals after baskets is the plan's order. If sandals were missing, its index -1 would
        // fail the comparison too.
        assertTrue(rows.toString(), group.indexOf("Sisal basket") >= 0 && group.indexOf("Sisal basket") < group.indexOf("Beaded sandals"));

        // A product opens the dialog of its orders; an order there opens its progress report.
        Ui.click(workload, "Sisal basket");
        UiWait.until(() -> shown(main, WorkloadProductOrderView.class) != null);
        // The dialog lists the orders containing the product; clicking the order's title must
        // start ProgressCheckinActivity.
        Ui.click(shown(main, WorkloadProductOrderView.class).requireView(), "Sandals and baskets");
        assertEquals(ProgressCheckinActivity.class.getName(), MainScreen.next(main).getComponent().getClassName());
    }

    @Test
    public void paymentsTabShowsThisMonthsTotal() throws Exception {
        AppCompatActivity main = MainScreen.open();
        TabLayout tabs = main.findViewById(R.id.tb_layout);
        // The third tab's custom view carries the payments total in its middle text.
        TextView total = tabs.getTabAt(2).getCustomView().findViewById(R.id.tv_stats_tabMiddleText);
        UiWait.until(() -> total.getText().length() > 0);

        float thisMonth = 0;
        Calendar now = Calendar.getInstance();
        Calendar paid = Calendar.getInstance();
        // Recomputes the expected total: only payments whose paid date falls in the current month
        // and year are summed.
        for (Payment payment : Rx.last(FinanceManager.getInstance().getPayments(RuntimeEnvironment.getApplication()))) {
            paid.setTimeInMillis(payment.getDatePaidInMillis());
            if (paid.get(Calendar.MONTH) == now.get(Calendar.MONTH) && paid.get(Calendar.YEAR) == now.get(Calendar.YEAR))
                thisMonth += payment.getAmount_paid();
        }
        // Compared as formatted text, so the check holds only if the tab uses the same formatting
        // helper.
        assertEquals(Utils.INSTANCE.formatAmountAlternative(thisMonth), total.getText().toString());
    }

    @Test
    public void aPendingOrderDueInTenDaysGetsItsReminderTwoDaysBefore() throws Exception {
        MainScreen.open();
        // An array holds the set so the lambda can store it. The raw generic array creation is
        // unchecked.
        Set<JobRequest>[] jobs = new Set[1];
        // The tag joins the job name, the order type and the order id, so only this order's
        // reminder is found.
        UiWait.until(() -> !(jobs[0] = JobManager.instance().getAllJobRequestsForTag("OrderLateNotifierJob_artisan_purchase_order_1002")).isEmpty());
        // PO1002 is due at noon in 10 days: the reminder runs 8 days from then.
        long delay = jobs[0].iterator().next().getStartMs();
        // The delay runs from now to noon two days before the due day, so it lies between 8 days
        // minus 12 hours and 8 days plus 12 hours, depending on the time of day. The bounds, 179
        // and 205 hours, leave an hour on each side.
        assertTrue(delay > TimeUnit.HOURS.toMillis(7 * 24 + 11) && delay < TimeUnit.HOURS.toMillis(8 * 24 + 13));
    }
}
