// Stand-in for MPAndroidChart's AxisBase (library not served): axis settings the app sets; the
// stand-in BarChart draws no grid or axis lines and reads only the formatter for its labels.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public abstract class AxisBase extends ComponentBase {
  private IAxisValueFormatter valueFormatter;

  public void setDrawGridLines(boolean enabled) { }
  public void setDrawAxisLine(boolean enabled) { }
  /** Labels are drawn at the entries' x values only. */
  public void setGranularityEnabled(boolean enabled) { }
  public void setGranularity(float granularity) { }
  public void setValueFormatter(IAxisValueFormatter formatter) { valueFormatter = formatter; }

  /** The label of an axis value: the app's formatter, else the value itself. */
  public String getFormattedLabel(float value) {
    if (valueFormatter != null) return valueFormatter.getFormattedValue(value, this);
    return value == (long) value ? String.valueOf((long) value) : String.valueOf(value);
  }
}
