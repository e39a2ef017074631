// Stand-in for Google Play services' ActivityRecognition (play-services-location): hands out the
// activity recognition client.
package com.google.android.gms.location;

import android.content.Context;

public class ActivityRecognition {
    private ActivityRecognition() {
    }

    public static ActivityRecognitionClient getClient(Context context) {
        return new ActivityRecognitionClient(context);
    }
}
