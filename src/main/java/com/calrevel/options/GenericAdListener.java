package com.calrevel.options;

import com.calrevel.Channel;
import com.calrevel.GenericAd;

/**
 * Callbacks of one ad. The ad passed to onAdFailedToLoad is null when no channel had an ad.
 */
public interface GenericAdListener<A extends GenericAd> {

    void onAdLoaded(A ad);

    void onAdFailedToLoad(A ad, Channel channel, String error, int errorCode);

    void onAdClicked(A ad);

    void onAdImpression(A ad);
}
