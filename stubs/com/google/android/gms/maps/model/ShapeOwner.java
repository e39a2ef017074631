// Part of the stand-in for the Maps SDK (play-services-maps): the map that holds markers,
// polylines and circles, which a shape calls back when it is removed or asked to show its info
// window. The real SDK links them through internal classes.
package com.google.android.gms.maps.model;

public interface ShapeOwner {
    void removeShape(Object shape);

    void showInfoWindow(Marker marker);
}
