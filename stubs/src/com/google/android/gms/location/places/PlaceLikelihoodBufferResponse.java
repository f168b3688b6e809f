// Stand-in for the legacy Places API's PlaceLikelihoodBufferResponse (play-services-places 16.x,
// not served): the candidate places of one request; release() empties it.
package com.google.android.gms.location.places;

import java.util.Iterator;
import java.util.List;

public class PlaceLikelihoodBufferResponse implements Iterable<PlaceLikelihood> {
  private final List<PlaceLikelihood> likelihoods;

  PlaceLikelihoodBufferResponse(List<PlaceLikelihood> likelihoods) {
    this.likelihoods = likelihoods;
  }

  @Override public Iterator<PlaceLikelihood> iterator() { return likelihoods.iterator(); }

  public void release() { likelihoods.clear(); }
}
