// Stand-in for MPAndroidChart's ComponentBase (library not served): what axes, legend and
// description share.
package com.github.mikephil.charting.components;

public abstract class ComponentBase {
  private boolean enabled = true;
  private int textColor = 0xFF000000;
  private float textSize = 10f;

  public void setEnabled(boolean enabled) { this.enabled = enabled; }
  public boolean isEnabled() { return enabled; }
  public void setTextColor(int color) { textColor = color; }
  public int getTextColor() { return textColor; }
  /** In dp. */
  public float getTextSize() { return textSize; }
}
