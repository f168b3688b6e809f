// Stand-in for the legacy Places API's AutocompletePredictionBufferResponse (play-services-places
// 16.x, not served): the predictions of one request; release() empties it.
package com.google.android.gms.location.places;

import java.util.Iterator;
import java.util.List;

public class AutocompletePredictionBufferResponse implements Iterable<AutocompletePrediction> {
  private final List<AutocompletePrediction> predictions;

  AutocompletePredictionBufferResponse(List<AutocompletePrediction> predictions) {
    this.predictions = predictions;
  }

  @Override public Iterator<AutocompletePrediction> iterator() { return predictions.iterator(); }

  public void release() { predictions.clear(); }
}
