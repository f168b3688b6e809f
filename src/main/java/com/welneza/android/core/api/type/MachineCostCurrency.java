/*
 * Lists the currencies a machine cost can use, each with the exact code the API sends.
 */
package com.welneza.android.core.api.type;

public enum MachineCostCurrency {
  KES("KES"),

  USD("USD"),

  /**
   * Constant for unknown enum values
   */
  $UNKNOWN("$UNKNOWN");

  private final String rawValue;

  MachineCostCurrency(String rawValue) {
    this.rawValue = rawValue;
  }

  public String rawValue() {
    return rawValue;
  }

  /**
   * Scans values() for an exact, case-sensitive match; unknown codes and null give $UNKNOWN, so
   * callers must handle that constant.
   */
  public static MachineCostCurrency safeValueOf(String rawValue) {
    for (MachineCostCurrency enumValue : values()) {
      if (enumValue.rawValue.equals(rawValue)) {
        return enumValue;
      }
    }
    return $UNKNOWN;
  }
}
