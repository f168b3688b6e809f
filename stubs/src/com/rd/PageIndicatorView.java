// Stand-in for com.rd.PageIndicatorView (PageIndicatorView library, not served): a plain row of
// dots, one per page, the selected one in the selected colour. No animation and no ViewPager
// binding. Reads piv_count, piv_select, piv_radius, piv_padding, piv_selectedColor and
// piv_unselectedColor (res/values/attrs_libstubs.xml).
package com.rd;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.rd.pageindicatorview.R;

public class PageIndicatorView extends View {
  private int count;
  private int selection;
  /**
   * Radius, padding and colours are fixed once inflated, whereas the library also lets code change
   * them through setters such as setRadius and setSelectedColor.
   */
  private final float radius;
  private final float padding;
  private final int selectedColor;
  private final int unselectedColor;
  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

  public PageIndicatorView(Context context) {
    this(context, null);
  }

  public PageIndicatorView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public PageIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PageIndicatorView, defStyleAttr, 0);
    count = Math.max(a.getInt(R.styleable.PageIndicatorView_piv_count, 3), 0);
    selection = a.getInt(R.styleable.PageIndicatorView_piv_select, 0);
    radius = a.getDimension(R.styleable.PageIndicatorView_piv_radius, dp(6));
    padding = a.getDimension(R.styleable.PageIndicatorView_piv_padding, dp(8));
    selectedColor = a.getColor(R.styleable.PageIndicatorView_piv_selectedColor, 0xFFFFFFFF);
    unselectedColor = a.getColor(R.styleable.PageIndicatorView_piv_unselectedColor, 0x33FFFFFF);
    a.recycle();
  }

  public int getCount() { return count; }

  public void setCount(int count) {
    if (count >= 0 && count != this.count) {
      this.count = count;
      requestLayout();
      invalidate();
    }
  }

  public int getSelection() { return selection; }

  /** Selects a page; a position outside 0..count-1 is clamped, as in the library. */
  public void setSelection(int position) {
    selection = Math.max(0, Math.min(position, count - 1));
    invalidate();
  }

  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int width = (int) Math.ceil(count * 2 * radius + Math.max(count - 1, 0) * padding)
        + getPaddingLeft() + getPaddingRight();
    int height = (int) Math.ceil(2 * radius) + getPaddingTop() + getPaddingBottom();
    setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
  }

  @Override protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    float rowWidth = count * 2 * radius + Math.max(count - 1, 0) * padding;
    float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2f + radius;
    float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
    for (int i = 0; i < count; i++) {
      paint.setColor(i == selection ? selectedColor : unselectedColor);
      canvas.drawCircle(x, y, radius, paint);
      x += 2 * radius + padding;
    }
  }

  private float dp(int value) {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
  }
}
