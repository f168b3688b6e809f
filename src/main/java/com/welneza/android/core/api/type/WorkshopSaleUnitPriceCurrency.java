/*
 * Lists the currencies a workshop sale's unit price can use, plus a fallback for unlisted codes.
 */
package com.welneza.android.core.api.type;

public enum WorkshopSaleUnitPriceCurrency {
  KES("KES"),

  USD("USD"),

  /**
   * Constant for unknown enum values
   */
  $UNKNOWN("$UNKNOWN");

  private final String rawValue;

  WorkshopSaleUnitPriceCurrency(String rawValue) {
    this.rawValue = rawValue;
  }

  public String rawValue() {
    return rawValue;
  }

  /**
   * Looks for an exact rawValue match; input that is unknown, in the wrong case or null returns
   * $UNKNOWN rather than throwing.
   */
  public static WorkshopSaleUnitPriceCurrency safeValueOf(String rawValue) {
    for (WorkshopSaleUnitPriceCurrency enumValue : values()) {
      if (enumValue.rawValue.equals(rawValue)) {
        return enumValue;
      }
    }
    return $UNKNOWN;
  }
}
