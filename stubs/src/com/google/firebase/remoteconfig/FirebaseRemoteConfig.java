// Stand-in for Firebase Remote Config's FirebaseRemoteConfig, the old API the app calls
// (setConfigSettings, setDefaults(int), fetch, activateFetched; firebase-config 21.5.0, the only
// version served, no longer has them). There is no Remote Config server: fetch() succeeds with
// nothing new, so every value is the in-app default set from the XML resource
// (res/xml/remote_config_defaults.xml).
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class FirebaseRemoteConfig {
  private static final Pattern TRUE = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);

  private static FirebaseRemoteConfig instance;

  private final Context context;
  private final Map<String, String> defaults = new HashMap<>();

  private FirebaseRemoteConfig(Context context) {
    this.context = context;
  }

  /** The instance of the default FirebaseApp, which must be initialised. */
  public static synchronized FirebaseRemoteConfig getInstance() {
    if (instance == null) {
      instance = new FirebaseRemoteConfig(FirebaseApp.getInstance().getApplicationContext());
    }
    return instance;
  }

  public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
  }

  /**
   * Sets the defaults from an XML resource of the form
   * {@code <defaultsMap><entry><key>k</key><value>v</value></entry>...</defaultsMap>}.
   */
  public void setDefaults(int resourceId) {
    Map<String, String> values = new HashMap<>();
    XmlResourceParser parser = context.getResources().getXml(resourceId);
    try {
      String tag = null;
      String key = null;
      String value = null;
      for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
        if (event == XmlPullParser.START_TAG) {
          tag = parser.getName();
        } else if (event == XmlPullParser.TEXT && tag != null) {
          if (tag.equals("key")) key = parser.getText().trim();
          else if (tag.equals("value")) value = parser.getText().trim();
        } else if (event == XmlPullParser.END_TAG) {
          if (parser.getName().equals("entry") && key != null) {
            values.put(key, value == null ? "" : value);
            key = null;
            value = null;
          }
          tag = null;
        }
      }
    } catch (Exception e) {
      throw new IllegalArgumentException("remote config defaults: cannot read resource " + resourceId, e);
    } finally {
      parser.close();
    }
    synchronized (defaults) {
      defaults.clear();
      defaults.putAll(values);
    }
  }

  /** There is no Remote Config server: the fetch succeeds with no new values. */
  public Task<Void> fetch() {
    return Tasks.forResult(null);
  }

  /** Nothing is ever fetched, so nothing is activated. */
  public boolean activateFetched() {
    return false;
  }

  /** The value as a boolean: true for 1, true, t, yes, y, on (any case); false otherwise. */
  public boolean getBoolean(String key) {
    String value;
    synchronized (defaults) {
      value = defaults.get(key);
    }
    return value != null && TRUE.matcher(value).matches();
  }
}
