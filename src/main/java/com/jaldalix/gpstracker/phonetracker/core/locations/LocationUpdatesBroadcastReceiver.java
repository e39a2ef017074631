/*
 * Turns each location batch delivered to this receiver into one history update. Broadcasts of
 * another action, or without a location result, are dropped.
 */
package com.jaldalix.gpstracker.phonetracker.core.locations;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.google.android.gms.location.LocationResult;

import unnamed.LocationHistoryController;

/**
 * Receives the batched background updates that LocationTracker.startSystemUpdates requests and
 * hands the newest location of each batch to the history.
 */
public class LocationUpdatesBroadcastReceiver extends BroadcastReceiver {

    public static final String ACTION_PROCESS_UPDATES =
            "com.jaldalix.gpstracker.phonetracker.receiver.action.PROCESS_UPDATES";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ACTION_PROCESS_UPDATES.equals(intent.getAction())) return;
        if (!LocationResult.hasResult(intent)) return;
        // getLastLocation is the newest fix of the batch; the older fixes in it are not recorded.
        Location location = LocationResult.extractResult(intent).getLastLocation();
        if (location == null) return;
        // The receiver's context is valid only during onReceive, so the long-lived application
        // context is what the controller receives.
        LocationHistoryController.getInstance(context.getApplicationContext()).onLocationChanged(location);
    }
}
