package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

/**
 * Keeps the last Location for each tag in the "LOCATION_STORE" preferences file, like
 * ActivityStore does for activities.
 */
public class LocationStore {

    private static final String KEY_PREFIX = LocationStore.class.getCanonicalName() + ".KEY";
    private final SharedPreferences prefs;

    public LocationStore(Context context) {
        prefs = context.getSharedPreferences("LOCATION_STORE", Context.MODE_PRIVATE);
    }

    public void save(String tag, Location location) {
        // Coordinates are stored as raw double bits so they read back exactly.
        prefs.edit()
                .putString(buildKey(tag, "PROVIDER"), location.getProvider())
                .putLong(buildKey(tag, "LATITUDE"), Double.doubleToRawLongBits(location.getLatitude()))
                .putLong(buildKey(tag, "LONGITUDE"), Double.doubleToRawLongBits(location.getLongitude()))
                .putFloat(buildKey(tag, "ACCURACY"), location.getAccuracy())
                .putLong(buildKey(tag, "TIME"), location.getTime())
                .apply();
    }

    /**
     * Null until a location was saved under the tag.
     */
    public Location getLocation(String tag) {
        if (!prefs.contains(buildKey(tag, "LATITUDE"))) {
            return null;
        }
        Location location = new Location(prefs.getString(buildKey(tag, "PROVIDER"), tag));
        location.setLatitude(Double.longBitsToDouble(prefs.getLong(buildKey(tag, "LATITUDE"), 0)));
        location.setLongitude(Double.longBitsToDouble(prefs.getLong(buildKey(tag, "LONGITUDE"), 0)));
        location.setAccuracy(prefs.getFloat(buildKey(tag, "ACCURACY"), 0));
        location.setTime(prefs.getLong(buildKey(tag, "TIME"), 0));
        return location;
    }

    private String buildKey(String tag, String key) {
        return KEY_PREFIX + "_" + tag + "_" + key;
    }
}
