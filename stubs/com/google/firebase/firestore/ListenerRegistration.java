// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore): an in-memory document store.
package com.google.firebase.firestore;

/** Handle of a snapshot listener; remove() stops further calls. */
public interface ListenerRegistration {
    void remove();
}
