// Stand-in for MPAndroidChart's Chart (library not served): a plain view holding the chart data,
// legend and description; subclasses draw the data. No touch handling and no animation.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;

public abstract class Chart<T extends ChartData<?>> extends View {
  protected T mData;
  protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Description description = new Description();
  private final Legend legend = new Legend();

  public Chart(Context context) {
    this(context, null);
  }

  public Chart(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public Chart(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init();
  }

  /** Called once by the constructor, as in the library. */
  protected void init() {
    setWillNotDraw(false);
  }

  public void setData(T data) {
    mData = data;
    invalidate();
  }

  public T getData() { return mData; }

  /** Removes every data set from the data. */
  public void clearValues() {
    if (mData != null) mData.clearValues();
    invalidate();
  }

  public Description getDescription() { return description; }
  public Legend getLegend() { return legend; }

  /** The stand-in takes no touches. */
  public void setTouchEnabled(boolean enabled) { }

  /** Draws the final state at once. */
  public void animateY(int durationMillis) {
    invalidate();
  }

  protected float dp(float value) {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
        getResources().getDisplayMetrics());
  }
}
