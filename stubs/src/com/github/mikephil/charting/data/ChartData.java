// Stand-in for MPAndroidChart's ChartData (library not served): the data sets of a chart and the
// value text settings applied to all of them.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartData<T> {
  protected final List<T> dataSets;
  private float valueTextSize = 8f;
  private Integer valueTextColor;

  public ChartData(List<T> dataSets) {
    this.dataSets = dataSets == null ? new ArrayList<T>() : dataSets;
  }

  public List<T> getDataSets() { return dataSets; }
  public int getDataSetCount() { return dataSets.size(); }

  /** Removes every data set. */
  public void clearValues() { dataSets.clear(); }

  /** In dp. */
  public void setValueTextSize(float size) { valueTextSize = size; }
  public float getValueTextSize() { return valueTextSize; }

  /** Sets the value text colour of every data set. */
  public void setValueTextColor(int color) { valueTextColor = color; }

  /** The colour set here, else the data set's own. */
  public int getValueTextColor(int dataSetColor) {
    return valueTextColor != null ? valueTextColor : dataSetColor;
  }

  /** The stand-in charts take no touches, so nothing is highlighted. */
  public void setHighlightEnabled(boolean enabled) { }
}
