// Stand-in for Firebase Remote Config's FirebaseRemoteConfigSettings (firebase-config 21.5.0 is
// served but lacks the FirebaseRemoteConfig members the app calls, so the whole stand-in replaces
// it): the app builds it with no setting.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {

  private FirebaseRemoteConfigSettings() {
  }

  public static class Builder {
    public FirebaseRemoteConfigSettings build() {
      return new FirebaseRemoteConfigSettings();
    }
  }
}
