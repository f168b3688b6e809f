/*
 * Holds the place suggestions shown in the list, built from two sources: nearby places and search
 * results. The search term, set through call(), decides the mix. With no term the nearby list is
 * shown as is; otherwise search results are shown, with up to three nearby places that match the
 * term moved to the front. The shown list and the selected position are saved to and restored from
 * a Bundle, and a click on a row hands the place at that position to the listener.
 */
package com.welneza.android.soko.main.artisanprofile.location;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.welneza.android.core.base.BaseRecyclerViewHolder;
import com.welneza.android.core.models.Location;
import com.welneza.android.soko.R;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class PlaceSuggestionAdapter extends RecyclerView.Adapter<BaseRecyclerViewHolder<Location>>
        implements PlaceTypeViewHolder.SuggestionOnClick, Action1<String> {

  private final String TAG = PlaceSuggestionAdapter.class.getSimpleName();
  /**
   * inProximity and searchResults keep each source as last delivered; places is the list actually
   * shown and is rebuilt from them.
   */
  private List<Location> inProximity = new ArrayList<>();
  private List<Location> searchResults = new ArrayList<>();
  private List<Location> places = new ArrayList<>();
  private PlaceSelectedListener selectedListener;

  /**
   * Only saved and restored here; -1 means no selection.
   */
  private int selected = -1;
  private String currentSearchTerm = "";

  public PlaceSuggestionAdapter(PlaceSelectedListener selectedListener) {
    this.selectedListener = selectedListener;
  }

  /**
   * We need to Keep different lists for the swapPlaces() which are places nearby
   * and the search results. We then compare the two on every update to keep the candidates order
   * the same.
   **/

  public void swapPlaces(List<Location> inProximity) {
    Log.d(TAG, "swapPlaces: " + inProximity.size());
    this.inProximity = inProximity;
    // With no search term the nearby list is shown unchanged; otherwise it is merged into the
    // search results.
    if (currentSearchTerm.isEmpty()) {
      this.places.clear();
      this.places.addAll(this.inProximity);
      notifyDataSetChanged();
    } else {
      orderPlaces();
    }
  }

  public void swapSearchResults(List<Location> searchResults) {
    Log.e(TAG, "swapSearchResults: " + searchResults.size() );
    this.searchResults = searchResults;
    orderPlaces();
  }

  public void orderPlaces() {

    int candidate = 0;

    this.places.clear();
    this.places.addAll(searchResults);

    notifyDataSetChanged();

    // At most 3 nearby matches are moved to the top of the list.
    for (int i = 0; i < this.inProximity.size() && candidate < 3; i++) {

      Location location = this.inProximity.get(i);

      Log.d(TAG, "orderPlaces: " + location.getPrimaryText().toLowerCase() + "::" + this.currentSearchTerm );

      // A place matches if its lowercased primary or secondary text contains the term as stored;
      // the term itself is not lowercased here. Example: term "mar" matches a nearby "Market St".
      if (location.getPrimaryText().toLowerCase().contains(this.currentSearchTerm)
              || location.getSecondaryText().toLowerCase().contains(this.currentSearchTerm)) {
        location.setPriority(1);
        // Removing first stops a place that is also a search result from showing twice. Example:
        // results [A,B,C] and a matching nearby B give [B,A,C]. The removal relies on Location
        // equality.
        this.places.remove(location);
        this.places.add(candidate, location);
        notifyItemInserted(candidate);
        candidate++;
      }
    }
    notifyItemRangeChanged(0, getItemCount() - 1);
  }

  @Override
  public void call(String query) {
    // Only stores the term; the list is reordered when the next nearby or search results arrive.
    this.currentSearchTerm = query;
  }

  public void saveState(Bundle bundle) {
    Log.d(TAG, "saveState: ");
    // The cast holds while places is an ArrayList, which both the field initializer and
    // getParcelableArrayList supply.
    bundle.putParcelableArrayList("ayys", (ArrayList<? extends Parcelable>) places);
    bundle.putInt("sec_pos", selected);
  }

  public void restore(Bundle savedInstanceState, LocationContract.View view) {
    if (null != savedInstanceState && savedInstanceState.containsKey("ayys")) {
      // Replaces only the shown list; the two source lists are left as they were.
      this.places = savedInstanceState.getParcelableArrayList("ayys");
      this.selected = savedInstanceState.getInt("sec_pos", -1);
      Log.d(TAG, "restore: " + this.places);
      notifyDataSetChanged();
    }
  }

  @Override
  public BaseRecyclerViewHolder<Location> onCreateViewHolder(ViewGroup parent, int viewType) {
    return new PlaceTypeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.place_suggestion_list_item, parent, false));
  }

  @Override
  public void onBindViewHolder(BaseRecyclerViewHolder<Location> holder, int position) {
    // The position is stored as the row's tag so the view holder can report which row was clicked.
    holder.itemView.setTag(position);
    ((PlaceTypeViewHolder) holder).setSuggestionClick(this);
    holder.bind(places.get(position));
  }

  @Override
  public int getItemCount() {
    return this.places.size();
  }

  /**
   * Passes the chosen place and its position to the {@link PlaceSelectedListener}
   **/
  @Override
  public void onClick(int pos) {
    selectedListener.onPlaceSelected(pos, this.places.get(pos));
  }

  public interface PlaceSelectedListener {
    void onPlaceSelected(int pos, Location place);
  }
}
