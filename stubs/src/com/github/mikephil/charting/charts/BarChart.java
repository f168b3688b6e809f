// Stand-in for MPAndroidChart's BarChart (library not served): draws one plain bar per entry, its
// value above it and the x axis label (from the app's formatter) under it. The y axes are kept as
// settings only.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

/**
 * Drawing ignores the left and right y axes and their settings, unlike MPAndroidChart, whose y
 * axes set the value range and draw their own labels and grid lines.
 */
public class BarChart extends Chart<BarData> {
  private final XAxis xAxis = new XAxis();
  private final YAxis axisLeft = new YAxis();
  private final YAxis axisRight = new YAxis();

  public BarChart(Context context) {
    super(context);
  }

  public BarChart(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public BarChart(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public BarData getBarData() { return mData; }
  public XAxis getXAxis() { return xAxis; }
  public YAxis getAxisLeft() { return axisLeft; }
  public YAxis getAxisRight() { return axisRight; }

  /** The bars always fill the x range: the stand-in lays them out so. */
  public void setFitBars(boolean enabled) { }

  /** The stand-in neither zooms nor scales. */
  public void setPinchZoom(boolean enabled) { }

  /**
   * Ignored here, unlike MPAndroidChart, where this turns scaling on both axes on or off.
   */
  public void setScaleEnabled(boolean enabled) { }

  @Override protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (mData == null || mData.getDataSetCount() == 0) return;
    float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = 0f;
    for (IBarDataSet set : mData.getDataSets()) {
      for (int i = 0; i < set.getEntryCount(); i++) {
        BarEntry e = set.getEntryForIndex(i);
        minX = Math.min(minX, e.getX());
        maxX = Math.max(maxX, e.getX());
        maxY = Math.max(maxY, e.getY());
      }
    }
    if (minX > maxX) return;
    float valueTextSize = dp(mData.getValueTextSize());
    float labelTextSize = xAxis.isEnabled() ? dp(xAxis.getTextSize()) : 0f;
    float top = getPaddingTop() + valueTextSize * 1.5f;
    float bottom = getHeight() - getPaddingBottom() - labelTextSize * 1.5f;
    float left = getPaddingLeft();
    float slot = (getWidth() - getPaddingRight() - left) / (maxX - minX + 1f);
    float halfBar = slot * mData.getBarWidth() / 2f;
    paint.setTextAlign(Paint.Align.CENTER);
    for (IBarDataSet set : mData.getDataSets()) {
      for (int i = 0; i < set.getEntryCount(); i++) {
        BarEntry e = set.getEntryForIndex(i);
        float cx = left + (e.getX() - minX + 0.5f) * slot;
        // A negative value gets a bar of no height at the bottom edge, whereas MPAndroidChart
        // draws a negative bar below the zero line.
        float barTop = maxY > 0 ? bottom - (bottom - top) * Math.max(e.getY(), 0f) / maxY : bottom;
        paint.setColor(set.getColor(i));
        canvas.drawRect(cx - halfBar, barTop, cx + halfBar, bottom, paint);
        paint.setColor(mData.getValueTextColor(set.getValueTextColor()));
        paint.setTextSize(valueTextSize);
        canvas.drawText(formatValue(e.getY()), cx, barTop - valueTextSize * 0.4f, paint);
        if (xAxis.isEnabled()) {
          paint.setColor(xAxis.getTextColor());
          paint.setTextSize(labelTextSize);
          canvas.drawText(xAxis.getFormattedLabel(e.getX()), cx, bottom + labelTextSize * 1.2f, paint);
        }
      }
    }
  }

  private static String formatValue(float value) {
    return value == (long) value ? String.valueOf((long) value) : String.format("%.1f", value);
  }
}
