/*
 * Declares the two sides of the place picker: a view that receives Location lists for nearby
 * places and for search results, and a presenter that is attached to and detached from such a view
 * and asked for addresses.
 */
package com.welneza.android.soko.main.artisanprofile.location;

import android.app.Activity;

import com.welneza.android.core.base.BaseView;
import com.welneza.android.core.base.Presenter;
import com.welneza.android.core.models.Location;

import java.util.List;

/**
 * The place picker's view and presenter, as LocationRequestFragment, PlaceSuggestionAdapter and
 * LocationPresenter name them.
 */
public interface LocationContract {

    interface View extends BaseView {

        void onPlacesInProximityLoad(List<Location> likelyPlaces);

        void onPlacesLoadFromSearch(List<Location> autocompletePredictions);
    }

    interface LocationPresenter extends Presenter {
        void attachView(View view);

        void detachFromView();

        void getAddresses(Activity activity);
    }
}
