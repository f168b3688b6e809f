/*
 * Binds the five views LevelPagerView uses from its page layout and releases them again. The
 * constructor finds each view by id in the source and assigns it to the target's field, and unbind
 * nulls the same fields. The target is dropped on the first unbind, so a second call throws
 * IllegalStateException.
 */
package com.welneza.android.soko.achievements.level;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welneza.android.core.view.EmptyView;
import com.welneza.android.soko.R;

public class LevelPagerView_ViewBinding implements Unbinder {
  private LevelPagerView target;

  public LevelPagerView_ViewBinding(LevelPagerView target, View source) {
    this.target = target;

    // Lookups fail for a missing id or a view of the wrong class, and the quoted name identifies
    // the field in that failure.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_level_pager, "field 'recyclerView'", RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.rv_level_empty, "field 'emptyView'", EmptyView.class);
    target.tvLevel = Utils.findRequiredViewAsType(source, R.id.rv_level_current, "field 'tvLevel'", TextView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.cardView = Utils.findRequiredViewAsType(source, R.id.rv_level_card_view, "field 'cardView'", CardView.class);
  }

  @Override
  public void unbind() {
    LevelPagerView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.emptyView = null;
    target.tvLevel = null;
    target.swipeRefreshLayout = null;
    target.cardView = null;
  }
}
