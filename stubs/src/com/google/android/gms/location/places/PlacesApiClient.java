// Stand-in for the legacy Places API's Play-services client (play-services-places 16.x, not
// served): what a GoogleApiClient holds for Places.GEO_DATA_API / PLACE_DETECTION_API. There is no
// Google Play services process to bind to, so it reports itself connected at once; the answers
// come from the stand-in server (PlacesServer).
package com.google.android.gms.location.places;

import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.IAccountAccessor;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Collections;
import java.util.Set;

final class PlacesApiClient implements Api.Client {
  private final Handler handler;
  private final GoogleApiClient.ConnectionCallbacks connectionCallbacks;
  private volatile boolean connected;

  PlacesApiClient(Looper looper, GoogleApiClient.ConnectionCallbacks connectionCallbacks) {
    this.handler = new Handler(looper);
    this.connectionCallbacks = connectionCallbacks;
  }

  /**
   * Reports on the GoogleApiClient's thread, as a bound client would: first the binding, then (in
   * a later message, after the other clients' bindings) the connection.
   */
  @Override public void connect(final BaseGmsClient.ConnectionProgressReportCallbacks callbacks) {
    handler.post(new Runnable() {
      @Override public void run() {
        callbacks.onReportServiceBinding(ConnectionResult.RESULT_SUCCESS);
        handler.post(new Runnable() {
          @Override public void run() {
            connected = true;
            connectionCallbacks.onConnected(null);
          }
        });
      }
    });
  }

  @Override public void disconnect(String reason) { connected = false; }
  @Override public void disconnect() { connected = false; }
  @Override public boolean isConnected() { return connected; }
  @Override public boolean isConnecting() { return false; }
  @Override public void getRemoteService(IAccountAccessor accountAccessor, Set<Scope> scopes) { }
  @Override public boolean requiresSignIn() { return false; }
  @Override public void onUserSignOut(BaseGmsClient.SignOutCallbacks callbacks) { callbacks.onSignOutComplete(); }
  @Override public boolean requiresAccount() { return false; }
  @Override public boolean requiresGooglePlayServices() { return false; }
  @Override public boolean providesSignIn() { return false; }
  @Override public Intent getSignInIntent() { return null; }
  @Override public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) { }
  @Override public IBinder getServiceBrokerBinder() { return null; }
  @Override public Feature[] getRequiredFeatures() { return new Feature[0]; }
  @Override public String getEndpointPackageName() { return "com.google.android.gms"; }
  @Override public int getMinApkVersion() { return 0; }
  @Override public Feature[] getAvailableFeatures() { return new Feature[0]; }
  @Override public Set<Scope> getScopesForConnectionlessNonSignIn() { return Collections.emptySet(); }
  @Override public String getLastDisconnectMessage() { return null; }
}
