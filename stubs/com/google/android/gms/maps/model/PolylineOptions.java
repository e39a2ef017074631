// Stand-in for the Maps SDK's PolylineOptions (play-services-maps): how a polyline is to be made.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions {
    private final List<LatLng> points = new ArrayList<>();
    private float width = 10f;
    private int color = 0xff000000;
    private boolean clickable;
    private int jointType = JointType.DEFAULT;
    private Cap startCap = new Cap(Cap.TYPE_BUTT_CAP);
    private Cap endCap = new Cap(Cap.TYPE_BUTT_CAP);

    public PolylineOptions add(LatLng point) {
        points.add(point);
        return this;
    }

    /**
     * The options' own list: changes to it change the options.
     */
    public List<LatLng> getPoints() {
        return points;
    }

    public PolylineOptions width(float width) {
        this.width = width;
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions clickable(boolean clickable) {
        this.clickable = clickable;
        return this;
    }

    public PolylineOptions jointType(int jointType) {
        this.jointType = jointType;
        return this;
    }

    public PolylineOptions startCap(Cap startCap) {
        this.startCap = startCap;
        return this;
    }

    public PolylineOptions endCap(Cap endCap) {
        this.endCap = endCap;
        return this;
    }

    /**
     * Getters here are package-private, unlike the Maps SDK, where getWidth, getColor and the
     * others are public.
     */
    float getWidth() {
        return width;
    }

    int getColor() {
        return color;
    }

    boolean isClickable() {
        return clickable;
    }

    int getJointType() {
        return jointType;
    }

    Cap getStartCap() {
        return startCap;
    }

    Cap getEndCap() {
        return endCap;
    }
}
