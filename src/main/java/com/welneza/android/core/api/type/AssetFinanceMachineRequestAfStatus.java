/*
 * Holds the status values of an asset finance machine request, each paired with the exact string
 * the API uses for it.
 */
package com.welneza.android.core.api.type;

public enum AssetFinanceMachineRequestAfStatus {
  APPLIED("APPLIED"),

  APPROVED("APPROVED"),

  PENDING("PENDING"),

  REJECTED("REJECTED"),

  CANCELLED("CANCELLED"),

  CONFIRMED("CONFIRMED"),

  /**
   * Constant for unknown enum values
   */
  $UNKNOWN("$UNKNOWN");

  private final String rawValue;

  AssetFinanceMachineRequestAfStatus(String rawValue) {
    this.rawValue = rawValue;
  }

  public String rawValue() {
    return rawValue;
  }

  /**
   * The comparison is case sensitive, so "approved" does not match APPROVED; null, a changed
   * spelling or any unlisted value all give $UNKNOWN instead of an exception.
   */
  public static AssetFinanceMachineRequestAfStatus safeValueOf(String rawValue) {
    for (AssetFinanceMachineRequestAfStatus enumValue : values()) {
      if (enumValue.rawValue.equals(rawValue)) {
        return enumValue;
      }
    }
    return $UNKNOWN;
  }
}
