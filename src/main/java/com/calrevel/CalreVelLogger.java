/*
 * Sends named events to Firebase Analytics and also writes each one to logcat. One instance is
 * created lazily by the first getInstance call, and later calls return it whatever context they
 * pass. The String overload adds time fields and an optional message to every event, and the
 * one-argument log goes through it.
 */
package com.calrevel;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@SuppressWarnings("WeakerAccess")
public final class CalreVelLogger {

    private static CalreVelLogger instance;
    private FirebaseAnalytics analytics;
    private static final String TAG = "CalreVelLogger";

    private CalreVelLogger(Context context) {
        this.analytics = FirebaseAnalytics.getInstance(context);
    }

    public static CalreVelLogger getInstance(Context context) {
        if (instance == null) {
            // Only the first caller's context is used to obtain the FirebaseAnalytics instance.
            instance = new CalreVelLogger(context);
        }

        return instance;
    }

    public void log(String event) {
        // Routed through the String overload with an empty message, so the event still gets the
        // time fields but no message key.
        this.log(event, "");
    }

    public void log(String event, Bundle param) {
        Log.i(TAG, "log: " + event);
        if (param != null) {
            this.analytics.logEvent(event, param);
        } else {
            this.analytics.logEvent(event, null);
        }

    }

    public void log(String event, String message) {
        Bundle param = new Bundle();

        long currentTimestamp = System.currentTimeMillis();
        param.putLong("time_long", currentTimestamp);
        // Pattern gives hours:minutes:seconds followed by day-month-year, formatted in the
        // device's default locale.
        param.putString("time_string", new SimpleDateFormat("HH:mm:ss dd-MM-yyyy", Locale.getDefault()).format(new Date(currentTimestamp)));

        String log = "log: " + event;
        // The message key and the logcat suffix are added only for a non-null, non-empty message.
        if (!TextUtils.isEmpty(message)) {
            log += " | message=" + message;
            param.putString("message", message);
        }

        Log.i(TAG, log);

        this.analytics.logEvent(event, param);
    }

}
