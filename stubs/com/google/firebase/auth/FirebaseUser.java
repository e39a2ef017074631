// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth).
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

/** A signed-in account: anonymous, or tied to one phone number. */
public class FirebaseUser {

    private final String uid;
    String phoneNumber;

    FirebaseUser(String uid, String phoneNumber) {
        this.uid = uid;
        this.phoneNumber = phoneNumber;
    }

    public String getUid() {
        return uid;
    }

    public boolean isAnonymous() {
        return phoneNumber == null;
    }

    /** Phone and anonymous accounts carry no display name. */
    public String getDisplayName() {
        return null;
    }

    /** Ties the credential's phone to this account, keeping its uid. */
    public Task<AuthResult> linkWithCredential(PhoneAuthCredential credential) {
        return FirebaseAuth.getInstance().link(this, credential);
    }
}
