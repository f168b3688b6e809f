package com.welneza.android.core.api.datamanager.contract;

import android.content.Context;

import com.welneza.android.core.models.blog.Post;

import java.util.List;

import rx.Observable;

/**
 * A source of the blog's posts: the blog itself, the local copy, and the manager over both.
 */
public interface NewsFeedSource {
    Observable<List<Post>> getFeed(Context context);
}
