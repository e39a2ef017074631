// Stand-in for Firebase common (com.google.firebase:firebase-common).
package com.google.firebase;

/** Base of the exceptions Firebase services report. */
public class FirebaseException extends Exception {
    public FirebaseException(String message) {
        super(message);
    }
}
