/*
 * Empty blog comment model; the class declares no members.
 */
package com.welneza.android.core.models.blog;

@SuppressWarnings({"WeakerAccess", "unused"})
public class Comment {
}
