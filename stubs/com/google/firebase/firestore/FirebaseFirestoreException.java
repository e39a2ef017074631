// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore): an in-memory document store.
package com.google.firebase.firestore;

import com.google.firebase.FirebaseException;

/** Why a read or write failed. */
public class FirebaseFirestoreException extends FirebaseException {

    private final Code code;

    public FirebaseFirestoreException(String detailMessage, Code code) {
        super(detailMessage);
        this.code = code;
    }

    public Code getCode() {
        return code;
    }

    public enum Code {
        NOT_FOUND
    }
}
