/*
 * Callback for a fragment that receives a picked picture's Uri, or null when the delete button is
 * used.
 */
package com.welneza.android.core.onboarding.workshop.registration_flows;

import android.net.Uri;

public interface PicReceivable {
    void onPicPathReturn(Uri path);
}
