/*
 * Turns Google Places lookups into lists of Location for a location screen. getAddresses runs one
 * current-place query and hands its results to onPlacesInProximityLoad. Search text arrives
 * through onQueryTextChange into a PublishSubject, which the pipeline built in attachView
 * debounces, filters and maps to autocomplete queries whose results go to onPlacesLoadFromSearch.
 * Each path wraps a Places Task in an RxJava Observable whose OnCompleteListener is kept in a
 * field and rebuilt per subscription. Text sent before attachView is lost, since a PublishSubject
 * keeps nothing, and getAddresses needs an attached view.
 */
package com.welneza.android.soko.main.artisanprofile.location;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;

import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.AutocompletePredictionBufferResponse;
import com.google.android.gms.location.places.GeoDataClient;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.PlaceDetectionClient;
import com.google.android.gms.location.places.PlaceLikelihood;
import com.google.android.gms.location.places.PlaceLikelihoodBufferResponse;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.welneza.android.core.models.Location;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Emitter;
import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

/**
 * This presenter uses the Google Places clients ({@link GeoDataClient} and
 * {@link PlaceDetectionClient}) to get user's places.
 * */
public class LocationPresenter implements LocationContract.LocationPresenter,
    SearchView.OnQueryTextListener {

  private final String TAG = LocationPresenter.class.getSimpleName();
  // Members
  private GeoDataClient geoDataClient;
  private PlaceDetectionClient placeDetectionClient;

  /**
   * Holds the subscription of the latest getAddresses call; a later call replaces it.
   */
  private Subscription getPlacesSub;

  private LocationContract.View view;
  // handles the onTextChange of the search view
  private PublishSubject<CharSequence> textChangeSubject;
  /**
   * Set only by attachView and unsubscribed by detachFromView without a null check, so the two
   * must be called in pairs, attach first.
   */
  private Subscription textChangeSub;

  private PlaceSuggestionAdapter placeSuggestionAdapter;

  /**
   * Each field holds the listener for the newest request; the observable builders reset it to null
   * right before rebuilding so the new listener captures the new emitter.
   */
  private OnCompleteListener<PlaceLikelihoodBufferResponse> placeListener;
  private OnCompleteListener<AutocompletePredictionBufferResponse> predictionListener;

  public LocationPresenter(PlaceDetectionClient placeDetectionClient, GeoDataClient geoDataClient,
      PlaceSuggestionAdapter placeSuggestionAdapter) {
    this.geoDataClient = geoDataClient;
    this.placeDetectionClient = placeDetectionClient;

    // initialize
    textChangeSubject = PublishSubject.create();
    this.placeSuggestionAdapter = placeSuggestionAdapter;
  }

  @Override public void attachView(LocationContract.View view) {
    this.view = view;

    // Waits until 300 ms pass with no new text, drops empty strings, passes the text to
    // placeSuggestionAdapter as a side effect, then runs one autocomplete query per remaining
    // string; typing "ab" then "abc" within 300 ms yields a single query for "abc".
    textChangeSub = textChangeSubject
        .debounce(300, TimeUnit.MILLISECONDS)
        .filter(new Func1<CharSequence, Boolean>() {
          @Override public Boolean call(CharSequence charSequence) {
            return charSequence.length() > 0;
          }
        })
        .cast(String.class)
        .doOnNext(placeSuggestionAdapter)
        .flatMap(new Func1<String, Observable<List<Location>>>() {
          // flatMap merges the inner queries without cancelling older ones, so results of
          // overlapping searches can reach the view in any order.
          @Override public Observable<List<Location>> call(String search) {
            return getAutoCompletePredictions(search);
          }
        })
        .subscribe(new Observer<List<Location>>() {
          @Override public void onCompleted() {

          }

          // An error ends this subscription, so later text changes produce no results until
          // attachView subscribes again.
          @Override public void onError(Throwable e) {
            e.printStackTrace();
            Log.e(TAG, "onError: autoComplete: "+e);
          }

          @Override public void onNext(List<Location> locations) {
            Log.d(TAG, "onNext: "+locations.size());
            view.onPlacesLoadFromSearch(locations);
          }
        });
  }

  /**
   * Drops the view, then cancels the search pipeline and any running current-place lookup so no
   * further results reach the view.
   */
  @Override public void detachFromView() {
    this.view = null;
    this.textChangeSub.unsubscribe();
    if(getPlacesSub != null && !getPlacesSub.isUnsubscribed()) {
      this.getPlacesSub.unsubscribe();
    }
  }

  /**
   * Shows progress, then subscribes to a new current-place query; progress is hidden on either
   * completion or error, and onNext delivers the whole list at once.
   */
  @Override public void getAddresses(Activity activity) {

    view.showProgress(true);
    getPlacesSub = getPlaces()
        .subscribe(new Observer<List<Location>>() {
          @Override public void onCompleted() {
            view.showProgress(false);
          }

          @Override public void onError(Throwable e) {
            e.printStackTrace();
            view.showProgress(false);
            Log.e(TAG, "onError: "+e);
          }

          @Override public void onNext(List<Location> locations) {
            view.onPlacesInProximityLoad(locations);
          }
        });
  }

  /**
   * Returning false leaves submit to the SearchView's default handling; searching is driven only
   * by text changes.
   */
  @Override public boolean onQueryTextSubmit(String s) {
    return false;
  }

  /**
   * Every change, including empty text, goes to the subject; the pipeline removes empty strings,
   * and returning true marks the change as handled.
   */
  @Override public boolean onQueryTextChange(String s) {
    Log.d(TAG, "onQueryTextChange: "+s);
    textChangeSubject.onNext(s);
    return true;
  }

  /**
   * An observable of the locations predicted by the autocomplete search.
   *
   * @param query the string which is used to get the prediction
   * @return Observable<List<Location>> with the list of locations
   */
  private Observable<List<Location>> getAutoCompletePredictions(final String query) {
    // The request starts only when the Observable is subscribed, since the work runs inside
    // create, and BUFFER keeps emitted lists until the subscriber requests them.
    return Observable.create(new Action1<Emitter<List<Location>>>() {
      @Override public void call(Emitter<List<Location>> emitter) {

        Task<AutocompletePredictionBufferResponse> autocompletePredictionRes =
            geoDataClient.getAutocompletePredictions(query, null,
                new AutocompleteFilter.Builder().setTypeFilter(AutocompleteFilter.TYPE_FILTER_NONE).build());

        // Clearing the field forces autoCompletePredictionListener to build a listener bound to
        // this emitter; without it the earlier listener would push results into an older emitter.
        predictionListener = null;
        autoCompletePredictionListener(emitter);

        autocompletePredictionRes.addOnCompleteListener(predictionListener);

      }
    }, Emitter.BackpressureMode.BUFFER);
  }

  /**
   * Same pattern as getAutoCompletePredictions but for the device's current place, passing null as
   * the place filter.
   */
  private Observable<List<Location>> getPlaces() {
    return Observable.create(new Action1<Emitter<List<Location>>>() {
      @Override public void call(Emitter<List<Location>> emitter) {
        Task<PlaceLikelihoodBufferResponse> placeLikelihoodRes =
            placeDetectionClient.getCurrentPlace(null);

        placeListener = null;
        placeListener(emitter);

        // add complete listener
        placeLikelihoodRes.addOnCompleteListener(placeListener);
      }
    }, Emitter.BackpressureMode.BUFFER);
  }

  /**
   * Builds the autocomplete listener only when the field is null, capturing the given emitter. On
   * failure it completes the emitter without a value, so a failed query yields no list and does
   * not end the outer search pipeline; on success it emits one list and leaves the emitter open.
   */
  private void autoCompletePredictionListener(final Emitter<List<Location>> emitter) {
    if (predictionListener == null) {
      predictionListener = new OnCompleteListener<AutocompletePredictionBufferResponse>() {
        @Override public void onComplete(@NonNull Task<AutocompletePredictionBufferResponse> task) {
          if (!task.isSuccessful()) {
            Log.e(TAG, "onComplete: autoComplete: " + task.getException());
            emitter.onCompleted();
            return;
          }
          AutocompletePredictionBufferResponse prediction =
              task.getResult();
          List<Location> locations = new ArrayList<>();
          for (AutocompletePrediction pred : prediction) {

            Log.d(TAG, "call: prediction: " + pred.getPlaceId() + "::" + pred.getFullText(null));

            // Primary text becomes the Location's first argument and secondary text its second;
            // latitude and longitude stay unset here, unlike current-place results, so only the
            // place id pins the spot.
            Location location = new Location(pred.getPrimaryText(null).toString(),
                pred.getSecondaryText(null).toString());
            location
                .setPlaceID(pred.getPlaceId());
            locations.add(location);
          }
          // The buffer is released after copying; the Location objects hold strings taken from it,
          // not the buffer itself.
          prediction.release();
          emitter.onNext(locations);
        }
      };
    }
  }

  /**
   * On success each candidate becomes a Location with name, address, coordinates and place id, the
   * buffer is released, and the list is emitted and completed; on failure the Task exception is
   * sent as an error, which makes getAddresses hide progress.
   */
  private void placeListener(final Emitter<List<Location>> emitter) {
    if (placeListener == null) {
      placeListener = new OnCompleteListener<PlaceLikelihoodBufferResponse>() {
        @Override public void onComplete(@NonNull Task<PlaceLikelihoodBufferResponse> task) {
          if (task.isSuccessful()) {
            PlaceLikelihoodBufferResponse likelyPlaces = task.getResult();
            List<Location> locations = new ArrayList<>();
            for (PlaceLikelihood likelyPlace : likelyPlaces) {
              Place place = likelyPlace.getPlace();
              double likeLiHood = likelyPlace.getLikelihood();

              Location location =
                  new Location(place.getName().toString(), place.getAddress().toString());
              location.setLat(place.getLatLng().latitude);
              location.setLng(place.getLatLng().longitude);
              location.setPlaceID(place.getId());
              locations.add(location);
            }
            likelyPlaces.release();
            emitter.onNext(locations);
            emitter.onCompleted();
          }
          else {
            Exception e = task.getException();
            e.printStackTrace();
            Log.e(TAG, "onComplete: "+task.getException().getMessage());
            emitter.onError(task.getException());
          }
        }
      };
    }
  }
}
