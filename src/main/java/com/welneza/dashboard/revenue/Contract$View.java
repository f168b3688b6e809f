/*
 * Callbacks through which the presenter reports progress, errors and loaded payments.
 */
package com.welneza.dashboard.revenue;

import java.util.List;

interface Contract$View {
    void showProgress(boolean show);

    void onError(String message);

    void onPaymentsLoad(List payments);
}
