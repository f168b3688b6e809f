/*
 * Event wrapper carrying one finished HttpTransaction to EventBus subscribers.
 */
package com.welneza.android.core.apiprofiler;

public class TransactionEvent {
	public final HttpTransaction httpTransaction;

	public TransactionEvent(HttpTransaction transaction) {
		this.httpTransaction = transaction;
	}
}
