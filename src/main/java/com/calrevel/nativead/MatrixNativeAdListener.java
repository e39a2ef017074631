/*
 * Native ad callbacks: just the common set, with no additions.
 */
package com.calrevel.nativead;

import com.calrevel.options.GenericAdListener;

public interface MatrixNativeAdListener extends GenericAdListener<GenericNativeAd> {
}
