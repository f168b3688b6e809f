// Stand-in for MPAndroidChart's Legend (library not served): holds the custom entries the app
// gives; the stand-in PieChart draws them.
package com.github.mikephil.charting.components;

import java.util.ArrayList;
import java.util.List;

public class Legend extends ComponentBase {
  public enum LegendForm { NONE, EMPTY, DEFAULT, SQUARE, CIRCLE, LINE }
  public enum LegendOrientation { HORIZONTAL, VERTICAL }
  public enum LegendDirection { LEFT_TO_RIGHT, RIGHT_TO_LEFT }
  public enum LegendVerticalAlignment { TOP, CENTER, BOTTOM }

  private final List<LegendEntry> entries = new ArrayList<>();
  private LegendOrientation orientation = LegendOrientation.HORIZONTAL;

  public void setCustom(List<LegendEntry> entries) {
    this.entries.clear();
    this.entries.addAll(entries);
  }
  public List<LegendEntry> getEntries() { return entries; }
  public void setOrientation(LegendOrientation orientation) { this.orientation = orientation; }
  public LegendOrientation getOrientation() { return orientation; }
  /** The stand-in PieChart draws the entries left to right under the pie. */
  public void setDirection(LegendDirection direction) { }
  public void setVerticalAlignment(LegendVerticalAlignment alignment) { }
}
