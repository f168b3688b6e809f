package com.welneza.android.core.models.blog;

import java.util.List;

/**
 * The blog's JSON answer: its list of posts.
 */
public class Feed {
    private List<Post> posts;

    public List<Post> getPosts() {
        return posts;
    }
}
