// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth).
package com.google.firebase.auth;

/** Result of a sign-in or link: the user it concerns. */
public class AuthResult {

    private final FirebaseUser user;

    AuthResult(FirebaseUser user) {
        this.user = user;
    }

    public FirebaseUser getUser() {
        return user;
    }
}
