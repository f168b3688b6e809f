/*
 * Lists the ways a workshop sale can be paid, matched to the raw strings the API uses.
 */
package com.welneza.android.core.api.type;

public enum WorkshopSalePaymentPaymentMode {
  CASH("CASH"),

  PURCHASE_ORDER("PURCHASE_ORDER"),

  /**
   * Constant for unknown enum values
   */
  $UNKNOWN("$UNKNOWN");

  private final String rawValue;

  WorkshopSalePaymentPaymentMode(String rawValue) {
    this.rawValue = rawValue;
  }

  public String rawValue() {
    return rawValue;
  }

  /**
   * Matches PURCHASE_ORDER only with the underscore and in upper case; any other spelling, or
   * null, maps to $UNKNOWN.
   */
  public static WorkshopSalePaymentPaymentMode safeValueOf(String rawValue) {
    for (WorkshopSalePaymentPaymentMode enumValue : values()) {
      if (enumValue.rawValue.equals(rawValue)) {
        return enumValue;
      }
    }
    return $UNKNOWN;
  }
}
