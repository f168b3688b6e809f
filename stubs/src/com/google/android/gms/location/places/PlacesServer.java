// Part of the legacy Places API stand-in (play-services-places 16.x, not served): reads places from
// the stand-in server, GET {soko_api_url}places[?query=text], which answers a JSON list
// [{"id": "...", "name": "...", "address": "...", "lat": 0.0, "lng": 0.0}, ...] (the places near
// the device without query, those matching the text with it). Runs on a background thread; the
// Task's listeners run on the main thread.
package com.google.android.gms.location.places;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

final class PlacesServer {
  private static final OkHttpClient HTTP = new OkHttpClient();
  private static final Executor EXECUTOR = Executors.newCachedThreadPool();

  /** One place as the stand-in server sends it. */
  static final class PlaceJson {
    String id;
    String name;
    String address;
    double lat;
    double lng;
  }

  private PlacesServer() {
  }

  /** The server's places, or those matching query when it is not null. */
  static Task<List<PlaceJson>> places(Context context, final String query) {
    final Context app = context.getApplicationContext();
    return Tasks.call(EXECUTOR, new Callable<List<PlaceJson>>() {
      @Override public List<PlaceJson> call() throws IOException {
        int id = app.getResources().getIdentifier("soko_api_url", "string", app.getPackageName());
        HttpUrl.Builder url = HttpUrl.get(app.getString(id)).newBuilder().addPathSegment("places");
        if (query != null) url.addQueryParameter("query", query);
        try (Response response = HTTP.newCall(new Request.Builder().url(url.build()).build()).execute()) {
          if (!response.isSuccessful()) throw new IOException("places: HTTP " + response.code());
          List<PlaceJson> places = new Gson().fromJson(response.body().charStream(),
              new TypeToken<List<PlaceJson>>() { }.getType());
          return places == null ? new ArrayList<PlaceJson>() : places;
        }
      }
    });
  }
}
