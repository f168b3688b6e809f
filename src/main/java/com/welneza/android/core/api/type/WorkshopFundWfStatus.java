/*
 * Lists the processing states of a workshop fund, each tied to its exact raw string from the API.
 */
package com.welneza.android.core.api.type;

public enum WorkshopFundWfStatus {
  PROCESSING("PROCESSING"),

  CONFIRMED("CONFIRMED"),

  APPROVED("APPROVED"),

  REJECTED("REJECTED"),

  CANCELLED("CANCELLED"),

  REPAID("REPAID"),

  /**
   * Constant for unknown enum values
   */
  $UNKNOWN("$UNKNOWN");

  private final String rawValue;

  WorkshopFundWfStatus(String rawValue) {
    this.rawValue = rawValue;
  }

  public String rawValue() {
    return rawValue;
  }

  /**
   * Compares the input with each rawValue in declaration order; a case-sensitive miss or a null
   * argument gives $UNKNOWN instead of an exception.
   */
  public static WorkshopFundWfStatus safeValueOf(String rawValue) {
    for (WorkshopFundWfStatus enumValue : values()) {
      if (enumValue.rawValue.equals(rawValue)) {
        return enumValue;
      }
    }
    return $UNKNOWN;
  }
}
