/*
 * Lists the account states of a workshop, each paired with the raw string used by the API.
 */
package com.welneza.android.core.api.type;

public enum WorkshopStatus {
  PENDING("PENDING"),

  ACTIVE("ACTIVE"),

  SUSPENDED("SUSPENDED"),

  ARCHIVED("ARCHIVED"),

  /**
   * Constant for unknown enum values
   */
  $UNKNOWN("$UNKNOWN");

  private final String rawValue;

  WorkshopStatus(String rawValue) {
    this.rawValue = rawValue;
  }

  public String rawValue() {
    return rawValue;
  }

  /**
   * Scans every constant for an exact match; unrecognised, lower-case or null input falls through
   * to $UNKNOWN.
   */
  public static WorkshopStatus safeValueOf(String rawValue) {
    for (WorkshopStatus enumValue : values()) {
      if (enumValue.rawValue.equals(rawValue)) {
        return enumValue;
      }
    }
    return $UNKNOWN;
  }
}
