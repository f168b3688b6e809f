/*
 * Callbacks a location screen receives: nearby places from a current-place lookup, and places
 * matched by a text search.
 */
package com.welneza.android.soko.main.artisanprofile.location;

import com.welneza.android.core.base.BaseView;
import com.welneza.android.core.models.Location;

import java.util.List;

public interface LocationContract$View extends BaseView {

    void onPlacesInProximityLoad(List<Location> likelyPlaces);

    void onPlacesLoadFromSearch(List<Location> autocompletePredictions);
}
