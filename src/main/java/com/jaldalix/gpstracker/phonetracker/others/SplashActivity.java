/*
 * Runs the app's splash and policy screen on top of JSplashActivity with ads turned off, and
 * decides which screen follows it. getSplashActivityConfig builds the config, including the next
 * intent from getNextIntent, which routes by first-open state, the current uid, the
 * accept_experience flag, policy acceptance and the stored device user phone. acceptPolicy adds an
 * analytics event and an action registration after the base acceptance step.
 */
package com.jaldalix.gpstracker.phonetracker.others;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.calrevel.splashad.JSplashActivity;
import com.calrevel.splashad.SplashActivityConfigs;
import com.calrevel.splashad.SplashAd;
import com.calrevel.splashad.SplashAdUtils;
import com.calrevel.splashad.SplashType;
import com.jaldalix.gpstracker.phonetracker.R;
import com.jaldalix.gpstracker.phonetracker.authentication.EnterNameActivity;
import com.jaldalix.gpstracker.phonetracker.authentication.LoginActivity;
import com.jaldalix.gpstracker.phonetracker.boarding.OnBoardingActivity;
import com.jaldalix.gpstracker.phonetracker.main.MainActivity;

import unnamed.Analytics;
import unnamed.AppLinks;
import unnamed.AppPreferences;
import unnamed.PreferenceStore;
import unnamed.SplashInitializer;
import unnamed.UserDatabase;

public class SplashActivity extends JSplashActivity {

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    TextView policyView = findViewById(R.id.rp);

    // Failures while binding the policy text are printed and swallowed, so the splash still shows.
    try {
      SplashInitializer.getInstance().bindPolicyView(this, policyView);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override public int onLayout() {
    return R.layout.au;
  }

  @Override public boolean useTemplateLayout() {
    return false;
  }

  @Override public void initMobvistaSDK() {
    // do not init mobvista sdk

  }

  @Override public SplashActivityConfigs getSplashActivityConfig() {
    SplashAd.Builder splash = new SplashAd.Builder(this).setSplashTypeShow(
        SplashType.SKIP_AD.getValue())
        .setAppNameColor(R.color.b_)
        .setAppName(getString(R.string.b2))
        .setAppIconResourceId(R.mipmap.ic_launcher)
        .setButtonState(SplashAd.ButtonState.VISIBLE.getValue());
    // The same id serves as both the policy-accept button and the call-to-action view; the next
    // intent is built when this config is requested, using the state at that moment.
    return new SplashActivityConfigs(this).setAppLogo(R.id.ig)
        .setAppSlogan(R.id.q9)
        .setBtnAcceptPolicy(R.id.cx)
        .setContainer(R.id.k1)
        .setViewShowPolicy(R.id.rp)
        .setEnableDefaultAnimation(true)
        .setCtaView(R.id.cx)
        .useTemplatePolicyContent(false)
        .setNextActivityIntent(getNextIntent())
        .setEnableAd(false)
        .setAdConfigs(splash);
  }

  @Override protected boolean isFirstOpen() {
    return AppPreferences.getInstance(this).isFirstOpen();
  }

  private Intent getNextIntent() {
    Intent extras = new Intent();
    Class nextActivity;
    String uid = UserDatabase.getInstance().getCurrentUid();
    AppPreferences appPreferences = AppPreferences.getInstance(this);
    String name = appPreferences.getDeviceUserPhone();
    if (isFirstOpen()) {
      nextActivity = OnBoardingActivity.class;
    } else if (TextUtils.isEmpty(uid)) {
      // Without a uid, the first launch that finds the policy accepted and the flag unset stores
      // accept_experience and shows OptionLoginActivity; every later such launch, and any launch
      // with the policy not accepted, goes to LoginActivity. For example, the first run after
      // onboarding offers anonymous use, and the next run goes straight to login.
      if (PreferenceStore.getInstance(this).getBoolean("accept_experience", false)
          || !SplashAdUtils.getInstance(this).isPolicyAccepted()) {
        nextActivity = LoginActivity.class;
      } else {
        PreferenceStore.getInstance(this).putBoolean("accept_experience", true);
        nextActivity = OptionLoginActivity.class;
      }
    } else if (TextUtils.isEmpty(name)) {
      nextActivity = EnterNameActivity.class;
      extras.putExtra("phone_number", appPreferences.getDevicePhone());
    } else {
      nextActivity = MainActivity.class;
    }
    Intent intent = new Intent(SplashActivity.this, nextActivity);
    intent.putExtras(extras);
    return intent;
  }

  protected void acceptPolicy() {
    // Base acceptance runs first, and only then are the first-open analytics event and the
    // send-sos action registered.
    super.acceptPolicy();
    Analytics.getInstance().logEvent("USER_FIRST_OPEN_APP");
    AppLinks.registerAction(this, "send-sos");
  }

  @Override public void doShowPolicy() {

  }
}
