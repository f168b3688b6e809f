/*
 * Lists the currencies allowed for a credit note redeem amount, with $UNKNOWN for any code not
 * listed.
 */
package com.welneza.android.core.api.type;

public enum CreditNoteRedeemAmountCurrency {
  KES("KES"),

  USD("USD"),

  /**
   * Constant for unknown enum values
   */
  $UNKNOWN("$UNKNOWN");

  private final String rawValue;

  CreditNoteRedeemAmountCurrency(String rawValue) {
    this.rawValue = rawValue;
  }

  public String rawValue() {
    return rawValue;
  }

  /**
   * Matches the exact code, so "kes" or "EUR" both map to $UNKNOWN; a null argument never equals a
   * rawValue and gives $UNKNOWN as well.
   */
  public static CreditNoteRedeemAmountCurrency safeValueOf(String rawValue) {
    for (CreditNoteRedeemAmountCurrency enumValue : values()) {
      if (enumValue.rawValue.equals(rawValue)) {
        return enumValue;
      }
    }
    return $UNKNOWN;
  }
}
