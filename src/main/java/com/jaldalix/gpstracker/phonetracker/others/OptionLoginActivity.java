/*
 * Offers two ways in: a sign-in button that routes to the right authentication or main screen, and
 * an anonymous option that signs in with Firebase, saves an anonymous profile remotely and
 * locally, then opens the main screen. The anonymous path chains signInAnonymously,
 * saveAnonymousProfile and then either the main screen or onAnonymousSaveFailed, sharing
 * progressDialog across those callbacks so that whichever step finishes can dismiss it.
 */
package com.jaldalix.gpstracker.phonetracker.others;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;

import butterknife.OnClick;

import com.jaldalix.gpstracker.phonetracker.R;
import com.jaldalix.gpstracker.phonetracker.authentication.ConfirmPhoneActivity;
import com.jaldalix.gpstracker.phonetracker.authentication.EnterNameActivity;
import com.jaldalix.gpstracker.phonetracker.authentication.LoginActivity;
import com.jaldalix.gpstracker.phonetracker.base.BaseActivity;
import com.jaldalix.gpstracker.phonetracker.main.MainActivity;
import com.google.firebase.auth.FirebaseAuth;

import unnamed.Analytics;
import unnamed.AndroidUtils;
import unnamed.NetworkUtils;
import unnamed.AppPreferences;
import unnamed.LoadingDialog;
import unnamed.ResultCallback;
import unnamed.UserDatabase;
import unnamed.UserInfo;

public class OptionLoginActivity extends BaseActivity {

  private String LOG_TAG = "===Op";

  /**
   * Assigned in onCreate; the anonymous button depends on it, so its clicks must come after
   * creation.
   */
  private FirebaseAuth firebaseAuth;
  private LoadingDialog progressDialog;

  @OnClick(R.id.r_) void clickLogin() {
    Analytics.getInstance().logEvent("USER_SIGN_IN");
    Class firstScreen = LoginActivity.class;
    Intent extras = new Intent();
    String uid = UserDatabase.getInstance().getCurrentUid();
    AppPreferences appPreferences = AppPreferences.getInstance(this);
    String name = appPreferences.getDeviceUserPhone();
    // With no uid, LoginActivity stays the target unless AndroidUtils.shouldRefresh returns false,
    // which sends the user to ConfirmPhoneActivity with the temporary login number; with a uid but
    // an empty stored device user phone, EnterNameActivity gets the device phone; otherwise
    // MainActivity. extras only carries values to copy into the real intent.
    if (TextUtils.isEmpty(uid)) {
      if (!AndroidUtils.shouldRefresh(this)) {
        firstScreen = ConfirmPhoneActivity.class;
        extras.putExtra("phone_number", appPreferences.getLoginPhoneNumberTemp());
      }
    } else if (TextUtils.isEmpty(name)) {
      firstScreen = EnterNameActivity.class;
      extras.putExtra("phone_number", appPreferences.getDevicePhone());
    } else {
      firstScreen = MainActivity.class;
    }
    Intent intent = new Intent(this, firstScreen);
    intent.putExtras(extras);
    startActivity(intent);
    finish();
  }

  @OnClick(R.id.qo) void clickExperience() {
    Analytics.getInstance().logEvent("USER_ANONYMOUS");
    progressDialog = AndroidUtils.createLoadingDialog(this);
    progressDialog.show();
    // The listener is scoped to this activity, so it is removed if the activity stops before the
    // task completes; on failure the network check only chooses which toast text is shown.
    firebaseAuth.signInAnonymously().addOnCompleteListener(this, task -> {
      if (task.isSuccessful()) {
        saveAnonymousProfile();
      } else {
        if (progressDialog != null && progressDialog.isShowing()) {
          AndroidUtils.dismissDialog(progressDialog);
        }
        if (!NetworkUtils.isNetworkAvailable(this))
          AndroidUtils.showToast(this, getString(R.string.iq));
        else
          AndroidUtils.showToast(this, getString(R.string.jl));
      }
    });
  }

  // Stores the anonymous profile and opens the main screen
  private void saveAnonymousProfile() {
    UserInfo userInfo = new UserInfo("avatar_2", "Anonymous", "Anonymous");
    UserDatabase.getInstance().setUserInfo(UserDatabase.getInstance().getCurrentUid(), userInfo, new ResultCallback<Boolean>() {
      @Override
      public void onSuccess(Boolean isSuccess) {
        if (isSuccess) {
          AppPreferences appPreferences = AppPreferences.getInstance(OptionLoginActivity.this);
          UserInfo userInfo = appPreferences.getUserInfo();
          userInfo.name = "Anonymous";
          userInfo.avatar = "avatar_2";
          // Writing "Anonymous" as the device user phone makes the non-empty check here and in
          // SplashActivity's routing pass, so later launches go straight to MainActivity while a
          // uid exists.
          appPreferences.setDeviceUserPhone("Anonymous");
          appPreferences.setUserInfo(userInfo);

          if (progressDialog != null && progressDialog.isShowing()) {
            AndroidUtils.dismissDialog(progressDialog);
          }
          startActivity(new Intent(OptionLoginActivity.this, MainActivity.class));
          finish();
        } else {
          onAnonymousSaveFailed();
        }
      }

      @Override
      public void onFailure() {
        onAnonymousSaveFailed();
      }
    });
  }

  // Hides the loading dialog and shows an error message
  private void onAnonymousSaveFailed() {
    // Called for both a false result and onFailure of the database write, so either outcome ends
    // with the dialog gone and the same error toast.
    if (progressDialog != null) {
      AndroidUtils.dismissDialog(progressDialog);
    }
    AndroidUtils.showToastRes(OptionLoginActivity.this, R.string.ar);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    firebaseAuth = FirebaseAuth.getInstance();
  }

  @Override protected int getLayoutResId() {
    return R.layout.ah;
  }

  @Override protected Toolbar getToolbar() {
    return null;
  }
}
