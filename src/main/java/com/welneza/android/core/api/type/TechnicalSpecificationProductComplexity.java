/*
 * Lists the complexity grades of a technical specification product, from NONE to HIGH, plus a
 * fallback for unknown grades.
 */
package com.welneza.android.core.api.type;

public enum TechnicalSpecificationProductComplexity {
  NONE("NONE"),

  HIGH("HIGH"),

  MEDIUM("MEDIUM"),

  LOW("LOW"),

  /**
   * Constant for unknown enum values
   */
  $UNKNOWN("$UNKNOWN");

  private final String rawValue;

  TechnicalSpecificationProductComplexity(String rawValue) {
    this.rawValue = rawValue;
  }

  public String rawValue() {
    return rawValue;
  }

  /**
   * Input must match a raw string exactly, so "Medium" gives $UNKNOWN; null cannot match any
   * rawValue and also gives $UNKNOWN.
   */
  public static TechnicalSpecificationProductComplexity safeValueOf(String rawValue) {
    for (TechnicalSpecificationProductComplexity enumValue : values()) {
      if (enumValue.rawValue.equals(rawValue)) {
        return enumValue;
      }
    }
    return $UNKNOWN;
  }
}
