/*
 * Requests device location from the fused location provider in two modes. Foreground updates about
 * every 15 seconds go to a LocationCallback, which forwards the first location of each result to
 * the LocationReceiver given to startFusedUpdates. Background updates about every 10 minutes go by
 * broadcast to LocationUpdatesBroadcastReceiver through a PendingIntent that is rebuilt the same
 * way for start and stop. It also reads the last location saved in LocationStore and reports
 * whether the GPS and network providers are enabled.
 */
package unnamed;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import com.jaldalix.gpstracker.phonetracker.core.locations.LocationUpdatesBroadcastReceiver;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

public class LocationTracker {

    private Context context;

    private FusedLocationProviderClient fusedClient;
    private LocationReceiver systemCallback;
    private SystemLocationListener systemListener = new SystemLocationListener();
    /**
     * Set by startFusedUpdates and read on each fused result; stopFusedUpdates leaves it in place.
     */
    private LocationReceiver fusedCallback;
    private LocationStore locationStore;
    private LocationManager locationManager;
    private LocationCallback fusedLocationCallback = new LocationCallback() {

        @Override
        public void onLocationResult(LocationResult locationResult) {
            if (locationResult == null) {
                return;
            }
            // Only the first location of a batch is forwarded, and isChange is always true.
            Location location = locationResult.getLocations().get(0);
            if (fusedCallback != null) {
                fusedCallback.onLocationReceived(location, true);
            }
        }
    };

    public LocationTracker(Context context) {
        this.context = context.getApplicationContext();
        this.locationStore = new LocationStore(this.context);
        this.locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
        this.fusedClient = LocationServices.getFusedLocationProviderClient(this.context);
    }

    public void startFusedUpdates(LocationReceiver locationReceiver) {
        // Returns without requesting when AppLinks.needsRuntimePermission() is true and neither
        // fine nor coarse permission is granted; coarse alone is enough to go on.
        if (AppLinks.needsRuntimePermission()
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        fusedCallback = locationReceiver;
        LocationRequest locationRequest = new LocationRequest();
        // Intervals are in milliseconds: about every 15 s, never faster than every 5 s.
        locationRequest.setInterval(15000);
        locationRequest.setFastestInterval(5000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // A null Looper makes Play services deliver callbacks on the calling thread's Looper.
        fusedClient.requestLocationUpdates(locationRequest, fusedLocationCallback, null);
    }

    public void startSystemUpdates() {
        if (AppLinks.needsRuntimePermission()
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationRequest locationRequest = buildRequest();
        // Registering a PendingIntent lets updates arrive by broadcast even when no callback
        // object is alive.
        fusedClient.requestLocationUpdates(locationRequest, createPendingIntent(context));
    }

    public void stopSystemUpdates() {
        // Removal matches the registration because createPendingIntent builds an intent with the
        // same component, the same action and request code 0.
        fusedClient.removeLocationUpdates(createPendingIntent(context));
    }

    private LocationRequest buildRequest() {
        LocationRequest locationRequest = new LocationRequest();
        // 10 * 60 * 1000 = 600000 ms, so about one update every 10 minutes, at most one per 5
        // minutes, with batches held for up to 15 minutes before delivery.
        locationRequest.setInterval(10 * 60 * 1000);
        locationRequest.setFastestInterval(5 * 60 * 1000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setMaxWaitTime(15 * 60 * 1000);
        return locationRequest;
    }

    private PendingIntent createPendingIntent(Context context) {
        Intent intent = new Intent(context, LocationUpdatesBroadcastReceiver.class);
        intent.setAction("com.jaldalix.gpstracker.phonetracker.receiver.action.PROCESS_UPDATES");
        // FLAG_MUTABLE lets Play services attach the location result to the intent as extras.
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
    }

    public Location getLastStoredLocation() {
        // Reads the copy saved under "GMS" in LocationStore, not a fresh fix from the provider.
        return locationStore.getLocation("GMS");
    }


    public void stopFusedUpdates() {
        fusedClient.removeLocationUpdates(fusedLocationCallback);
    }

    public boolean isGpsEnabled() {
        try {
            // Any exception from LocationManager is printed and reported as false, the same as a
            // disabled provider.
            return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    public boolean isNetworkEnabled() {
        try {
            return locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Forwards LocationManager fixes to systemCallback; the provider-state callbacks do nothing.
     */
    class SystemLocationListener implements LocationListener {

        // Provider's status changed
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        // Provider is disabled by user
        @Override
        public void onProviderDisabled(String provider) {
        }

        // Provider is enabled by user
        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onLocationChanged(Location location) {
            if (LocationTracker.this.systemCallback != null) {
                LocationTracker.this.systemCallback.onLocationReceived(location, true);
            }
        }
    }

    public interface LocationReceiver {

        void onLocationReceived(Location location, boolean isChange);
    }
}
