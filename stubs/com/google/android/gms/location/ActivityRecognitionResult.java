// Stand-in for Google Play services' ActivityRecognitionResult (play-services-location): the
// activities detected at one time, most probable first. A delivery carries it as the intent extra
// "com.google.android.location.internal.EXTRA_ACTIVITY_RESULT", which hasResult and extractResult
// read.
package com.google.android.gms.location;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Like the Play services class, it rejects a null or empty activity list and keeps an unmodifiable
 * copy. Unlike that class, which is a SafeParcelable, it writes its own parcel layout, read back
 * by CREATOR in the same order.
 */
public class ActivityRecognitionResult implements Parcelable {
    static final String EXTRA_ACTIVITY_RESULT = "com.google.android.location.internal.EXTRA_ACTIVITY_RESULT";

    private final List<DetectedActivity> probableActivities;
    private final long time;
    private final long elapsedRealtimeMillis;

    /**
     * probableActivities are sorted most probable first.
     */
    public ActivityRecognitionResult(List<DetectedActivity> probableActivities, long time,
                                     long elapsedRealtimeMillis) {
        if (probableActivities == null || probableActivities.isEmpty()) {
            throw new IllegalArgumentException("Must have at least 1 detected activity");
        }
        this.probableActivities = Collections.unmodifiableList(new ArrayList<>(probableActivities));
        this.time = time;
        this.elapsedRealtimeMillis = elapsedRealtimeMillis;
    }

    public static boolean hasResult(Intent intent) {
        return intent != null && intent.hasExtra(EXTRA_ACTIVITY_RESULT);
    }

    /**
     * Null when the intent carries no result.
     */
    public static ActivityRecognitionResult extractResult(Intent intent) {
        if (!hasResult(intent)) {
            return null;
        }
        return intent.getParcelableExtra(EXTRA_ACTIVITY_RESULT);
    }

    public DetectedActivity getMostProbableActivity() {
        return probableActivities.get(0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(probableActivities.size());
        for (DetectedActivity activity : probableActivities) {
            dest.writeInt(activity.getType());
            dest.writeInt(activity.getConfidence());
        }
        dest.writeLong(time);
        dest.writeLong(elapsedRealtimeMillis);
    }

    public static final Creator<ActivityRecognitionResult> CREATOR = new Creator<ActivityRecognitionResult>() {
        @Override
        public ActivityRecognitionResult createFromParcel(Parcel source) {
            int size = source.readInt();
            List<DetectedActivity> activities = new ArrayList<>(size);
            for (int i = 0; i < size; i++) {
                activities.add(new DetectedActivity(source.readInt(), source.readInt()));
            }
            return new ActivityRecognitionResult(activities, source.readLong(), source.readLong());
        }

        @Override
        public ActivityRecognitionResult[] newArray(int size) {
            return new ActivityRecognitionResult[size];
        }
    };
}
