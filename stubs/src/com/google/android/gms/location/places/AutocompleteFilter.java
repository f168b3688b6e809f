// Stand-in for the legacy Places API's AutocompleteFilter (play-services-places 16.x, not served).
package com.google.android.gms.location.places;

/**
 * Unlike the library's filter, this one narrows no predictions.
 */
public class AutocompleteFilter {
  public static final int TYPE_FILTER_NONE = 0;

  private final int typeFilter;

  private AutocompleteFilter(int typeFilter) {
    this.typeFilter = typeFilter;
  }

  public static final class Builder {
    private int typeFilter = TYPE_FILTER_NONE;

    public Builder setTypeFilter(int typeFilter) {
      this.typeFilter = typeFilter;
      return this;
    }

    public AutocompleteFilter build() {
      return new AutocompleteFilter(typeFilter);
    }
  }
}
