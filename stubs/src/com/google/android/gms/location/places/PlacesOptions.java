// Stand-in for the legacy Places API's PlacesOptions (play-services-places 16.x, not served): the
// options type of Places.GEO_DATA_API / PLACE_DETECTION_API; there are none to set.
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Api;

public final class PlacesOptions implements Api.ApiOptions.Optional {
  private PlacesOptions() {
  }
}
