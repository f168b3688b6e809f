/*
 * Empty model class for blog custom fields, declaring no members.
 */
package com.welneza.android.core.models.blog;

@SuppressWarnings({"unused", "WeakerAccess"})
public class Custom_fields {
}
