/*
 * Verifies the number passed as "phone_number" with an SMS code through Firebase phone auth, then
 * routes the user onward. onCreate either sends a new code or resumes a 30-second resend countdown
 * from the stored request time, depending on AndroidUtils.shouldRefresh. Verification callbacks
 * fill in the PIN and store the verification id the entered PIN is checked against. On confirm,
 * the credential is linked to the signed-in user if there is one, or used to sign in, and success
 * loads UserInfo to open the name-entry or main screen. A link collision locks the PIN input and
 * offers re-login.
 */
package com.jaldalix.gpstracker.phonetracker.authentication;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alimuzaffar.lib.pin.PinEntryEditText;
import com.jaldalix.gpstracker.phonetracker.R;
import com.jaldalix.gpstracker.phonetracker.base.BaseActivity;
import com.jaldalix.gpstracker.phonetracker.main.MainActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.FirebaseAuthUserCollisionException;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import unnamed.AndroidUtils;
import unnamed.Analytics;
import unnamed.AppLogger;
import unnamed.AppPreferences;
import unnamed.BackgroundTasks;
import unnamed.LoadingDialog;
import unnamed.ResultCallback;
import unnamed.UserDatabase;
import unnamed.UserInfo;

public class ConfirmPhoneActivity extends BaseActivity {

    @BindView(R.id.pn)
    Toolbar toolbar;
    @BindView(R.id.qi)
    TextView tvConfirmRetry;
    @BindView(R.id.sg)
    TextView tvToolbarTitle;
    @BindView(R.id.qh)
    TextView tvConfirmPhoneInputLabel;
    @BindView(R.id.fh)
    PinEntryEditText edPinEntry;
    @BindView(R.id.ce)
    TextView btConfirmNext;
    @BindView(R.id.rt)
    TextView tvRetryContent;
    @BindView(R.id.rr)
    TextView tvReLogin;
    @BindView(R.id.ka)
    View layoutResendCode;

    private FirebaseAuth auth;
    private FirebaseAuth.AuthStateListener authListener;
    /**
     * Written by authListener with the signed-in user's id.
     */
    private String uid;
    /**
     * Set in onCodeSent. It is null until the first code is sent, and a resend replaces it, so the
     * entered PIN is always checked against the latest request.
     */
    private String verificationId;
    private String phoneNumber;
    /**
     * Each startResendCountdown replaces this; resetResendState and onDestroy cancel it.
     */
    private CountDownTimer resendTimer;
    /**
     * A new dialog is created on each confirm attempt.
     */
    private LoadingDialog progressDialog;

    /**
     * Set when linking finds the number on another account; it makes goBackToLogin sign out.
     */
    private boolean collisionDetected;

    private PhoneAuthProvider.OnVerificationStateChangedCallbacks
            verificationCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

        @Override
        public void onVerificationCompleted(PhoneAuthCredential credential) {
            // help to auto set value for PIN input
            edPinEntry.setText(credential.getSmsCode());
            // Auto-verification also stops the countdown and re-enables resending.
            resetResendState();
        }

        @Override
        public void onVerificationFailed(FirebaseException e) {
            AndroidUtils.showToastRes(ConfirmPhoneActivity.this, R.string.h0);
            // On failure the resend link is made available again at once.
            resetResendState();
        }

        @Override
        public void onCodeSent(String s, PhoneAuthProvider.ForceResendingToken forceResendingToken) {
            super.onCodeSent(s, forceResendingToken);
            verificationId = s;
        }
    };

    @Override
    protected int getLayoutResId() {
        return R.layout.a5;
    }

    @Override
    protected Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initAuth();
        try {
            phoneNumber = getIntent().getStringExtra("phone_number");
            long requestAuthTime = AppPreferences.getInstance(this).getRequestAuthCodeTime();
            // differenceTime is the milliseconds since the last code request. resetResendState
            // stores 0, which makes this difference the full current epoch time.
            long differenceTime = System.currentTimeMillis() - requestAuthTime;
            if (AndroidUtils.shouldRefresh(this)) {
                sendVerificationCode(phoneNumber);
            } else {
                // A request made 12 s ago gives 30000 - 12000 = 18000 ms left. When over 30 s have
                // passed, the value is negative, and CountDownTimer.start then calls onFinish at
                // once, which re-enables resending.
                long remainTimeValue = 30000 - differenceTime;
                startResendCountdown(remainTimeValue);
            }
        } catch (Exception ignored) {
            // An exception finishes the activity, but initViews below still runs in this call.
            finish();
        }
        initViews();
    }

    @Override
    public void onBackPressed() {
        goBackToLogin();
    }

    /**
     * Hides and disables the retry link, then counts down in one-second ticks until
     * resetResendState shows it again.
     */
    private void startResendCountdown(long millisFuture) {
        Log.i("===C", "countDownResentTimeOut: " + millisFuture);
        tvConfirmRetry.setEnabled(false);
        tvConfirmRetry.setVisibility(View.GONE);
        // show countdown
        resendTimer = new CountDownTimer(millisFuture, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division floors the value, so 29500 ms remaining shows as 29.
                int seconds = (int) (millisUntilFinished / 1000);
                tvConfirmRetry.setText(String.valueOf(seconds));
                tvRetryContent.setText(AndroidUtils.fromHtml(String.format(getString(R.string.h6), String.valueOf(seconds))));
            }

            @Override
            public void onFinish() {
                resetResendState();
            }
        };
        resendTimer.start();
    }

    /**
     * Makes resending available again, stops any running countdown and stores a request time of 0.
     */
    private void resetResendState() {
        tvConfirmRetry.setEnabled(true);
        tvConfirmRetry.setVisibility(View.VISIBLE);
        tvRetryContent.setText(R.string.gz);
        if (resendTimer != null) {
            resendTimer.cancel();
        }
        AppPreferences.getInstance(this).setRequestAuthCodeTime(0L);
        updateResendLabel();
    }

    private void updateResendLabel() {
        tvConfirmRetry.setText(AndroidUtils.fromHtml(getString(R.string.gw)));
    }

    private void initAuth() {
        auth = FirebaseAuth.getInstance();
        // Keeps uid in step with the signed-in user. onSignInSuccess reads the uid of the user the
        // sign-in has just set, as this listener may not have run yet.
        authListener = auth -> {
            FirebaseUser firebaseUser = auth.getCurrentUser();
            if (firebaseUser != null) {
                setUid(firebaseUser.getUid());
            } else {
                onAuthSignedOut();
            }
        };
    }

    private void onAuthSignedOut() {
    }

    private void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Starts the 30 s countdown and records the request time before calling Firebase, so reopening
     * the screen can resume the countdown. The 30-second timeout matches it, and the Activity
     * overload ties the callbacks to this activity's lifecycle.
     */
    private void sendVerificationCode(String phoneNumber) {
        startResendCountdown(30000L);
        AppPreferences.getInstance(this).setRequestAuthCodeTime(System.currentTimeMillis());
        PhoneAuthProvider.getInstance().verifyPhoneNumber(
                phoneNumber, 30, TimeUnit.SECONDS, this, verificationCallbacks);
    }

    @OnClick(R.id.qi)
    void onTextConfirmRetryClicked() {
        // The reset first cancels the old timer, because startResendCountdown replaces resendTimer
        // without cancelling the previous one.
        resetResendState();
        sendVerificationCode(phoneNumber);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The auth listener is added in onStart and onResume and removed in onPause and onStop, so
        // it only runs while the screen is showing.
        auth.addAuthStateListener(authListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        auth.addAuthStateListener(authListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        auth.removeAuthStateListener(authListener);
    }

    @Override
    protected void onStop() {
        super.onStop();
        auth.removeAuthStateListener(authListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AndroidUtils.dismissDialog(progressDialog);
        if (resendTimer != null) {
            resendTimer.cancel();
        }
        EventBus.getDefault().unregister(this);
    }

    private void initViews() {
        updateResendLabel();
        tvToolbarTitle.setText(R.string.c4);
        tvConfirmRetry.setText(AndroidUtils.fromHtml(getString(R.string.gw)));
        // String h6 formats the countdown seconds, and gy formats the phone number.
        tvConfirmPhoneInputLabel.setText(String.format(getString(R.string.gy), phoneNumber));
        edPinEntry.setCursorVisible(true);
        edPinEntry.setTextColor(AndroidUtils.getColorCompat(this, R.color.b_));
        // A completed PIN triggers verification automatically, on the same path as the confirm
        // button.
        edPinEntry.setOnPinEnteredListener(str -> verifyEnteredCode());
        // link the PIN input with the confirm button
        AndroidUtils.linkButtonToText(this, btConfirmNext, edPinEntry);
    }

    @OnClick(R.id.rr)
    void clickReLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        FirebaseAuth.getInstance().signOut();
        finish();
    }

    @OnClick(R.id.ce)
    void onButtonConfirmClicked() {
        verifyEnteredCode();
    }

    /**
     * Returns quietly when there is no network. Any exception while building the credential, such
     * as one from a missing verification id, shows the code error and clears the PIN.
     */
    private void verifyEnteredCode() {
        try {
            if (!AndroidUtils.ensureNetworkAvailable(this)) {
                return;
            }
            String code = edPinEntry.getText().toString();
            PhoneAuthCredential credential = PhoneAuthProvider.getCredential(verificationId, code);
            linkOrSignIn(credential);
        } catch (Exception e) {
            e.printStackTrace();
            showVerificationFailed();
        }
    }

    private void linkOrSignIn(PhoneAuthCredential credential) {
        // Failure paths dismiss this dialog; on success it stays open until onDestroy dismisses
        // it.
        progressDialog = AndroidUtils.createLoadingDialog(this);
        progressDialog.show();
        FirebaseUser currentUser = auth.getCurrentUser();
        // A user who is already signed in keeps their uid and has the phone credential linked to
        // it. Otherwise the credential signs in directly.
        if (currentUser != null) {
            AppLogger.info("===C", "====== link credential");
            linkCredential(credential, currentUser);
        } else {
            signInWithCredential(credential);
        }
    }

    private void linkCredential(PhoneAuthCredential credential, FirebaseUser currentUser) {
        if (currentUser == null) {
            return;
        }
        currentUser.linkWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            onSignInSuccess();
                        } else if (task.getException() instanceof FirebaseAuthUserCollisionException) {
                            Toast.makeText(ConfirmPhoneActivity.this, getString(R.string.c3) + phoneNumber, Toast.LENGTH_LONG).show();
                            collisionDetected = true;
                            tvReLogin.setVisibility(View.VISIBLE);
                            edPinEntry.setText("");
                            edPinEntry.setClickable(false);
                            edPinEntry.setFocusable(false);
                            layoutResendCode.setVisibility(View.INVISIBLE);
                            AndroidUtils.dismissDialog(progressDialog);
                        } else if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
                            showVerificationFailed();
                        } else {
                            AndroidUtils.dismissDialog(progressDialog);
                            AndroidUtils.showToastRes(ConfirmPhoneActivity.this, R.string.jl);
                        }
                    }
                });
    }

    private void signInWithCredential(PhoneAuthCredential credential) {
        auth.signInWithCredential(credential)
                .addOnCompleteListener(this, task -> {
                    if (task.isSuccessful()) {
                        onSignInSuccess();
                    } else {
                        // A failed task carries the cause, which decides between the code error
                        // and the general sign-in failure.
                        Exception exception = task.getException();
                        // Only invalid-credential failures clear the PIN and show the code error.
                        // Other failures keep the PIN and say the sign-in failed.
                        if (exception instanceof FirebaseAuthInvalidCredentialsException) {
                            exception.printStackTrace();
                            showVerificationFailed();
                        } else {
                            AndroidUtils.dismissDialog(progressDialog);
                            AndroidUtils.showToastRes(this, R.string.jl);
                        }
                    }
                });
    }

    private void onSignInSuccess() {
        AppPreferences pref = AppPreferences.getInstance(this);
        // The phone is stored before the lookup, so it is saved even if the lookup fails.
        pref.setDevicePhone(phoneNumber);
        UserDatabase.getInstance()
                .getUserInfo(auth.getCurrentUser().getUid(), new ResultCallback<UserInfo>() {
                    @Override
                    public void onSuccess(UserInfo info) {
                        // Location work is scheduled after each successful lookup, whichever
                        // screen comes next.
                        BackgroundTasks.scheduleLocationWork("Confirm");
                        Intent intent = new Intent(ConfirmPhoneActivity.this, EnterNameActivity.class);
                        // With no stored record, EnterNameActivity gets only the phone number.
                        if (info == null) {
                            intent.putExtra("phone_number", phoneNumber);
                        } else {
                            // A record whose phone is "Anonymous" in any case goes to
                            // EnterNameActivity with phone, avatar and name prefilled.
                            if (info.phone.equalsIgnoreCase("Anonymous")) {
                                Analytics.getInstance().logEvent("CHANGE_ANONYMOUS_TO_SIGN_IN");
                                // store this phone
                                intent.putExtra("phone_number", phoneNumber);
                                intent.putExtra("avatar_name", info.avatar);
                                intent.putExtra("user_name", info.name);
                                pref.setDevicePhone(phoneNumber);
                            } else {
                                // A complete record is saved locally and MainActivity opens
                                // instead of name entry.
                                saveUserInfo(info, pref);
                                intent = new Intent(ConfirmPhoneActivity.this, MainActivity.class);
                            }
                        }
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onFailure() {
                        showVerificationFailed();
                    }
                });
    }

    private void saveUserInfo(UserInfo value, AppPreferences pref) {
        // The record's name goes to setDeviceUserPhone, and its phone replaces the one stored in
        // onSignInSuccess.
        pref.setDeviceUserPhone(value.name);
        pref.setDevicePhone(value.phone);
        pref.setUserInfo(value);
    }

    /**
     * Shared by invalid codes, credential-building errors and failed user lookups.
     */
    private void showVerificationFailed() {
        AndroidUtils.dismissDialog(progressDialog);
        AndroidUtils.showToastRes(this, R.string.c2);
        edPinEntry.setText("");
    }

    private void goBackToLogin() {
        // Only after a collision does going back sign out; otherwise the current Firebase user
        // stays signed in.
        if (collisionDetected) {
            FirebaseAuth.getInstance().signOut();
        }
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }
}
