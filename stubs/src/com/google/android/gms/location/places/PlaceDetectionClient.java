// Stand-in for the legacy Places API's PlaceDetectionClient (play-services-places 16.x, not
// served): the current place's candidates are the stand-in server's places (PlacesServer), equally
// likely.
package com.google.android.gms.location.places;

import android.content.Context;

import androidx.annotation.Nullable;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;

public class PlaceDetectionClient {
  private final Context context;

  PlaceDetectionClient(Context context) {
    this.context = context;
  }

  /**
   * Ignores the filter, which the library applies; each of n places gets likelihood 1/n (0.25 for
   * four), not the service's estimate.
   */
  public Task<PlaceLikelihoodBufferResponse> getCurrentPlace(@Nullable PlaceFilter filter) {
    return PlacesServer.places(context, null).continueWith(
        new Continuation<List<PlacesServer.PlaceJson>, PlaceLikelihoodBufferResponse>() {
          @Override public PlaceLikelihoodBufferResponse then(Task<List<PlacesServer.PlaceJson>> task) {
            List<PlacesServer.PlaceJson> places = task.getResult();
            List<PlaceLikelihood> likelihoods = new ArrayList<>();
            for (PlacesServer.PlaceJson place : places) {
              likelihoods.add(new PlaceLikelihood(
                  new Place(place.id, place.name, place.address, new LatLng(place.lat, place.lng)),
                  1f / places.size()));
            }
            return new PlaceLikelihoodBufferResponse(likelihoods);
          }
        });
  }
}
