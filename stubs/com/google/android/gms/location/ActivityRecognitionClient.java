// Stand-in for Google Play services' ActivityRecognitionClient (play-services-location). The host
// has no motion classifier, so requests are accepted and kept, and no activity is ever detected.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

public class ActivityRecognitionClient {
    /**
     * The PendingIntents that asked for updates, per process as the services app keeps them.
     */
    private static final List<PendingIntent> REQUESTS = new ArrayList<>();

    ActivityRecognitionClient(Context context) {
    }

    public Task<Void> requestActivityUpdates(long detectionIntervalMillis, PendingIntent callbackIntent) {
        synchronized (REQUESTS) {
            REQUESTS.remove(callbackIntent);
            REQUESTS.add(callbackIntent);
        }
        return Tasks.forResult(null);
    }

    public Task<Void> removeActivityUpdates(PendingIntent callbackIntent) {
        synchronized (REQUESTS) {
            REQUESTS.remove(callbackIntent);
        }
        return Tasks.forResult(null);
    }
}
