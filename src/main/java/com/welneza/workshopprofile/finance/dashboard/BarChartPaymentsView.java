/*
 * Draws a bar chart of payment amounts with a year picker above it. The constructor inflates the
 * layout, builds a PaymentsDashPresenter bound to this view and styles the chart. Attaching to a
 * window subscribes the presenter and detaching unsubscribes it, so loading happens only while the
 * view is on screen. The presenter answers with the list of years, which fills the spinner;
 * picking a year asks the presenter for that year's chart data, which comes back as a map from x
 * value to amount and is drawn as bars.
 */
package com.welneza.workshopprofile.finance.dashboard;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.welneza.android.core.api.datamanager.FinanceManager;
import com.welneza.workshopprofile.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;

public class BarChartPaymentsView extends LinearLayout implements PaymentsDashView {
  private final String TAG = BarChartPaymentsView.class.getSimpleName();
  private PaymentsDashPresenter presenter;
  private BarChart chart;
  private Spinner spinnerYrFilter;

  public BarChartPaymentsView(Context context) {
    this(context, null);
  }

  public BarChartPaymentsView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public BarChartPaymentsView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    setOrientation(LinearLayout.VERTICAL);
    // 320 is in pixels; setMinimumHeight does not convert dp.
    setMinimumHeight(320);
    LayoutInflater.from(context).inflate(R.layout.view_bar_chart_spinner, this, true);
    presenter = new PaymentsDashPresenter(FinanceManager.getInstance(), this);
    chart = findViewById(R.id.ch_payment_dashboard_chart);
    spinnerYrFilter = findViewById(R.id.sp_payment_dashboard_yr_filter);
    setUpChart();
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    presenter.subscribe(getContext());
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    presenter.unSubscribe();
  }

  /**
   * Turns off zoom, scaling, legend, description, highlighting and the right axis, so the chart is
   * display only.
   */
  private void setUpChart() {

    YAxis yAxisRight = chart.getAxisRight();
    yAxisRight.setEnabled(false);
    chart.getDescription().setEnabled(false);
    chart.setPinchZoom(false);
    chart.setScaleEnabled(false);
    chart.getLegend().setEnabled(false);
    chart.setFitBars(true);
    /**
     * Handle the Xaxis
     */
    XAxis xAxis = chart.getXAxis();
    YAxis yAxis = chart.getAxisLeft();

    xAxis.setDrawGridLines(false);
    // A granularity of 1 makes the axis label only whole x values, so every bar gets exactly one
    // month label and no label falls between bars.
    xAxis.setGranularityEnabled(true);
    xAxis.setGranularity(1f);
    xAxis.setDrawAxisLine(false);
    xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
    xAxis.setTextColor(Color.WHITE);
    xAxis.setValueFormatter(new IAxisValueFormatter() {
      @Override
      public String getFormattedValue(final float v, AxisBase axisBase) {
        Calendar calendar = Calendar.getInstance();
        // The day is set to 1 before the month because Calendar rolls invalid dates over: on the
        // 31st, setting the month to February would give 31 February, which becomes early March
        // and prints "Mar".
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // The presenter turns the bar's x value back into a month and a year; "MMM" then gives the
        // short month name in the device's default locale.
        calendar.set(Calendar.MONTH, presenter.getMonth((int) v));
        calendar.set(Calendar.YEAR, presenter.getYearFromTime((int) v));
        return new SimpleDateFormat("MMM").format(calendar.getTime());
      }
    });
    /**
     * Handle the Y-axis
     */

    yAxis.setDrawGridLines(false);
    yAxis.setDrawAxisLine(false);
    yAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
    // Disabling the left axis hides its labels entirely; the amounts show only as value text above
    // each bar.
    yAxis.setEnabled(false);

    chart.invalidate();
  }


  @Override
  public void showProgress(final boolean show) {

  }

  @Override
  public void onError(final String errMsg) {

  }

  @Override
  public void onPaymentYearsLoad(final List<Integer> years) {

    // The spinner shows the years as strings at the same indexes as the list, so the selected
    // index i maps straight back to years.get(i).
    String[] payementYrs = new String[years.size()];

    for (int i = 0; i < years.size(); i++) {
      payementYrs[i] = String.valueOf(years.get(i));
    }
    ArrayAdapter<String> yrAdapter = new ArrayAdapter<>(getContext(), R.layout.spinner_item_payment_yr, R.id.tv_payment_yr, payementYrs);
    spinnerYrFilter.setAdapter(yrAdapter);
    spinnerYrFilter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(final AdapterView<?> adapterView, final View view, final int i, final long l) {
        Log.d(TAG, "onItemSelected: " + i);
        presenter.getYearChartData(getContext(), years.get(i));
      }

      @Override
      public void onNothingSelected(final AdapterView<?> adapterView) {

      }
    });

  }

  @Override
  public void onChartDataLoad(final LinkedHashMap<Integer, Float> paymentsDash) {

    // Bars are built in the reverse of the map's key order: keys inserted as 12, 11, 10 become
    // entries with x values 10, 11, 12, each with the amount stored under that key.
    Log.d(TAG, "onChartDataLoad: " + paymentsDash.size());

    ArrayList<BarEntry> values = new ArrayList<>();

    ArrayList<Integer> monthsInDes = new ArrayList<>(Arrays.asList(paymentsDash.keySet().toArray(new Integer[0])));

    for (int i = monthsInDes.size() - 1; i >= 0; i--) {
      values.add(new BarEntry(
          monthsInDes.get(i),
          paymentsDash.get(monthsInDes.get(i))
      ));
    }

    // Old values are cleared before the empty check, so a year with no payments leaves the chart
    // blank rather than still showing the previous year's bars.
    if (chart.getData() != null &&
        chart.getData().getDataSetCount() > 0) {
      chart.getBarData().clearValues();
      chart.clearValues();
    }

    if (paymentsDash.isEmpty()) return;

    BarDataSet barDataSet = new BarDataSet(values, "Payments");
    barDataSet.setColor(Color.WHITE);
    barDataSet.setValueTextColor(Color.WHITE);
    barDataSet.setHighlightEnabled(false);
    ArrayList<IBarDataSet> dataSetList = new ArrayList<>();
    dataSetList.add(barDataSet);
    BarData barData = new BarData(dataSetList);
    // A width of 0.9 against the spacing of 1 between x values leaves a gap of 0.1 between
    // neighbouring bars.
    barData.setBarWidth(0.9f);
    barData.setValueTextSize(10f);
    chart.setData(barData);
    chart.invalidate();
  }
}
