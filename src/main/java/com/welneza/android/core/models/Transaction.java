/*
 * Sets the contract each transaction type fulfils: direction, amount and time.
 */
package com.welneza.android.core.models;

public abstract class Transaction {
    public abstract boolean isDebit();

    public abstract float getTransactionAmount();

    public abstract long getTransactionTime();
}
