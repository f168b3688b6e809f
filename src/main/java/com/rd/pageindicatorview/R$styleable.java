/*
 * Each int constant is an index into the PageIndicatorView array below: index n holds the
 * attribute id for the constant whose value is n, so these indices only work against that array's
 * order.
 */
package com.rd.pageindicatorview;

public final class R$styleable {
  /**
   * The indices run from 0 to 15 with no gaps, one for each of the 16 array entries, so every
   * constant is a valid position in the array.
   */
  public static final int PageIndicatorView_piv_animationDuration = 0;
  
  public static final int PageIndicatorView_piv_animationType = 1;
  
  public static final int PageIndicatorView_piv_autoVisibility = 2;
  
  public static final int PageIndicatorView_piv_count = 3;
  
  public static final int PageIndicatorView_piv_dynamicCount = 4;
  
  public static final int PageIndicatorView_piv_interactiveAnimation = 5;
  
  public static final int PageIndicatorView_piv_orientation = 6;
  
  public static final int PageIndicatorView_piv_padding = 7;
  
  public static final int PageIndicatorView_piv_radius = 8;
  
  public static final int PageIndicatorView_piv_rtl_mode = 9;
  
  public static final int PageIndicatorView_piv_scaleFactor = 10;
  
  public static final int PageIndicatorView_piv_select = 11;
  
  public static final int PageIndicatorView_piv_selectedColor = 12;
  
  public static final int PageIndicatorView_piv_strokeWidth = 13;
  
  public static final int PageIndicatorView_piv_unselectedColor = 14;
  
  public static final int PageIndicatorView_piv_viewPager = 15;
  
  /**
   * The entry order is what the constants depend on, so moving an entry would make every later
   * index point at a different attribute.
   */
  public static final int[] PageIndicatorView = new int[] { 
      2130969188, 2130969189, 2130969190, 2130969191, 2130969192, 2130969193, 2130969194, 2130969195, 2130969196, 2130969197, 
      2130969198, 2130969199, 2130969200, 2130969201, 2130969202, 2130969203 };
}
