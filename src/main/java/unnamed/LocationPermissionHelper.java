package unnamed;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.jaldalix.gpstracker.phonetracker.main.MainActivity;

/**
 * The location permission flow of MainActivity: tracking starts once both permissions are
 * granted.
 */
public final class LocationPermissionHelper {
    private static final int REQUEST_LOCATION = 1;
    private static final String[] locationPermissions = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    public static void checkAndRequest(MainActivity activity) {
        if (hasPermissions(activity)) {
            activity.startLocationTracking();
            return;
        }
        ActivityCompat.requestPermissions(activity, locationPermissions, REQUEST_LOCATION);
    }

    /**
     * A denial the user can still be asked about again shows the settings prompt; one marked
     * "don't ask again" shows the dialog that leads to the app settings.
     */
    public static void handlePermissionResult(MainActivity activity, int requestCode, int[] grantResults) {
        if (requestCode != REQUEST_LOCATION) {
            return;
        }
        if (allGranted(grantResults)) {
            activity.startLocationTracking();
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(activity, locationPermissions[0])) {
            activity.showPermissionRationaleDialog();
        } else {
            activity.showPermissionDeniedDialog();
        }
    }

    private static boolean hasPermissions(MainActivity activity) {
        for (String permission : locationPermissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private static boolean allGranted(int[] grantResults) {
        if (grantResults.length == 0) return false;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }
}
