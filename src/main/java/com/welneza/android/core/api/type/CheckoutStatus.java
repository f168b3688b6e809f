/*
 * Lists the approval states of a checkout, each matched to its raw API string.
 */
package com.welneza.android.core.api.type;

public enum CheckoutStatus {
  UNAPPROVED("UNAPPROVED"),

  APPROVED("APPROVED"),

  REJECTED("REJECTED"),

  /**
   * Constant for unknown enum values
   */
  $UNKNOWN("$UNKNOWN");

  private final String rawValue;

  CheckoutStatus(String rawValue) {
    this.rawValue = rawValue;
  }

  public String rawValue() {
    return rawValue;
  }

  /**
   * Checks each constant's rawValue in turn; input that is unlisted, null or in a different case
   * returns $UNKNOWN instead of throwing.
   */
  public static CheckoutStatus safeValueOf(String rawValue) {
    for (CheckoutStatus enumValue : values()) {
      if (enumValue.rawValue.equals(rawValue)) {
        return enumValue;
      }
    }
    return $UNKNOWN;
  }
}
