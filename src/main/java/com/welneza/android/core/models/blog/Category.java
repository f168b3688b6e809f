/*
 * Serializable blog category model holding one title string, readable through a getter only.
 */
package com.welneza.android.core.models.blog;

import java.io.Serializable;

@SuppressWarnings({"WeakerAccess", "unused"})
public class Category implements Serializable {

    private String title;

    public String getTitle() {
        return title;
    }
}
