/*
 * Callbacks a document screen gets while a sign request runs, succeeds or fails.
 */
package com.welneza.android.soko.docs;

import com.welneza.android.core.models.PolicyDoc;

interface Contract$DocView {
    void showProgress(boolean show);

    void onDocSigned(PolicyDoc policyDoc);

    void onError(String message);
}
