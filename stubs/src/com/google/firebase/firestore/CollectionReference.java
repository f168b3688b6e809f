// Stand-in for Cloud Firestore's CollectionReference (firebase-firestore, not served): get() reads
// the collection's documents from the stand-in server, GET {soko_api_url}firestore/<collection
// path> (e.g. firestore/workshop_workplan/12/plan), which answers a JSON list
// [{"id": "<document id>", "data": {"<field>": <value>, ...}}, ...]. Runs on a background thread;
// the Task's listeners run on the main thread.
package com.google.firebase.firestore;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class CollectionReference {
  private static final OkHttpClient HTTP = new OkHttpClient();
  private static final Executor EXECUTOR = Executors.newCachedThreadPool();

  private final Context context;
  private final String path;

  /** One document as the stand-in server sends it. */
  private static final class DocumentJson {
    String id;
    Map<String, Object> data;
  }

  CollectionReference(Context context, String path) {
    this.context = context;
    this.path = path;
  }

  public DocumentReference document(String documentPath) {
    return new DocumentReference(context, path + "/" + documentPath);
  }

  public Task<QuerySnapshot> get() {
    return Tasks.call(EXECUTOR, new Callable<QuerySnapshot>() {
      @Override public QuerySnapshot call() throws IOException {
        int id = context.getResources().getIdentifier("soko_api_url", "string", context.getPackageName());
        HttpUrl.Builder url = HttpUrl.get(context.getString(id)).newBuilder().addPathSegment("firestore");
        for (String segment : path.split("/")) url.addPathSegment(segment);
        try (Response response = HTTP.newCall(new Request.Builder().url(url.build()).build()).execute()) {
          if (!response.isSuccessful()) throw new IOException("firestore " + path + ": HTTP " + response.code());
          List<DocumentJson> documents = new Gson().fromJson(response.body().charStream(),
              new TypeToken<List<DocumentJson>>() { }.getType());
          List<DocumentSnapshot> snapshots = new ArrayList<>();
          if (documents != null) {
            for (DocumentJson document : documents) snapshots.add(new DocumentSnapshot(document.id, document.data));
          }
          return new QuerySnapshot(snapshots);
        }
      }
    });
  }
}
