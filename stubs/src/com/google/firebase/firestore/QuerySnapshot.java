// Stand-in for Cloud Firestore's QuerySnapshot (firebase-firestore, not served): the documents of
// one read.
package com.google.firebase.firestore;

import java.util.List;

public class QuerySnapshot {
  private final List<DocumentSnapshot> documents;

  QuerySnapshot(List<DocumentSnapshot> documents) {
    this.documents = documents;
  }

  public List<DocumentSnapshot> getDocuments() { return documents; }
}
