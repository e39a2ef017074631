/*
 * Saves one detected activity per tag in a private SharedPreferences file as two ints, type and
 * confidence, under keys built from the tag; loadActivity rebuilds a DetectedActivity from them.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.location.DetectedActivity;

public class ActivityStore {

    private static final String KEY_PREFIX = ActivityStore.class.getCanonicalName() + ".KEY";
    private SharedPreferences prefs;

    public ActivityStore(Context context) {
        prefs = context.getSharedPreferences("ACTIVITY_STORE", Context.MODE_PRIVATE);
    }

    public void saveActivity(String tag, DetectedActivity detectedActivity) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(buildKey(tag, "ACTIVITY"), detectedActivity.getType());
        editor.putInt(buildKey(tag, "CONFIDENCE"), detectedActivity.getConfidence());
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // following loadActivity already sees them.
        editor.apply();
    }

    public DetectedActivity loadActivity(String tag) {
        // Returns null unless both keys exist, so a tag that was never saved reads as absent
        // rather than as UNKNOWN with confidence 0.
        if (prefs != null && prefs.contains(buildKey(tag, "ACTIVITY"))
                && prefs.contains(buildKey(tag, "CONFIDENCE"))) {
            int activityType = prefs.getInt(buildKey(tag, "ACTIVITY"), DetectedActivity.UNKNOWN);
            int confidence = prefs.getInt(buildKey(tag, "CONFIDENCE"), 0);
            return new DetectedActivity(activityType, confidence);
        } else {
            return null;
        }
    }

    private String buildKey(String tag, String key) {
        // For tag "last" and key "ACTIVITY" this gives "unnamed.ActivityStore.KEY_last_ACTIVITY".
        return KEY_PREFIX + "_" + tag + "_" + key;
    }
}
