/*
 * Handles Wi-Fi scan broadcasts at most once a minute, timed by its own PreferenceStore key. After
 * that, it schedules the same location work as LocationReceiver unless policy or login is missing.
 */
package com.jaldalix.gpstracker.phonetracker.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.PreferenceStore;
import unnamed.BackgroundTasks;
import unnamed.TimeUtils;

public class WifiScanReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        PreferenceStore pref = PreferenceStore.getInstance(context);
        long lastTs = pref.getLong("wifiscan", 0);

        // Handle at most one broadcast per minute.
        if (TimeUtils.isWithin(lastTs, 60 * 1000)) {
            return;
        }

        // Stored before the policy check, so a broadcast that is turned down still resets the
        // one-minute window.
        pref.putLong("wifiscan", System.currentTimeMillis());

        if(BackgroundTasks.isPolicyOrLoginMissing(context)) {
            return;
        }

        BackgroundTasks.scheduleLocationWork("WifiScanReceiver");
    }

}
