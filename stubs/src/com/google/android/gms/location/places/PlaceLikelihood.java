// Stand-in for the legacy Places API's PlaceLikelihood (play-services-places 16.x, not served).
package com.google.android.gms.location.places;

public class PlaceLikelihood {
  private final Place place;
  private final float likelihood;

  PlaceLikelihood(Place place, float likelihood) {
    this.place = place;
    this.likelihood = likelihood;
  }

  public Place getPlace() { return place; }
  public float getLikelihood() { return likelihood; }
}
