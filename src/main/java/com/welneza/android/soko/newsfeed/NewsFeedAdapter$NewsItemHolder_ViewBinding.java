/*
 * Looks up a news row's hero image, title, preview text, category and date views by id in the
 * row's view and stores them in the holder's fields. It throws with the field name when an id is
 * missing or has the wrong type. unbind clears the five fields and drops the target, so calling it
 * again throws.
 */
package com.welneza.android.soko.newsfeed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welneza.android.soko.R;

public class NewsFeedAdapter$NewsItemHolder_ViewBinding implements Unbinder {
  private NewsFeedAdapter.NewsItemHolder target;

  public NewsFeedAdapter$NewsItemHolder_ViewBinding(NewsFeedAdapter.NewsItemHolder target,
      View source) {
    this.target = target;

    target.hero = Utils.findRequiredViewAsType(source, R.id.hero, "field 'hero'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.textPreview = Utils.findRequiredViewAsType(source, R.id.text_preview, "field 'textPreview'", TextView.class);
    target.tvCategories = Utils.findRequiredViewAsType(source, R.id.tvCategories, "field 'tvCategories'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
  }

  @Override
  public void unbind() {
    NewsFeedAdapter.NewsItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hero = null;
    target.title = null;
    target.textPreview = null;
    target.tvCategories = null;
    target.tvDate = null;
  }
}
