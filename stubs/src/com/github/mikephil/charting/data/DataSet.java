// Stand-in for MPAndroidChart's DataSet (library not served): entries with their colours and value
// text colour.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T extends Entry> {
  protected final List<T> values;
  private final String label;
  private final List<Integer> colors = new ArrayList<>();
  private int valueTextColor = 0xFF000000;

  public DataSet(List<T> values, String label) {
    this.values = values == null ? new ArrayList<T>() : values;
    this.label = label;
    colors.add(0xFF8CEAFF);
  }

  public int getEntryCount() { return values.size(); }
  public T getEntryForIndex(int index) { return values.get(index); }
  public String getLabel() { return label; }

  public void setColor(int color) {
    colors.clear();
    colors.add(color);
  }

  public void setColors(List<Integer> colors) {
    this.colors.clear();
    this.colors.addAll(colors);
  }

  /** The colour of the entry at index; colours repeat when there are fewer than entries. */
  public int getColor(int index) { return colors.get(index % colors.size()); }

  public void setValueTextColor(int color) { valueTextColor = color; }
  public int getValueTextColor() { return valueTextColor; }
  /** The stand-in charts take no touches, so nothing is highlighted. */
  public void setHighlightEnabled(boolean enabled) { }
}
