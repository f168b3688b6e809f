/*
 * Lists the currencies allowed for a purchase order product's unit price, with a fallback constant
 * for codes the app does not know.
 */
package com.welneza.android.core.api.type;

public enum PurchaseOrderProductUnitPriceCurrency {
  KES("KES"),

  USD("USD"),

  /**
   * Constant for unknown enum values
   */
  $UNKNOWN("$UNKNOWN");

  private final String rawValue;

  PurchaseOrderProductUnitPriceCurrency(String rawValue) {
    this.rawValue = rawValue;
  }

  public String rawValue() {
    return rawValue;
  }

  /**
   * Linear search by rawValue; an unknown, lower-case or null code maps to $UNKNOWN, so a currency
   * added on the server does not crash parsing.
   */
  public static PurchaseOrderProductUnitPriceCurrency safeValueOf(String rawValue) {
    for (PurchaseOrderProductUnitPriceCurrency enumValue : values()) {
      if (enumValue.rawValue.equals(rawValue)) {
        return enumValue;
      }
    }
    return $UNKNOWN;
  }
}
