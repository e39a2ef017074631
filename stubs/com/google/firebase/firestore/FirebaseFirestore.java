// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore): an in-memory document store.
package com.google.firebase.firestore;

/**
 * The process-wide database. Settings may be changed only until the instance is first used
 * (collection() or batch()); after that only the same settings are accepted.
 */
public class FirebaseFirestore {

    private static final FirebaseFirestore instance = new FirebaseFirestore();
    private FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder().build();
    private boolean started;

    private FirebaseFirestore() {
    }

    public static FirebaseFirestore getInstance() {
        return instance;
    }

    public synchronized void setFirestoreSettings(FirebaseFirestoreSettings settings) {
        if (started && !this.settings.equals(settings)) {
            throw new IllegalStateException("FirebaseFirestore has already been started and its settings can no longer be changed");
        }
        this.settings = settings;
    }

    public CollectionReference collection(String collectionPath) {
        start();
        return new CollectionReference(Store.checkPath(collectionPath, true));
    }

    public WriteBatch batch() {
        start();
        return new WriteBatch();
    }

    private synchronized void start() {
        started = true;
    }
}
