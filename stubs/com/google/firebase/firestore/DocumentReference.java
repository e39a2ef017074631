// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore): an in-memory document store.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.util.Collections;
import java.util.Map;

/** The address of one document; reads and writes go to the process-wide store at once. */
public class DocumentReference {

    final String path;

    DocumentReference(String path) {
        this.path = path;
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public CollectionReference collection(String collectionPath) {
        if (collectionPath == null) throw new NullPointerException("Provided collection path must not be null");
        return new CollectionReference(Store.checkPath(path + "/" + collectionPath, true));
    }

    public Task<DocumentSnapshot> get() {
        return Store.get(path);
    }

    /** Replaces the whole document. */
    public Task<Void> set(Map<String, Object> data) {
        WriteBatch batch = new WriteBatch();
        batch.set(this, data);
        return batch.commit();
    }

    /** Fails with NOT_FOUND when the document does not exist; a dotted field names a nested entry. */
    public Task<Void> update(String field, Object value) {
        WriteBatch batch = new WriteBatch();
        batch.update(this, Collections.singletonMap(field, value));
        return batch.commit();
    }

    /** Calls back with the current state, then after each change of the document's data. */
    public ListenerRegistration addSnapshotListener(EventListener<DocumentSnapshot> listener) {
        return Store.listen(path, listener);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DocumentReference && ((DocumentReference) o).path.equals(path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }
}
