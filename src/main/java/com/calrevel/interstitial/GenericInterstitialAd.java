package com.calrevel.interstitial;

import com.calrevel.GenericAd;

/**
 * An interstitial of one channel. Each adapter declares its own no-argument show(), which
 * MatrixInterstitialAd finds by reflection.
 */
public abstract class GenericInterstitialAd extends GenericAd<MatrixInterstitialAdListener> {
}
