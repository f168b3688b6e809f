/*
 * Lists the lifecycle states of a repayment, each stored with the raw string used by the API.
 */
package com.welneza.android.core.api.type;

public enum RepaymentStatus {
  CREATED("CREATED"),

  ACTIVE("ACTIVE"),

  INACTIVE("INACTIVE"),

  DELETED("DELETED"),

  CLOSED("CLOSED"),

  /**
   * Constant for unknown enum values
   */
  $UNKNOWN("$UNKNOWN");

  private final String rawValue;

  RepaymentStatus(String rawValue) {
    this.rawValue = rawValue;
  }

  public String rawValue() {
    return rawValue;
  }

  /**
   * Returns the constant whose raw string equals the input exactly; anything else, null included,
   * gives $UNKNOWN rather than throwing as valueOf would.
   */
  public static RepaymentStatus safeValueOf(String rawValue) {
    for (RepaymentStatus enumValue : values()) {
      if (enumValue.rawValue.equals(rawValue)) {
        return enumValue;
      }
    }
    return $UNKNOWN;
  }
}
