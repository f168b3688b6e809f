/*
 * Shows a search box over a list of place suggestions, and returns the picked place to the host
 * activity as its result. onViewCreated binds the views, builds the presenter with two Places
 * clients and the adapter, and routes search box text to the presenter. It then restores the
 * adapter, and either asks for location permission or loads nearby addresses. The presenter
 * answers through onPlacesInProximityLoad and onPlacesLoadFromSearch, which feed the adapter, and
 * a row click comes back through onPlaceSelected.
 */
package com.welneza.android.soko.main.artisanprofile.location;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.gms.location.places.GeoDataClient;
import com.google.android.gms.location.places.PlaceDetectionClient;
import com.google.android.gms.location.places.Places;
import com.welneza.android.core.models.Location;
import com.welneza.android.soko.R;

import java.util.List;

public class LocationRequestFragment extends Fragment implements LocationContract.View, PlaceSuggestionAdapter.PlaceSelectedListener {

    private final String TAG = LocationRequestFragment.class.getSimpleName();
    /**
     * Matched in onRequestPermissionsResult so only this fragment's own location request triggers
     * loading.
     */
    private final int REQUEST_CODE = 123;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.searchview)
    SearchView searchView;
    @BindView(R.id.rv)
    RecyclerView recyclerView;
    /**
     * Adapter and presenter are fields of a retained instance, so they outlive each view and are
     * reused when the view is rebuilt.
     */
    private PlaceSuggestionAdapter adapter;
    private GeoDataClient geoDataClient;
    private LocationContract.LocationPresenter presenter;
    private PlaceDetectionClient placeDetectionClient;
    private Unbinder unbinder;

    public LocationRequestFragment() {
        // Keeps this instance across configuration changes, so presenter and adapter survive while
        // the view is destroyed and recreated.
        this.setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.location_request_dialog, container, false);
    }

    private void initPresenter() {
        this.geoDataClient = Places.getGeoDataClient(getContext(), null);
        this.placeDetectionClient = Places.getPlaceDetectionClient(getContext(), null);
        // An existing adapter is kept so its lists survive; only the clients and presenter are
        // rebuilt.
        if (null == this.adapter) {
            this.adapter = new PlaceSuggestionAdapter(this);
        }
        this.presenter = new LocationPresenter(placeDetectionClient, this.geoDataClient, this.adapter);
    }

    @Override
    public void onPlaceSelected(int pos, Location location) {
        // Returns the chosen Location under the key "place_result_key" with RESULT_OK, then closes
        // the host activity.
        Intent intent = new Intent();
        intent.putExtra("place_result_key", location);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d(TAG, "onViewCreated: ");
        // Binding must happen before any view field is used; the returned Unbinder is released in
        // onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        toolbar.setNavigationOnClickListener(v -> getActivity().finish());
        // Only when no presenter exists yet is one built and attached here; onResume attaches it
        // again on every resume.
        if (null == this.presenter) {
            initPresenter();
            presenter.attachView(this);
        }
        searchView.onActionViewExpanded();
        // The cast holds because initPresenter always creates a LocationPresenter.
        searchView.setOnQueryTextListener((LocationPresenter) this.presenter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // Refills the adapter's displayed list from saved state when a bundle holds one.
        adapter.restore(savedInstanceState, this);
        // Permissions are requested only when neither is granted. Otherwise nearby addresses load
        // only on a fresh start, since after a restore the adapter already holds the saved list.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            // Permission to access the location is missing.
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_CODE);
        } else if (savedInstanceState == null) {
            presenter.getAddresses(getActivity());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        adapter.saveState(outState);
    }

    @Override
    public void onDestroyView() {
        // The retained adapter outlives this view, so it is detached from the RecyclerView before
        // the views are unbound.
        recyclerView.setAdapter(null);
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is detached only when the fragment itself is destroyed, not when just its
        // view goes.
        presenter.detachFromView();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume: ");
        if (null == this.presenter) {
            initPresenter();
        }
        presenter.attachView(this);
    }

    @Override
    public void showProgress(boolean isLoading) {
        // Loading state is only logged; nothing on screen changes.
        Log.d(TAG, "showProgress: " + isLoading);
    }

    @Override
    public void onError(String message) {
        Log.e(TAG, "onError: " + message);
    }

    @Override
    public void onPlacesInProximityLoad(List<Location> locations) {
        Log.d(TAG, "onPlacesInProximityLoad: " + locations.size());
        // The adapter shows nearby places directly when no search term is set, and merges them
        // into search results otherwise.
        adapter.swapPlaces(locations);
    }

    @Override
    public void onPlacesLoadFromSearch(List<Location> results) {
        Log.d(TAG, "onPlacesLoadFromSearch: " + results.size());
        // Search results replace the shown list, with up to three matching nearby places moved to
        // the top.
        adapter.swapSearchResults(results);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.d(TAG, "onRequestPermissionsResult: " + requestCode);
        // Nearby places load when either fine or coarse location has been granted.
        if (requestCode == REQUEST_CODE && grantResults.length > 0
                && (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            presenter.getAddresses(getActivity());
        }
    }
}
