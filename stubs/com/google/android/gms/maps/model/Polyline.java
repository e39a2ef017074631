// Stand-in for the Maps SDK's Polyline (play-services-maps): a line on the in-memory map. It keeps
// the points its options had when it was added.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final List<LatLng> points;
    private final float width;
    private final int color;
    private final boolean clickable;
    private final int jointType;
    private final Cap startCap;
    private final Cap endCap;

    public Polyline(PolylineOptions options) {
        this.points = new ArrayList<>(options.getPoints());
        this.width = options.getWidth();
        this.color = options.getColor();
        this.clickable = options.isClickable();
        this.jointType = options.getJointType();
        this.startCap = options.getStartCap();
        this.endCap = options.getEndCap();
    }
}
