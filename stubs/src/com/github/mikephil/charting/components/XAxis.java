// Stand-in for MPAndroidChart's XAxis (library not served): the stand-in BarChart draws its labels
// under the bars, whatever the position.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
  public enum XAxisPosition { TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE }

  public void setPosition(XAxisPosition position) { }
}
