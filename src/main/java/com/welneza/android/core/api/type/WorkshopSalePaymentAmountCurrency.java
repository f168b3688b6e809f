/*
 * Lists the currencies a workshop sale payment amount can use, with $UNKNOWN for any other code.
 */
package com.welneza.android.core.api.type;

public enum WorkshopSalePaymentAmountCurrency {
  KES("KES"),

  USD("USD"),

  /**
   * Constant for unknown enum values
   */
  $UNKNOWN("$UNKNOWN");

  private final String rawValue;

  WorkshopSalePaymentAmountCurrency(String rawValue) {
    this.rawValue = rawValue;
  }

  public String rawValue() {
    return rawValue;
  }

  /**
   * Needs an exact, case-sensitive code; anything unmatched, including null, maps to $UNKNOWN, so
   * callers should not read that constant as a real currency.
   */
  public static WorkshopSalePaymentAmountCurrency safeValueOf(String rawValue) {
    for (WorkshopSalePaymentAmountCurrency enumValue : values()) {
      if (enumValue.rawValue.equals(rawValue)) {
        return enumValue;
      }
    }
    return $UNKNOWN;
  }
}
