// Stand-in for the legacy Places API's GeoDataClient (play-services-places 16.x, not served):
// autocomplete predictions are the stand-in server's places matching the typed text (PlacesServer).
package com.google.android.gms.location.places;

import android.content.Context;

import androidx.annotation.Nullable;

import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;

public class GeoDataClient {
  private final Context context;

  GeoDataClient(Context context) {
    this.context = context;
  }

  /** Bounds and filter narrow nothing here: the server matches the text. */
  public Task<AutocompletePredictionBufferResponse> getAutocompletePredictions(String query,
      @Nullable LatLngBounds bounds, @Nullable AutocompleteFilter filter) {
    return PlacesServer.places(context, query).continueWith(
        new Continuation<List<PlacesServer.PlaceJson>, AutocompletePredictionBufferResponse>() {
          @Override public AutocompletePredictionBufferResponse then(Task<List<PlacesServer.PlaceJson>> task) {
            List<AutocompletePrediction> predictions = new ArrayList<>();
            for (PlacesServer.PlaceJson place : task.getResult()) {
              predictions.add(new AutocompletePrediction(place.id, place.name, place.address));
            }
            return new AutocompletePredictionBufferResponse(predictions);
          }
        });
  }
}
