/*
 * Hosts location picking: it connects a GoogleApiClient with the Places geo-data and
 * place-detection APIs and, once connected, hides the message row and shows
 * LocationRequestFragment in the container. On a failed connection it shows an error text and a
 * retry control, and reconnecting builds a new client. The message row's visibility, the retry
 * control's visibility and the message text survive recreation through the saved-state bundle,
 * restored in onCreate before the connection starts.
 */
package com.welneza.android.soko.main.artisanprofile.location;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.places.Places;
import com.welneza.android.soko.R;

/**
 * This activity connects a {@link GoogleApiClient} to the Google Places APIs and then shows
 * the {@link LocationRequestFragment}. When the connection fails it offers a retry.
 */
public class LocationRequestActivity extends AppCompatActivity
    implements GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks,
    View.OnClickListener {

  private final String TAG = LocationRequestActivity.class.getSimpleName();
  // Members
  private GoogleApiClient googleApiClient;
  /**
   * Bundle keys for the saved retry visibility, message-row visibility and message text;
   * onSaveInstanceState writes all three and onCreate reads them back.
   */
  private final String BTN_VISIBRU = "btn_visibru";
  private final String LL_VISIBRU = "ll_visibru";
  private final String ERR_MSG = "err_msg";

  @BindView(R.id.tv_msg) TextView tvMsg;
  @BindView(R.id.progress_bar) ProgressBar progressBar;
  @BindView(R.id.tv_btn_retry) TextView tvBtnRetry;
  @BindView(R.id.ll_msg) LinearLayout linearLayout;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_location_request);

    ButterKnife.bind(this);

    tvBtnRetry.setOnClickListener(this);

    if(savedInstanceState != null) {
      // Only LL_VISIBRU is checked, but onSaveInstanceState writes all three keys together, so its
      // presence means the other two are present as well.
      if(savedInstanceState.containsKey(LL_VISIBRU)) {


        // Any saved value other than VISIBLE, including the -1 default, maps to GONE, so a saved
        // INVISIBLE comes back as GONE.
        int llVisibru = savedInstanceState.getInt(LL_VISIBRU, -1);
        if(llVisibru == View.VISIBLE) {
          linearLayout.setVisibility(View.VISIBLE);
        }
        else {
          linearLayout.setVisibility(View.GONE);
        }
        int btnVisibru = savedInstanceState.getInt(BTN_VISIBRU, -1);
        if(btnVisibru == View.VISIBLE) {
          tvBtnRetry.setVisibility(View.VISIBLE);
        }
        else {
          tvBtnRetry.setVisibility(View.GONE);
        }
        // When the saved message is empty, the text already in the view is kept.
        String errMsg = savedInstanceState.getString(ERR_MSG, "");
        if(!errMsg.isEmpty()) {
          tvMsg.setText(errMsg);
        }
      }
    }
    connectGClient();
  }

  /**
   * Stops auto-management and disconnects any earlier client before building a new one, so a retry
   * does not leave two clients managed by this activity. enableAutoManage ties connect and
   * disconnect to the activity lifecycle and sends unresolved failures to onConnectionFailed.
   */
  private void connectGClient() {
    if (googleApiClient != null) {
      googleApiClient.stopAutoManage(this);
      googleApiClient.disconnect();
    }
    GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this);
    builder.addApi(Places.GEO_DATA_API);
    builder.addApi(Places.PLACE_DETECTION_API);
    builder.enableAutoManage(this, this);
    googleApiClient = builder.build();
    googleApiClient.registerConnectionCallbacks(this);
    if (!googleApiClient.isConnected()) {
      googleApiClient.connect();
    }
  }

  @Override protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putInt(LL_VISIBRU, linearLayout.getVisibility());
    outState.putInt(BTN_VISIBRU, tvBtnRetry.getVisibility());
    outState.putString(ERR_MSG, tvMsg.getText().toString());
  }

  @Override public void onClick(View view) {
    if (view.getId() == R.id.btnTryAgain) {
      connectGClient();
      progressBar.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Shows the error text and the retry control and hides the progress bar; the message row's
   * visibility is left as it is.
   */
  @Override public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    // We could not connect to Google Play Services.
    Log.d(TAG,
        "onConnectionFailed: could not initialize google api client. " + connectionResult.getErrorMessage());
    tvMsg.setText(R.string.could_not_connect_to_google_api_client);
    tvBtnRetry.setVisibility(View.VISIBLE);
    progressBar.setVisibility(View.GONE);
  }

  /**
   * Hides the message row, then adds the fragment only if none with this tag exists, so a
   * reconnect after recreation or retry keeps the existing fragment and its state.
   */
  @Override public void onConnected(@Nullable Bundle bundle) {
    Log.d(TAG, "onConnected: googleClientConnected: " + bundle);
    linearLayout.setVisibility(View.GONE);
    String tag = LocationRequestFragment.class.getSimpleName();

    if (getSupportFragmentManager().findFragmentByTag(tag) != null) {
      return;
    }
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    transaction.replace(R.id.container, new LocationRequestFragment(), tag);
    transaction.commit();
  }

  /**
   * Only logs; the fragment stays, and no reconnect is started here.
   */
  @Override public void onConnectionSuspended(int i) {
    Log.d(TAG, "onConnectionSuspended: googleClientConnectionSuspended");
  }
}
