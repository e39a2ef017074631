// Stand-in for android-maps-utils' SphericalUtil (com.google.maps.android): distances on the Earth
// taken as a sphere.
package com.google.maps.android;

import com.google.android.gms.maps.model.LatLng;

public class SphericalUtil {
    /**
     * The Earth's mean radius in metres.
     */
    static final double EARTH_RADIUS = 6371009;

    private SphericalUtil() {
    }

    /**
     * The great-circle distance in metres between from and to, by the haversine formula.
     */
    public static double computeDistanceBetween(LatLng from, LatLng to) {
        double lat1 = Math.toRadians(from.latitude);
        double lat2 = Math.toRadians(to.latitude);
        double sinHalfLat = Math.sin((lat2 - lat1) / 2);
        double sinHalfLng = Math.sin(Math.toRadians(to.longitude - from.longitude) / 2);
        double h = sinHalfLat * sinHalfLat + Math.cos(lat1) * Math.cos(lat2) * sinHalfLng * sinHalfLng;
        return EARTH_RADIUS * 2 * Math.asin(Math.sqrt(Math.min(1.0, h)));
    }
}
