package com.welneza.android.core.api.datamanager.contract;

/**
 * Declares no members; FinanceDataLocalSource implements it.
 */
public interface FinanceDataSource {
}
