// Stand-in for the legacy Places API's Places entry point (play-services-places 16.x, not served):
// the two APIs a GoogleApiClient adds and the two clients. Answers come from the stand-in server
// (see PlacesServer).
package com.google.android.gms.location.places;

import android.content.Context;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;

public class Places {
  private static final Api.ClientKey<PlacesApiClient> GEO_DATA_KEY = new Api.ClientKey<>();
  private static final Api.ClientKey<PlacesApiClient> PLACE_DETECTION_KEY = new Api.ClientKey<>();
  private static final Api.AbstractClientBuilder<PlacesApiClient, PlacesOptions> CLIENT_BUILDER =
      new Api.AbstractClientBuilder<PlacesApiClient, PlacesOptions>() {
        // Settings, options and the failure listener go unused here, unlike the library, whose
        // client connects through Play services.
        @Override public PlacesApiClient buildClient(Context context, Looper looper,
            ClientSettings settings, PlacesOptions options,
            GoogleApiClient.ConnectionCallbacks connectionCallbacks,
            GoogleApiClient.OnConnectionFailedListener failedListener) {
          return new PlacesApiClient(looper, connectionCallbacks);
        }
      };

  public static final Api<PlacesOptions> GEO_DATA_API =
      new Api<>("Places.GEO_DATA_API", CLIENT_BUILDER, GEO_DATA_KEY);
  public static final Api<PlacesOptions> PLACE_DETECTION_API =
      new Api<>("Places.PLACE_DETECTION_API", CLIENT_BUILDER, PLACE_DETECTION_KEY);

  private Places() {
  }

  /**
   * Options are ignored in this stub; the library's clients use them.
   */
  public static GeoDataClient getGeoDataClient(Context context, @Nullable PlacesOptions options) {
    return new GeoDataClient(context);
  }

  public static PlaceDetectionClient getPlaceDetectionClient(Context context, @Nullable PlacesOptions options) {
    return new PlaceDetectionClient(context);
  }
}
