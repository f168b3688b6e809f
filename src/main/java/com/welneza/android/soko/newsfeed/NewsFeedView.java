/*
 * Contract between the news screen and its presenter. The view receives loaded posts through
 * onFeedLoaded, and the presenter adds nothing to BasePresenter.
 */
package com.welneza.android.soko.newsfeed;

import com.welneza.android.core.base.BasePresenter;
import com.welneza.android.core.base.BaseView;
import com.welneza.android.core.models.blog.Post;

import java.util.List;

public interface NewsFeedView extends BaseView {

    void onFeedLoaded(List<Post> posts);

    interface NewsFeedPresenter extends BasePresenter {
    }
}
