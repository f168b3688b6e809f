/*
 * Empty blog tag model class that declares no members at all.
 */
package com.welneza.android.core.models.blog;

@SuppressWarnings({"WeakerAccess", "unused"})
public class Tag {
}
