// Stand-in for the legacy Places API's Place (play-services-places 16.x, not served).
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

/**
 * The library's Place is an interface; here a plain value class.
 */
public class Place {
  private final String id;
  private final String name;
  private final String address;
  private final LatLng latLng;

  Place(String id, String name, String address, LatLng latLng) {
    this.id = id;
    this.name = name == null ? "" : name;
    this.address = address == null ? "" : address;
    this.latLng = latLng;
  }

  public String getId() { return id; }
  public CharSequence getName() { return name; }
  public CharSequence getAddress() { return address; }
  public LatLng getLatLng() { return latLng; }
}
