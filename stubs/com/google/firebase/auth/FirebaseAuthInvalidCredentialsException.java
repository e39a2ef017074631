// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth).
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

/** A wrong or unknown verification code, or a malformed phone number. */
public class FirebaseAuthInvalidCredentialsException extends FirebaseException {
    public FirebaseAuthInvalidCredentialsException(String message) {
        super(message);
    }
}
