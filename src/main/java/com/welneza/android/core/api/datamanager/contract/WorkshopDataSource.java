/*
 * Empty interface with no methods, implemented by WorkshopDataManager.
 */
package com.welneza.android.core.api.datamanager.contract;

public interface WorkshopDataSource {
}
