/*
 * Callbacks the asset-finance screen receives for check results, errors, progress of both requests
 * and the application outcome.
 */
package com.welneza.workshopprofile.inventory.assetfinance;

import java.util.List;

public interface Contract$View {
    void onChecksPassed(List check);

    void onError(String message);

    void showProgress(boolean show);

    void showApplyProgress(boolean show);

    void onApplySuccessful(boolean isSuccess, String message);
}
