package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.BatteryManager;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Device helpers: directions, reverse geocoding and the battery level.
 */
public class DeviceIdProvider {

    /**
     * Opens directions in a maps app. Both points are "lat,lng" strings.
     */
    public static void openDirections(Context context, String fromLatLng, String toLatLng) {
        Uri uri = Uri.parse("http://maps.google.com/maps?saddr=" + Uri.encode(fromLatLng)
                + "&daddr=" + Uri.encode(toLatLng));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Blocks while the geocoder answers, so callers off the UI thread are preferred. The keys are
     * number, street, area, city and country; parts the geocoder does not know are left out, and
     * no result gives an empty map.
     */
    public static Map<String, String> getAddress(Context context, double latitude, double longitude) {
        Map<String, String> result = new HashMap<>();
        try {
            List<Address> addresses = new Geocoder(context, Locale.getDefault()).getFromLocation(latitude, longitude, 1);
            if (addresses == null || addresses.isEmpty()) return result;
            Address address = addresses.get(0);
            putIfPresent(result, "number", address.getSubThoroughfare());
            putIfPresent(result, "street", address.getThoroughfare());
            putIfPresent(result, "area", address.getSubAdminArea());
            putIfPresent(result, "city", address.getLocality() != null ? address.getLocality() : address.getAdminArea());
            putIfPresent(result, "country", address.getCountryName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private static void putIfPresent(Map<String, String> map, String key, String value) {
        if (value != null) map.put(key, value);
    }

    /**
     * The charge in percent, or 0 when it is not known.
     */
    public static int getBatteryLevel(Context context) {
        Intent battery = context.getApplicationContext()
                .registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) return 0;
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        if (level < 0 || scale <= 0) return 0;
        return level * 100 / scale;
    }
}
