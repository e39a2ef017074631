// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore): an in-memory document store.
package com.google.firebase.firestore;

/** Sentinel values for writes: delete() removes the field it is written to. */
public final class FieldValue {

    static final FieldValue DELETE = new FieldValue();

    private FieldValue() {
    }

    public static FieldValue delete() {
        return DELETE;
    }
}
