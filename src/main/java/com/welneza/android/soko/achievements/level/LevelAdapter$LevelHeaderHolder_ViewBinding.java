/*
 * Binds and releases the five header views of a level row for LevelAdapter.LevelHeaderHolder. The
 * constructor looks up each view by id in the source row and stores it in the holder's field, and
 * unbind nulls those same fields. Unbind may run once only; a second call throws because the
 * stored target has already been cleared.
 */
package com.welneza.android.soko.achievements.level;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welneza.android.soko.R;

public class LevelAdapter$LevelHeaderHolder_ViewBinding implements Unbinder {
  private LevelAdapter.LevelHeaderHolder target;

  public LevelAdapter$LevelHeaderHolder_ViewBinding(LevelAdapter.LevelHeaderHolder target,
      View source) {
    this.target = target;

    // Each lookup fails when the id is missing or the view has another type, and the quoted field
    // name goes into that failure.
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.lhb_num, "field 'tvNum'", TextView.class);
    target.tvLevel = Utils.findRequiredViewAsType(source, R.id.lhb_level, "field 'tvLevel'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.lhb_desc, "field 'tvDesc'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.lhb_icon, "field 'icon'", AppCompatImageView.class);
    target.dropDown = Utils.findRequiredViewAsType(source, R.id.lhb_drop_down, "field 'dropDown'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    LevelAdapter.LevelHeaderHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNum = null;
    target.tvLevel = null;
    target.tvDesc = null;
    target.icon = null;
    target.dropDown = null;
  }
}
