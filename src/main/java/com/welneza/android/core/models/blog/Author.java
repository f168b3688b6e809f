/*
 * Empty blog author model with no fields, constructors or methods declared.
 */
package com.welneza.android.core.models.blog;

@SuppressWarnings("unused")
public class Author {
}
