package com.calrevel.splashad;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Whether the user has accepted the policy, kept in the app's preferences so that any context
 * (a screen, a receiver) reads the same answer.
 */
public class SplashAdUtils {

    private static final String PREFS = "calrevel_splash";
    private static final String KEY_POLICY_ACCEPTED = "policy_accepted";

    private final SharedPreferences prefs;

    private SplashAdUtils(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static SplashAdUtils getInstance(Context context) {
        return new SplashAdUtils(context);
    }

    public boolean isPolicyAccepted() {
        return prefs.getBoolean(KEY_POLICY_ACCEPTED, false);
    }

    public void setPolicyAccepted(boolean accepted) {
        prefs.edit().putBoolean(KEY_POLICY_ACCEPTED, accepted).apply();
    }
}
