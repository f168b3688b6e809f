/*
 * Subclass of Order that adds no fields or methods of its own.
 */
package com.welneza.android.core.models;

public class ExternalWipOrder extends Order {
}
