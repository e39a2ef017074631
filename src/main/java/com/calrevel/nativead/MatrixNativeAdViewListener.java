package com.calrevel.nativead;

/**
 * Listener handed to MatrixNativeAdView by the ad dialog.
 */
public interface MatrixNativeAdViewListener {
}
