// Stand-in for Google Play services' FusedLocationProviderClient (play-services-location). It hands
// each request on to android.location.LocationManager: high accuracy listens to the GPS and network
// providers, balanced and low power to the network provider, no power to the passive one. Fixes go
// to a LocationCallback on its looper, or to a PendingIntent as a broadcast carrying a
// LocationResult (see LocationResult.extractResult). Requests are kept per process, as the
// services app keeps them per device.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class FusedLocationProviderClient {
    private static final List<Registration> REGISTRATIONS = new ArrayList<>();

    private final Context context;
    private final LocationManager locationManager;

    FusedLocationProviderClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * A null looper means the calling thread's looper. A callback already registered has its
     * request replaced.
     */
    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        if (looper == null) {
            looper = Looper.myLooper();
            if (looper == null) {
                throw new IllegalStateException("Can't create handler inside thread that has not called Looper.prepare()");
            }
        }
        return register(request, callback, null, looper);
    }

    /**
     * Each fix is sent as a broadcast through pendingIntent with the LocationResult as an extra.
     * An equal PendingIntent already registered has its request replaced.
     */
    public Task<Void> requestLocationUpdates(LocationRequest request, PendingIntent pendingIntent) {
        return register(request, null, pendingIntent, Looper.getMainLooper());
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        remove(callback, null);
        return Tasks.forResult(null);
    }

    public Task<Void> removeLocationUpdates(PendingIntent pendingIntent) {
        remove(null, pendingIntent);
        return Tasks.forResult(null);
    }

    /**
     * The newest last known fix of the GPS, network and passive providers, or null when none has
     * one.
     */
    public Task<Location> getLastLocation() {
        try {
            Location best = null;
            for (String provider : locationManager.getAllProviders()) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
            return Tasks.forResult(best);
        } catch (SecurityException e) {
            return Tasks.forException(e);
        }
    }

    private Task<Void> register(LocationRequest request, LocationCallback callback, PendingIntent pendingIntent,
                                Looper looper) {
        remove(callback, pendingIntent);
        Registration registration = new Registration(callback, pendingIntent);
        List<String> available = locationManager.getAllProviders();
        try {
            for (String provider : providersFor(request.getPriority())) {
                if (available.contains(provider)) {
                    locationManager.requestLocationUpdates(provider, request.getFastestInterval(), 0f,
                            registration, looper);
                }
            }
        } catch (SecurityException e) {
            locationManager.removeUpdates(registration);
            return Tasks.forException(e);
        }
        synchronized (REGISTRATIONS) {
            REGISTRATIONS.add(registration);
        }
        return Tasks.forResult(null);
    }

    private void remove(LocationCallback callback, PendingIntent pendingIntent) {
        synchronized (REGISTRATIONS) {
            Iterator<Registration> iterator = REGISTRATIONS.iterator();
            while (iterator.hasNext()) {
                Registration registration = iterator.next();
                if ((callback != null && registration.callback == callback)
                        || (pendingIntent != null && pendingIntent.equals(registration.pendingIntent))) {
                    locationManager.removeUpdates(registration);
                    iterator.remove();
                }
            }
        }
    }

    private static String[] providersFor(int priority) {
        switch (priority) {
            case LocationRequest.PRIORITY_HIGH_ACCURACY:
                return new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
            case LocationRequest.PRIORITY_NO_POWER:
                return new String[]{LocationManager.PASSIVE_PROVIDER};
            default:
                return new String[]{LocationManager.NETWORK_PROVIDER};
        }
    }

    /**
     * One request: listens to its providers and passes each fix on.
     */
    private class Registration implements LocationListener {
        final LocationCallback callback;
        final PendingIntent pendingIntent;

        Registration(LocationCallback callback, PendingIntent pendingIntent) {
            this.callback = callback;
            this.pendingIntent = pendingIntent;
        }

        @Override
        public void onLocationChanged(Location location) {
            LocationResult result = LocationResult.create(Collections.singletonList(location));
            if (callback != null) {
                callback.onLocationResult(result);
                return;
            }
            Intent fillIn = new Intent();
            fillIn.putExtra(LocationResult.EXTRA_LOCATION_RESULT, result);
            try {
                pendingIntent.send(context, 0, fillIn);
            } catch (PendingIntent.CanceledException e) {
                // A cancelled PendingIntent ends its request.
                remove(null, pendingIntent);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    }
}
