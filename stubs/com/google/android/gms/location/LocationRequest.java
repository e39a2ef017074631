// Stand-in for Google Play services' LocationRequest (play-services-location): how often and how
// precisely the fused provider stand-in asks android.location.LocationManager for fixes.
package com.google.android.gms.location;

public final class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;
    public static final int PRIORITY_NO_POWER = 105;

    private int priority = PRIORITY_BALANCED_POWER_ACCURACY;
    private long interval = 60 * 60 * 1000L;
    private long fastestInterval = interval / 6;
    private boolean fastestIntervalSet;
    private long maxWaitTime;

    public LocationRequest() {
    }

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    /**
     * The wished-for time between fixes. Until setFastestInterval is called, the fastest interval
     * follows it at a sixth of it.
     */
    public LocationRequest setInterval(long millis) {
        this.interval = millis;
        if (!fastestIntervalSet) {
            fastestInterval = millis / 6;
        }
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        this.fastestIntervalSet = true;
        this.fastestInterval = millis;
        return this;
    }

    /**
     * Fixes may be held back this long and delivered together; they may also come sooner.
     */
    public LocationRequest setMaxWaitTime(long millis) {
        this.maxWaitTime = millis;
        return this;
    }

    int getPriority() {
        return priority;
    }

    long getInterval() {
        return interval;
    }

    /**
     * Never longer than the interval itself.
     */
    long getFastestInterval() {
        return Math.min(fastestInterval, interval);
    }
}
