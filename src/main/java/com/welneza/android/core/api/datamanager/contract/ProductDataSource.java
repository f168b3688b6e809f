package com.welneza.android.core.api.datamanager.contract;

/**
 * Declares no members, so implementing it adds no obligations.
 */
public interface ProductDataSource {
}
