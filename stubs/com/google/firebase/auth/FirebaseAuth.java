// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth).
package com.google.firebase.auth;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Sign-in kept in memory for the process: anonymous accounts and phone accounts, one uid per
 * phone number. Auth state listeners are told on the main looper when added and on each sign-in
 * or sign-out, before the sign-in task's own listeners run. Sign-in fails while the device has no
 * active network.
 */
public class FirebaseAuth {

    private static final FirebaseAuth instance = new FirebaseAuth();
    /**
     * Kept only in memory, unlike Firebase, which stores the signed-in user on disk; a new process
     * starts signed out.
     */
    private static FirebaseUser currentUser;
    /** phone number to uid */
    private static final Map<String, String> phoneOwners = new HashMap<>();
    private final List<AuthStateListener> listeners = new CopyOnWriteArrayList<>();

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** Null when nobody is signed in. */
    public synchronized String getUid() {
        return currentUser == null ? null : currentUser.getUid();
    }

    public void signOut() {
        setCurrentUser(null);
    }

    /**
     * Unlike Firebase, a signed-in anonymous user is not reused: each call makes a new uid.
     */
    public Task<AuthResult> signInAnonymously() {
        if (isOffline()) return Tasks.forException(networkError());
        FirebaseUser user = new FirebaseUser(newUid(), null);
        setCurrentUser(user);
        return Tasks.forResult(new AuthResult());
    }

    /** Signs in the account of the verified phone, creating it on first sign-in. */
    public Task<AuthResult> signInWithCredential(PhoneAuthCredential credential) {
        if (isOffline()) return Tasks.forException(networkError());
        String phone = PhoneAuthProvider.verifiedPhone(credential);
        if (phone == null) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException("The SMS verification code is invalid"));
        }
        String uid;
        synchronized (phoneOwners) {
            uid = phoneOwners.get(phone);
            if (uid == null) {
                uid = newUid();
                phoneOwners.put(phone, uid);
            }
        }
        FirebaseUser user = new FirebaseUser(uid, phone);
        setCurrentUser(user);
        return Tasks.forResult(new AuthResult());
    }

    /**
     * Unlike Firebase, linking skips the offline check and gives an account that already has a
     * phone number another one instead of failing; the old number stays mapped to this uid.
     */
    Task<AuthResult> link(FirebaseUser user, PhoneAuthCredential credential) {
        String phone = PhoneAuthProvider.verifiedPhone(credential);
        if (phone == null) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException("The SMS verification code is invalid"));
        }
        synchronized (phoneOwners) {
            String owner = phoneOwners.get(phone);
            if (owner != null && !owner.equals(user.getUid())) {
                return Tasks.forException(new FirebaseAuthUserCollisionException(
                        "This credential is already associated with a different user account"));
            }
            phoneOwners.put(phone, user.getUid());
            user.phoneNumber = phone;
        }
        return Tasks.forResult(new AuthResult());
    }

    public void addAuthStateListener(AuthStateListener listener) {
        listeners.add(listener);
        post(listener);
    }

    public void removeAuthStateListener(AuthStateListener listener) {
        listeners.remove(listener);
    }

    private void setCurrentUser(FirebaseUser user) {
        synchronized (this) {
            currentUser = user;
        }
        for (AuthStateListener listener : listeners) post(listener);
    }

    private void post(AuthStateListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onAuthStateChanged(this));
    }

    private static boolean isOffline() {
        ConnectivityManager manager = (ConnectivityManager) FirebaseApp.getInstance()
                .getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info == null || !info.isConnected();
    }

    /**
     * Firebase reports this as FirebaseNetworkException, a subclass; here it is a plain
     * FirebaseException.
     */
    private static FirebaseException networkError() {
        return new FirebaseException("A network error has occurred");
    }

    private static String newUid() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 28);
    }

    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }
}
