// Stand-in for the legacy Places API's PlaceFilter (play-services-places 16.x, not served): the app
// passes none, so it has nothing to set.
package com.google.android.gms.location.places;

public final class PlaceFilter {
  private PlaceFilter() {
  }
}
