/*
 * Drives a month's detail screen from the payments dashboard. Each test starts TestServer, logs
 * in, stores payments (two tests also store loan repayments and sale deductions), marks payments
 * synced, builds the dashboard and clicks a month by its label. The first test checks the month's
 * title and income, then adds a production cost through the cost sheet and finds it among the
 * entries. The second compares the non-payment rows and the deductions total before and after
 * tapping the deductions header. The third checks that an amount of "." is refused. loadsEnd is
 * the wait used before any comparison.
 */
package com.welneza.workshopprofile.finance.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.welneza.android.SokoTestRunner;
import com.welneza.android.core.api.datamanager.FinanceManager;
import com.welneza.android.core.utils.PrefUtils;
import com.welneza.android.core.utils.Utils;
import com.welneza.auth.SokoAuthManager;
import com.welneza.testing.AppProcess;
import com.welneza.testing.MainScreen;
import com.welneza.testing.Rx;
import com.welneza.testing.TestServer;
import com.welneza.testing.Ui;
import com.welneza.testing.UiWait;
import com.welneza.workshopprofile.DetailActivity;
import com.welneza.workshopprofile.ProfileScreens;
import com.welneza.workshopprofile.R;
import com.welneza.workshopprofile.finance.dashboard.YearPaymentsRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A month of the payments dashboard: tapping it lists that month's entries, and a production cost
 * added from its button (shown by the app's remote-config default) joins the list.
 */
@RunWith(SokoTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class PaymentMonthlyViewTest {

    private DetailActivity activity;

    @Test
    public void monthListsItsEntriesAndAProductionCostAddedThere() throws Exception {
        // The server is started first and the login awaited with blockingAwait, so the fetch below
        // runs signed in.
        TestServer.start();
        Application app = RuntimeEnvironment.getApplication();
        SokoAuthManager.INSTANCE.login("grace", "kazi2024", false).blockingAwait();
        // Synced, as the payments job leaves it: every page stored on the phone.
        Rx.last(FinanceManager.getInstance().getPayments(app));
        // As in openMonth, the flag is set only after the fetch, before the activity is built.
        PrefUtils.setPaymentsSynced(app, true);
        activity = Robolectric.buildActivity(DetailActivity.class, DetailActivity.Companion.newIntent(app, 3))
                .setup().visible().get();

        // Every month of the list is laid out on the tall screen; June 2017 holds one payment.
        Ui.click(ProfileScreens.list(activity.findViewById(R.id.vpContent), l -> l instanceof YearPaymentsRecyclerView),
                "June, 2017");
        // One child for June 2017's single payment; the null check also covers the detail fragment
        // not yet being added.
        UiWait.until(() -> entries() != null && entries().getChildCount() == 1);
        View month = detail().getView();
        assertEquals("June, 2017", ((Toolbar) month.findViewById(R.id.toolbar)).getTitle().toString());
        // The month's income total equals that one 9,500 payment, shown with a "+ " prefix.
        assertEquals("+ " + Utils.INSTANCE.formatAmount(9500f), text(month, R.id.tv_payment_in));
        assertEquals("+ " + Utils.INSTANCE.formatAmount(9500f), text(entries().getChildAt(0), R.id.tv_payment_income));

        // Opens AddLocalCostFrag, found later by its class's simple name as tag.
        month.findViewById(R.id.btn_paymentMonthDetail_addProductionCost).performClick();
        UiWait.until(() -> costSheet() != null && costSheet().getView() != null);
        View sheet = costSheet().getView();
        ((TextView) sheet.findViewById(R.id.tie_localCost_name)).setText("Sisal fibre");
        ((TextView) sheet.findViewById(R.id.tie_localCost_desc)).setText("Two bales");
        ((TextView) sheet.findViewById(R.id.tie_localCost_amount)).setText("1200");
        sheet.findViewById(R.id.mb_localhost_addCost).performClick();

        // Saving the cost grows the list from 1 row to 2.
        UiWait.until(() -> entries().getChildCount() == 2);
        View cost = null;
        // Cost rows are told apart from payment rows by having a tv_productionCost_title view; the
        // last such row is kept.
        for (int i = 0; i < entries().getChildCount(); i++) {
            if (entries().getChildAt(i).findViewById(R.id.tv_productionCost_title) != null) cost = entries().getChildAt(i);
        }
        assertEquals("Sisal fibre", text(cost, R.id.tv_productionCost_title));
        // Costs are shown with a "- " prefix, where payments use "+ ".
        assertEquals("- " + Utils.INSTANCE.formatAmount(1200f), text(cost, R.id.tv_productionCost_amount));
    }

    // Switching a month to its deductions listed each sale deduction and local cost again per
    // payments load, and the deductions total grew with them.
    @Test
    public void deductionsOnlyListsEachDeductionOnce() throws Exception {
        // A month about 60 days back, labelled with the list's own pattern, such as "June, 2017".
        Calendar sixtyDaysAgo = Calendar.getInstance();
        sixtyDaysAgo.add(Calendar.DAY_OF_MONTH, -60);
        openMonth(new SimpleDateFormat("MMMM, yyyy").format(sixtyDaysAgo.getTime()));
        UiWait.until(() -> entries() != null && entries().getChildCount() > 0);
        // Waiting for every load keeps the first snapshot from being taken mid-load.
        loadsEnd();
        View month = detail().getView();
        // rows(false) keeps only the non-payment rows, that is the deductions and costs.
        List<List<String>> deductions = rows(false);
        String total = text(month, R.id.tv_payment_out);
        assertTrue(deductions.toString(), deductions.toString().contains("Loan Repayment LR0001"));

        // Switches the month to its deductions and waits for the loads that triggers.
        month.findViewById(R.id.ll_payment_out_parent).performClick();
        loadsEnd();
        // All rows now, payments included, must equal the earlier non-payment rows, so no payment
        // rows remain and no deduction appears twice.
        assertEquals(deductions, rows(true));
        // The deductions total must not change with the switch.
        assertEquals(total, text(month, R.id.tv_payment_out));
    }

    // Typing "." as a local cost's amount and tapping Add crashed the app.
    @Test
    public void aDotForACostAmountIsRefused() throws Exception {
        openMonth("June, 2017");
        UiWait.until(() -> entries() != null && entries().getChildCount() == 1);
        detail().getView().findViewById(R.id.btn_paymentMonthDetail_addProductionCost).performClick();
        UiWait.until(() -> costSheet() != null && costSheet().getView() != null);
        View sheet = costSheet().getView();
        ((TextView) sheet.findViewById(R.id.tie_localCost_name)).setText("Sisal fibre");
        ((TextView) sheet.findViewById(R.id.tie_localCost_amount)).setText(".");
        sheet.findViewById(R.id.mb_localhost_addCost).performClick();

        // The error is read from the amount field itself.
        assertEquals("Amount cannot be blank", ((TextView) sheet.findViewById(R.id.tie_localCost_amount)).getError().toString());
        loadsEnd();
        // After every load ends, the list still holds only the June payment, so no cost was added.
        assertEquals(1, entries().getChildCount());
    }

    /** Signs in with payments, repayments and sale deductions stored, and opens that month. */
    private void openMonth(String month) throws Exception {
        // Same setup as the first test, with loan repayments and sale deductions also stored
        // before the activity is built.
        TestServer.start();
        Application app = RuntimeEnvironment.getApplication();
        SokoAuthManager.INSTANCE.login("grace", "kazi2024", false).blockingAwait();
        Rx.last(FinanceManager.getInstance().getPayments(app));
        Rx.run(FinanceManager.getInstance().getLoanRepayments(app));
        Rx.run(FinanceManager.getInstance().getWorkshopSalesDeductions(app));
        PrefUtils.setPaymentsSynced(app, true);
        activity = Robolectric.buildActivity(DetailActivity.class, DetailActivity.Companion.newIntent(app, 3))
                .setup().visible().get();
        // Clicks the month row whose text matches the label.
        Ui.click(ProfileScreens.list(activity.findViewById(R.id.vpContent), l -> l instanceof YearPaymentsRecyclerView), month);
    }

    /** Runs the main looper until the app's RxJava tasks (AppProcess counts them) have ended and the list shows their result. */
    private void loadsEnd() throws Exception {
        // All three must hold at once: no counted RxJava task running, the main looper idle, and
        // no layout pending on the list, so its children reflect the last data.
        UiWait.until(() -> AppProcess.tasksEnded() && shadowOf(Looper.getMainLooper()).isIdle()
                && !entries().isLayoutRequested());
    }

    /** The texts of each listed row; without payments, the payment rows are left out. */
    private List<List<String>> rows(boolean payments) {
        List<List<String>> out = new ArrayList<>();
        for (int i = 0; i < entries().getChildCount(); i++) {
            View row = entries().getChildAt(i);
            // Payment rows are recognized by their tv_payment_income view.
            if (payments || row.findViewById(R.id.tv_payment_income) == null) out.add(MainScreen.texts(row));
        }
        return out;
    }

    private Fragment detail() {
        // Fragments are tagged with their class's simple name.
        return activity.getSupportFragmentManager().findFragmentByTag(PaymentMonthlyViewFragment.class.getSimpleName());
    }

    private Fragment costSheet() {
        return activity.getSupportFragmentManager().findFragmentByTag(AddLocalCostFrag.class.getSimpleName());
    }

    private RecyclerView entries() {
        Fragment f = detail();
        // Null while the fragment or its view is absent, so the waits can poll without throwing.
        return f == null || f.getView() == null ? null : f.getView().findViewById(R.id.recycler);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
