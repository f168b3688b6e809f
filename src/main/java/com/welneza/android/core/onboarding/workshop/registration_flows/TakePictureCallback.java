/*
 * Callback with a single method and no arguments, named for adding a new photo.
 */
package com.welneza.android.core.onboarding.workshop.registration_flows;

public interface TakePictureCallback {
    void onAddNewPhoto();
}
