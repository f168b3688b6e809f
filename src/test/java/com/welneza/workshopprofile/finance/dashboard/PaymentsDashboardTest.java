/*
 * Checks that the payments dashboard's month list and bar chart agree with each other and with
 * known seed totals. Setup signs in, fetches payments to the end of the stream and sets the synced
 * flag, and only then builds the activity, so the dashboard starts from stored payments. The test
 * reads each month row's name and income into a map. It then sums the months of the year selected
 * in the chart's spinner and compares that sum with the total of the chart's bar heights. page
 * finds a pager's child view by its type.
 */
package com.welneza.workshopprofile.finance.dashboard;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarDataSet;
import com.welneza.testing.UiWait;
import com.welneza.workshopprofile.ProfileScreens;
import com.welneza.android.core.api.datamanager.FinanceManager;
import com.welneza.android.core.utils.PrefUtils;
import com.welneza.testing.Rx;
import com.welneza.testing.TestApp;
import com.welneza.workshopprofile.DetailActivity;
import com.welneza.workshopprofile.R;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The payments dashboard (the profile's "accounts book", DetailActivity flag 3) once payments are
 * synced, signed in as grace against the stand-in server: the month list and the year's bars.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class, qualifiers = "w400dp-h2400dp")
public class PaymentsDashboardTest {

    private DetailActivity activity;

    @Before
    public void signInAndOpen() {
        Application app = ProfileScreens.signIn();
        // Synced, as the payments job leaves it: every page stored on the phone.
        Rx.last(FinanceManager.getInstance().getPayments(app));
        // The flag is set after the fetch and before the activity is built, so the dashboard opens
        // in the synced state.
        PrefUtils.setPaymentsSynced(app, true);
        activity = Robolectric.buildActivity(DetailActivity.class, DetailActivity.Companion.newIntent(app, 3))
                .setup().visible().get();
    }

    @Test
    public void monthListAndBarsShowTheServersMonthlyTotals() throws Exception {
        YearPaymentsRecyclerView months = page(R.id.vpContent, YearPaymentsRecyclerView.class);
        // Waits until every adapter item has a laid-out child; the tall-screen qualifier lets all
        // months fit, so walking the children covers every month.
        UiWait.until(() -> months.getAdapter().getItemCount() > 0 && months.getChildCount() == months.getAdapter().getItemCount());

        Map<String, Float> incomeByMonth = new HashMap<>();
        for (int i = 0; i < months.getChildCount(); i++) {
            View row = months.getChildAt(i);
            incomeByMonth.put(text(row, R.id.tv_paymentMonth_monthName), amount(text(row, R.id.tv_paymentMonth_income)));
        }
        // A month label seen twice would overwrite its map entry and shrink the map, failing this
        // check.
        assertEquals("every month once", months.getChildCount(), incomeByMonth.size());
        // The seed's two 2017 payments fall in months of their own.
        assertEquals(9500f, incomeByMonth.get("June, 2017"), 0.01f);
        assertEquals(7200f, incomeByMonth.get("September, 2017"), 0.01f);
        float all = 0;
        for (float income : incomeByMonth.values()) all += income;
        // Each payment falls in exactly one month, so the month incomes together must equal the
        // seed's total of 230,350.
        assertEquals("all 14 payments, each in one month", 230350f, all, 0.01f);

        // The bar chart shows the year picked in its spinner (the first one offered), month by month.
        BarChartPaymentsView bars = page(R.id.vpCharts, BarChartPaymentsView.class);
        BarChart chart = bars.findViewById(R.id.ch_payment_dashboard_chart);
        Spinner years = bars.findViewById(R.id.sp_payment_dashboard_yr_filter);
        UiWait.until(() -> years.getSelectedItem() != null);
        // Used below as a suffix to pick that year's months from the map.
        String year = years.getSelectedItem().toString();
        float yearTotal = 0;
        int yearMonths = 0;
        for (Map.Entry<String, Float> month : incomeByMonth.entrySet()) {
            // Month labels end with the year, as in "June, 2017", so endsWith("2017") keeps that
            // year's months only.
            if (month.getKey().endsWith(year)) {
                yearTotal += month.getValue();
                yearMonths++;
            }
        }
        // The first load shows the newest year; the spinner's selection then loads its own year.
        int shown = yearMonths;
        // Waiting for the bar count to equal the chosen year's month count ties the check to the
        // load for the selected year rather than an earlier one.
        UiWait.until(() -> chart.getData() != null && chart.getData().getDataSetCount() > 0
                && chart.getData().getDataSets().get(0).getEntryCount() == shown);
        BarDataSet set = (BarDataSet) chart.getData().getDataSets().get(0);
        float barsTotal = 0;
        // Each bar's height is its month's income, so the bars sum to the year's total.
        for (int i = 0; i < set.getEntryCount(); i++) barsTotal += set.getEntryForIndex(i).getY();
        assertEquals(yearTotal, barsTotal, 0.01f);
    }

    /**
     * Returns the first child of the pager that is an instance of the given type.
     */
    private <T extends View> T page(int pager, Class<T> type) {
        ViewGroup group = activity.findViewById(pager);
        for (int i = 0; i < group.getChildCount(); i++) {
            if (type.isInstance(group.getChildAt(i))) return type.cast(group.getChildAt(i));
        }
        // A missing page fails the test with the type's name instead of a NullPointerException
        // later.
        throw new AssertionError("no " + type.getSimpleName() + " page");
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** "+ KES 12,345.5" as a number. */
    private static float amount(String shown) {
        // Drops everything but digits and dots, so "+ KES 12,345.5" becomes "12345.5" and parses
        // to 12345.5; a text with no digits leaves "" and parseFloat throws.
        return Float.parseFloat(shown.replaceAll("[^0-9.]", ""));
    }

}
