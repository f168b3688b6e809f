// Stand-in for MPAndroidChart's PieEntry (library not served): one slice of the given value.
package com.github.mikephil.charting.data;

public class PieEntry extends Entry {
  public PieEntry(float value) {
    super(0f, value);
  }

  public float getValue() { return getY(); }
}
