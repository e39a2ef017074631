// Stand-in for the Maps SDK's CircleOptions (play-services-maps): how a circle is to be made.
package com.google.android.gms.maps.model;

public final class CircleOptions {
    private LatLng center;
    private double radius;
    private float strokeWidth = 10f;
    private int strokeColor = 0xff000000;
    private int fillColor = 0;
    private boolean clickable;

    public CircleOptions center(LatLng center) {
        this.center = center;
        return this;
    }

    /**
     * In metres.
     */
    public CircleOptions radius(double radius) {
        this.radius = radius;
        return this;
    }

    public CircleOptions strokeWidth(float width) {
        this.strokeWidth = width;
        return this;
    }

    public CircleOptions strokeColor(int color) {
        this.strokeColor = color;
        return this;
    }

    public CircleOptions fillColor(int color) {
        this.fillColor = color;
        return this;
    }

    public CircleOptions clickable(boolean clickable) {
        this.clickable = clickable;
        return this;
    }

    /**
     * Getters here are package-private, unlike the Maps SDK, where getCenter, getRadius and the
     * others are public.
     */
    LatLng getCenter() {
        return center;
    }

    double getRadius() {
        return radius;
    }

    float getStrokeWidth() {
        return strokeWidth;
    }

    int getStrokeColor() {
        return strokeColor;
    }

    int getFillColor() {
        return fillColor;
    }

    boolean isClickable() {
        return clickable;
    }
}
