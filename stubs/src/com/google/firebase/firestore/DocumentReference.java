// Stand-in for Cloud Firestore's DocumentReference (firebase-firestore, not served): a path to a
// document, from which a subcollection is reached.
package com.google.firebase.firestore;

import android.content.Context;

public class DocumentReference {
  private final Context context;
  private final String path;

  DocumentReference(Context context, String path) {
    this.context = context;
    this.path = path;
  }

  public CollectionReference collection(String collectionPath) {
    return new CollectionReference(context, path + "/" + collectionPath);
  }
}
