/*
 * Serializable blog attachment model exposing a nested Images object, which declares no fields,
 * through a read-only getter.
 */
package com.welneza.android.core.models.blog;

import java.io.Serializable;

@SuppressWarnings({"WeakerAccess", "unused"})
public class Attachment implements Serializable {
    public static class Images implements Serializable {
    }

    private Images images;

    public Images getImages() {
        return images;
    }
}
