// Stand-in for MPAndroidChart's YAxis (library not served): settings only; the stand-in BarChart
// draws no y axis.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
  public enum YAxisLabelPosition { OUTSIDE_CHART, INSIDE_CHART }

  public void setPosition(YAxisLabelPosition position) { }
}
