/*
 * Names five array resources by int constants whose values rise with the names' alphabetical
 * order.
 */
package com.welneza.android.core;

public final class R$array {
    public static final int city = 2130903041;
    public static final int country = 2130903042;
    public static final int locations = 2130903045;
    public static final int payment_period = 2130903049;
    public static final int spinner_transactions_entries = 2130903052;
}
