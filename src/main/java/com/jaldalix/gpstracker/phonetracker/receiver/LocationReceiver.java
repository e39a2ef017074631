/*
 * On each broadcast, records the time in PreferenceStore and returns if the last handled broadcast
 * was under a minute ago. Otherwise, unless policy or login is missing, it schedules background
 * location work.
 */
package com.jaldalix.gpstracker.phonetracker.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.PreferenceStore;
import unnamed.BackgroundTasks;
import unnamed.TimeUtils;

public class LocationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        PreferenceStore pref = PreferenceStore.getInstance(context);
        long lastTs = pref.getLong("location_receiver", 0);

        // Handle at most one broadcast per minute.
        if (TimeUtils.isWithin(lastTs, 60 * 1000)) {
            return;
        }

        // Written before the policy check, so a rejected broadcast still starts the one-minute
        // window.
        pref.putLong("location_receiver", System.currentTimeMillis());

        if(BackgroundTasks.isPolicyOrLoginMissing(context)) {
            return;
        }

        // The string tags which receiver asked for the work.
        BackgroundTasks.scheduleLocationWork("LocationReceiver");
    }
}
