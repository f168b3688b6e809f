// Stand-in for Cloud Firestore's FirebaseFirestore (firebase-firestore, not served): collection
// reads come from the stand-in server over plain REST; see CollectionReference.get().
package com.google.firebase.firestore;

import android.content.Context;

import com.google.firebase.FirebaseApp;

public class FirebaseFirestore {
  private static FirebaseFirestore instance;

  private final Context context;

  private FirebaseFirestore(Context context) {
    this.context = context;
  }

  /** The instance of the default FirebaseApp, which must be initialised. */
  public static synchronized FirebaseFirestore getInstance() {
    if (instance == null) {
      instance = new FirebaseFirestore(FirebaseApp.getInstance().getApplicationContext());
    }
    return instance;
  }

  public CollectionReference collection(String collectionPath) {
    return new CollectionReference(context, collectionPath);
  }
}
