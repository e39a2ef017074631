// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth).
package com.google.firebase.auth;

/** Result of a sign-in or link. */
public class AuthResult {

    AuthResult() {
    }
}
