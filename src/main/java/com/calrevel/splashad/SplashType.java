package com.calrevel.splashad;

/**
 * What the splash shows besides the app: SKIP_AD shows no ad.
 */
public enum SplashType {
    SKIP_AD(0);

    private final int value;

    SplashType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
