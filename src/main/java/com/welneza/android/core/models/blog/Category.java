package com.welneza.android.core.models.blog;

/**
 * Blog category type. Its only member is getTitle.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class Category {

    // Calling this always throws NullPointerException and never returns a title.
    public String getTitle() {
        throw null;
    }
}
