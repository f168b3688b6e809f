/*
 * Tests the reports hub. Its list fragment sits in the flframeLayout container, and each row opens
 * a report. Workload and payments replace the list in that container, and Back returns to the
 * list; the loan summary starts its own activity instead. The activity field is set by each test
 * and then read by the shown, open and paymentsShown helpers. Each test signs in first through
 * ProfileScreens.
 */
package com.welneza.android.soko.reports;

import static com.welneza.workshopprofile.ProfileScreens.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.welneza.android.soko.R;
import com.welneza.testing.TestApp;
import com.welneza.workplan.WorkloadFragment;
import com.welneza.workshopprofile.ProfileScreens;
import com.welneza.workshopprofile.finance.dashboard.PaymentsDashboardFragment;
import com.welneza.workshopprofile.finance.deductions.LoanSummaryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The reports hub lists its three reports; each opens (workload and payments in the hub's
 * container, with Back to the list; loan summary as its own screen), and the "payments" launch
 * page opens the payments report directly.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class ReportsActivityTest {

    /**
     * Set by each test before any helper reads it.
     */
    private ReportsActivity activity;

    @Before
    public void signIn() {
        // A signed-in session is set up before each test, since the reports read account data.
        ProfileScreens.signIn();
    }

    private Fragment shown() {
        // Returns whichever fragment currently fills the hub's container.
        return activity.getSupportFragmentManager().findFragmentById(R.id.flframeLayout);
    }

    private void open(int row) {
        RecyclerView list = activity.findViewById(R.id.rvReports);
        // Waits for all three report rows to be laid out, so the requested row exists.
        idleUntil(() -> list.getChildCount() == 3);
        list.getChildAt(row).performClick();
    }

    @Test
    public void eachReportOpens() {
        activity = Robolectric.buildActivity(ReportsActivity.class).setup().get();
        // The list fragment is shown first when no launch page is given.
        assertTrue(shown() instanceof ReportsFragment);

        open(0);
        idleUntil(() -> shown() instanceof WorkloadFragment);
        // Back removes the workload report and brings back the list in the container.
        activity.onBackPressed();
        idleUntil(() -> shown() instanceof ReportsFragment);

        // Row 2 starts a separate activity, so the container is left as it is.
        open(2);
        Intent loans = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoanSummaryActivity.class.getName(), loans.getComponent().getClassName());

        open(1);
        // Ends once the payments report fragment is found by its tag.
        idleUntil(this::paymentsShown);
    }

    /** The payments report (while payments are not yet synced it shows the sync progress over itself). */
    private boolean paymentsShown() {
        // The fragment is found by tag and not by container, because a sync progress view may be
        // shown over it.
        return activity.getSupportFragmentManager()
                .findFragmentByTag(PaymentsDashboardFragment.class.getSimpleName()) != null;
    }

    @Test
    public void paymentsLaunchPageSkipsTheList() {
        // The "payments" launch page opens the payments report straight away, without the list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportsActivity.class)
                .putExtra(ReportsActivity.LAUNCH_PAGE_EXTRA, "payments");
        activity = Robolectric.buildActivity(ReportsActivity.class, intent).setup().get();
        idleUntil(this::paymentsShown);
    }
}
