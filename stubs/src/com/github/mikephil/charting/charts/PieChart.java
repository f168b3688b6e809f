// Stand-in for MPAndroidChart's PieChart (library not served): draws one plain ring slice per entry
// from the rotation angle, each entry's value on its slice, the centre text, and the custom legend
// entries under the pie.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

import java.util.List;

public class PieChart extends Chart<PieData> {
  private float holeRadiusPercent = 50f;
  private int holeColor = 0xFFFFFFFF;
  private float rotationAngle = 270f;
  private CharSequence centerText = "";
  private int centerTextColor = 0xFF000000;
  private final RectF oval = new RectF();

  public PieChart(Context context) {
    super(context);
  }

  public PieChart(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public PieChart(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  /** In percent of the pie's radius. */
  public void setHoleRadius(float percent) { holeRadiusPercent = percent; }
  public void setHoleColor(int color) { holeColor = color; }
  /** The stand-in draws no transparent circle. */
  public void setTransparentCircleRadius(float percent) { }
  public void setCenterText(CharSequence text) { centerText = text == null ? "" : text; }
  public void setCenterTextColor(int color) { centerTextColor = color; }
  public void setRotationAngle(float angle) { rotationAngle = angle; }
  /** Entries carry no labels here, so there are none to draw. */
  public void setDrawEntryLabels(boolean enabled) { }
  /** The stand-in takes no touches, so it never rotates. */
  public void setRotationEnabled(boolean enabled) { }

  @Override protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    Legend legend = getLegend();
    List<LegendEntry> legendEntries = legend.getEntries();
    float legendTextSize = dp(legend.getTextSize());
    float legendLine = legendTextSize * 1.6f;
    boolean drawLegend = legend.isEnabled() && !legendEntries.isEmpty();
    float legendHeight = !drawLegend ? 0f
        : legend.getOrientation() == Legend.LegendOrientation.VERTICAL ? legendLine * legendEntries.size() : legendLine;

    float width = getWidth() - getPaddingLeft() - getPaddingRight();
    float height = getHeight() - getPaddingTop() - getPaddingBottom() - legendHeight;
    float radius = Math.min(width, height) / 2f;
    float cx = getPaddingLeft() + width / 2f;
    float cy = getPaddingTop() + height / 2f;
    PieDataSet set = mData == null ? null : mData.getDataSet();
    if (set != null && radius > 0) {
      float total = 0f;
      for (int i = 0; i < set.getEntryCount(); i++) total += Math.max(set.getEntryForIndex(i).getY(), 0f);
      float hole = radius * holeRadiusPercent / 100f;
      float ring = (radius + hole) / 2f;
      oval.set(cx - ring, cy - ring, cx + ring, cy + ring);
      paint.setStyle(Paint.Style.STROKE);
      paint.setStrokeWidth(radius - hole);
      float angle = rotationAngle;
      float[] mids = new float[set.getEntryCount()];
      for (int i = 0; i < set.getEntryCount() && total > 0; i++) {
        float sweep = 360f * Math.max(set.getEntryForIndex(i).getY(), 0f) / total;
        paint.setColor(set.getColor(i));
        canvas.drawArc(oval, angle, sweep, false, paint);
        mids[i] = angle + sweep / 2f;
        angle += sweep;
      }
      paint.setStyle(Paint.Style.FILL);
      if (hole > 0) {
        paint.setColor(holeColor);
        canvas.drawCircle(cx, cy, hole, paint);
      }
      paint.setTextAlign(Paint.Align.CENTER);
      paint.setTextSize(dp(mData.getValueTextSize()));
      paint.setColor(mData.getValueTextColor(set.getValueTextColor()));
      for (int i = 0; i < mids.length && total > 0; i++) {
        double rad = Math.toRadians(mids[i]);
        canvas.drawText(String.format("%.1f", set.getEntryForIndex(i).getY()),
            cx + (float) (ring * Math.cos(rad)), cy + (float) (ring * Math.sin(rad)), paint);
      }
    }
    paint.setStyle(Paint.Style.FILL);
    paint.setTextAlign(Paint.Align.CENTER);
    paint.setTextSize(dp(12f));
    paint.setColor(centerTextColor);
    // The centre text is drawn as one line with Canvas.drawText after toString, so line breaks and
    // styling spans in it are lost, unlike MPAndroidChart, which lays the centre text out over
    // several lines.
    canvas.drawText(centerText.toString(), cx, cy + dp(4f), paint);

    if (drawLegend) {
      paint.setTextAlign(Paint.Align.LEFT);
      paint.setTextSize(legendTextSize);
      float x = getPaddingLeft();
      float y = getHeight() - getPaddingBottom() - legendHeight;
      for (LegendEntry entry : legendEntries) {
        float form = dp(entry.formSize);
        paint.setColor(entry.formColor);
        canvas.drawRect(x, y + (legendLine - form) / 2f, x + form, y + (legendLine + form) / 2f, paint);
        paint.setColor(legend.getTextColor());
        String label = entry.label == null ? "" : entry.label;
        canvas.drawText(label, x + form + dp(4f), y + (legendLine + legendTextSize) / 2f - dp(1f), paint);
        if (legend.getOrientation() == Legend.LegendOrientation.VERTICAL) {
          y += legendLine;
        } else {
          x += form + dp(8f) + paint.measureText(label);
        }
      }
    }
  }
}
