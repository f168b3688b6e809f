package com.welneza.android.core.models.blog;

/**
 * Models a blog attachment. The nested Images type has no members.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class Attachment {
    public static class Images {
    }

    // Calling this always throws NullPointerException and never returns Images.
    public Images getImages() {
        throw null;
    }
}
