// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore): an in-memory document store.
package com.google.firebase.firestore;

/** Receives snapshots on the main looper; error is null when value is given. */
public interface EventListener<T> {
    void onEvent(T value, FirebaseFirestoreException error);
}
