// Stand-in for Google Play services' ResolvableApiException (play-services-base): a failure the
// user can resolve through a screen that its PendingIntent starts. Play services is not served here.
package com.google.android.gms.common.api;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.IntentSender;

public class ResolvableApiException extends Exception {
    private final PendingIntent resolution;

    public ResolvableApiException(int statusCode, String message, PendingIntent resolution) {
        super(statusCode + ": " + message);
        this.resolution = resolution;
    }

    /**
     * Starts the resolution screen; its answer comes back to activity.onActivityResult with
     * requestCode.
     */
    public void startResolutionForResult(Activity activity, int requestCode)
            throws IntentSender.SendIntentException {
        activity.startIntentSenderForResult(resolution.getIntentSender(), requestCode, null, 0, 0, 0);
    }
}
