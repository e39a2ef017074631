// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore): an in-memory document store.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Writes applied in order, all or nothing, on commit(). The data is copied when each write is
 * added, so the caller may change its maps afterwards.
 */
public class WriteBatch {

    static final int SET = 0;
    static final int MERGE = 1;
    static final int UPDATE = 2;
    static final int DELETE = 3;

    /** {kind, path, data} */
    final List<Object[]> writes = new ArrayList<>();

    WriteBatch() {
    }

    /** Replaces the whole document. */
    public WriteBatch set(DocumentReference ref, Map<String, Object> data) {
        writes.add(new Object[]{SET, ref.path, Store.copy(data, false)});
        return this;
    }

    /** With SetOptions.merge(): creates a missing document and deep-merges nested maps. */
    public WriteBatch set(DocumentReference ref, Map<String, Object> data, SetOptions options) {
        writes.add(new Object[]{MERGE, ref.path, Store.copy(data, true)});
        return this;
    }

    /** Keys are field paths ("a.b" names entry b of map a); the document must exist. */
    public WriteBatch update(DocumentReference ref, Map<String, Object> data) {
        writes.add(new Object[]{UPDATE, ref.path, Store.copyUpdate(data)});
        return this;
    }

    public WriteBatch delete(DocumentReference ref) {
        writes.add(new Object[]{DELETE, ref.path, null});
        return this;
    }

    public Task<Void> commit() {
        return Store.commit(writes);
    }
}
