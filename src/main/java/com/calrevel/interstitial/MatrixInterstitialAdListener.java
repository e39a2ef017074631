/*
 * Callbacks for an interstitial, adding a dismissal event to the common ad callbacks.
 */
package com.calrevel.interstitial;

import com.calrevel.options.GenericAdListener;

public interface MatrixInterstitialAdListener extends GenericAdListener<GenericInterstitialAd> {

    void onAdDismissed(GenericInterstitialAd ad);
}
