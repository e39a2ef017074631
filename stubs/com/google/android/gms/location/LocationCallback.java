// Stand-in for Google Play services' LocationCallback (play-services-location): receives the fixes
// the fused provider stand-in passes on from android.location.LocationManager.
package com.google.android.gms.location;

public abstract class LocationCallback {
    public void onLocationResult(LocationResult result) {
    }
}
