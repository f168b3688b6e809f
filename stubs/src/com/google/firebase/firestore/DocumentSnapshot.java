// Stand-in for Cloud Firestore's DocumentSnapshot (firebase-firestore, not served): a document's id
// and fields, as JSON values (strings stay strings).
package com.google.firebase.firestore;

import androidx.annotation.Nullable;

import java.util.Map;

public class DocumentSnapshot {
  private final String id;
  private final Map<String, Object> data;

  DocumentSnapshot(String id, Map<String, Object> data) {
    this.id = id;
    this.data = data;
  }

  public String getId() { return id; }

  /** The fields, or null when the document does not exist. */
  @Nullable public Map<String, Object> getData() { return data; }
}
