/*
 * Pie chart comparing the user's received payments with the remainder paid to other artisans. The
 * presenter is created during init, subscribed on attach and unsubscribed on detach. When totals
 * arrive, on2017PaymentsReady builds two slices, colours them, sets a transparent centre hole, a
 * custom two-entry legend and a one-second animation, and turns off labels, rotation and touch.
 * Failures are only printed.
 */
package com.welneza.workshopprofile.finance.dashboard;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.welneza.android.core.api.datamanager.FinanceManager;
import com.welneza.android.core.api.datamanager.UserDataManager;
import com.welneza.android.core.models.TotalPayments2017;
import com.welneza.workshopprofile.R;

import java.util.ArrayList;
import java.util.List;

public class PieChartPaymentsView extends PieChart implements Payments2017View {

  private Payments2017Presenter payments2017Presenter;

  public PieChartPaymentsView(Context context) {
    this(context, null);
  }

  public PieChartPaymentsView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public PieChartPaymentsView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    init();
  }

  @Override protected void init() {
    super.init();

    payments2017Presenter = new Payments2017Presenter(this);
  }

  @Override public void on2017PaymentsReady(TotalPayments2017 totalPayments2017) {

    List<Float> values = new ArrayList<>(2);
    values.add(totalPayments2017.getTotalPaymentsReceived2017());
    // The second slice is the total paid to all artisans minus the user's own total: with 10000
    // and 3000, the slices are 3000 and 7000.
    values.add(diffValues(totalPayments2017.getTotalPaymentsReceived2017(), totalPayments2017.getTotalPaidToAllArtisans()));

    List<Integer> colors = new ArrayList<>(2);
    // Colours are indexed to match the slices and the legend entries: the first is for the user's
    // amount, the second for everyone else.
    colors.add(ContextCompat.getColor(getContext(), R.color.goldish_vrp));
    colors.add(ContextCompat.getColor(getContext(), R.color.primary_dark));

    /** Data for Chart **/
    List<PieEntry> pieEntries = new ArrayList<>();

    for (int i = 0; i < values.size(); i++) {
      Log.e(PieChartPaymentsView.class.getSimpleName(), "Value " + values.get(i));

      pieEntries.add(new PieEntry(values.get(i)));
    }

    // The label is empty because the custom legend below supplies the names.
    PieDataSet pieDataSet = new PieDataSet(pieEntries, "");

    PieData pieData = new PieData(pieDataSet);
    pieData.setValueTextColor(ContextCompat.getColor(getContext(), android.R.color.white));
    pieData.setHighlightEnabled(true);
    pieData.setValueTextSize(12);

    setData(pieData);

    // The hole covers 56 percent of the radius and is transparent, so the centre text sits over
    // the background; a radius of 0 switches off the translucent ring.
    setHoleRadius(56f);
    setHoleColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
    setTransparentCircleRadius(0f);
    getDescription().setEnabled(false);

    // The data set was already passed to setData, and colours set on it afterwards are used when
    // the chart draws.
    pieDataSet.setColors(colors);

    //Create Center Hole text
    setCenterText("Total Payments.");
    setCenterTextColor(ContextCompat.getColor(getContext(), android.R.color.white));


    List<LegendEntry> legendEntries = new ArrayList<>(2);
    // These legend entries are custom and do not come from the pie entries, so their order must
    // stay aligned with values and colors.
    legendEntries.add(new LegendEntry(("Amount you made in 2017"), Legend.LegendForm.SQUARE, 10f, 0, null, colors.get(0)));
    legendEntries.add(new LegendEntry(("Amount earned by Others "), Legend.LegendForm.SQUARE, 10f, 0, null, colors.get(1)));
    getLegend().setCustom(legendEntries);
    getLegend().setOrientation(Legend.LegendOrientation.VERTICAL);
    getLegend().setDirection(Legend.LegendDirection.LEFT_TO_RIGHT);
    getLegend().setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
    getLegend().setTextColor(ContextCompat.getColor(getContext(), android.R.color.white));
    // Slices animate in over 1000 ms.
    animateY(1000);

    setRotationAngle(45);

    setDrawEntryLabels(false);
    setRotationEnabled(false);
    setTouchEnabled(false);


  }

  private Float diffValues(float ownTotal, float allTotal) {
    return allTotal - ownTotal;
  }

  @Override public void on2017PaymentsFail(Throwable t) {
    t.printStackTrace();
  }

  @Override public void onAttachedToWindow() {
    super.onAttachedToWindow();
    payments2017Presenter.subscribe(getContext(), FinanceManager.getInstance(), UserDataManager.getInstance());
  }

  @Override public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    payments2017Presenter.unSubscribe();
  }
}
