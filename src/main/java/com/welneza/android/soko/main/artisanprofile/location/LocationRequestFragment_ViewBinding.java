package com.welneza.android.soko.main.artisanprofile.location;

import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welneza.android.soko.R;

/**
 * Binds the toolbar, search view and list of LocationRequestFragment.
 */
public class LocationRequestFragment_ViewBinding implements Unbinder {
  private LocationRequestFragment target;

  public LocationRequestFragment_ViewBinding(LocationRequestFragment target, View source) {
    this.target = target;

    // Throws if the id is missing from the layout or has another view type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.searchview, "field 'searchView'", SearchView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    LocationRequestFragment target = this.target;
    // Unbind may run only once; the fields are nulled so the views can be released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.searchView = null;
    target.recyclerView = null;
  }
}
