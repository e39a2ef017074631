package com.calrevel.nativead;

import com.calrevel.GenericAd;

/**
 * A native ad of one channel.
 */
public abstract class GenericNativeAd extends GenericAd<MatrixNativeAdListener> {
}
