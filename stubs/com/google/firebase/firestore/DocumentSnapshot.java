// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore): an in-memory document store.
package com.google.firebase.firestore;

import java.util.Map;

/** A document as it was when read; data is null when the document did not exist. */
public class DocumentSnapshot {

    private final String id;
    final Map<String, Object> data;

    DocumentSnapshot(String id, Map<String, Object> data) {
        this.id = id;
        this.data = data;
    }

    public boolean exists() {
        return data != null;
    }

    /** A fresh copy the caller may change; null when the document does not exist. */
    @SuppressWarnings("unchecked")
    public Map<String, Object> getData() {
        return data == null ? null : (Map<String, Object>) Store.copy(data, true);
    }

    public String getId() {
        return id;
    }
}
