/*
 * Runs a native ad down a chain of channels. createAd builds the adapter for the current channel
 * and makes this object its listener. A success marks the ad loaded and is forwarded, a failure
 * moves to another channel through dispatchChannel and loads again, and clicks and impressions
 * pass straight through.
 */
package com.calrevel.nativead;

import android.content.Context;
import android.util.Log;

import com.calrevel.Channel;
import com.calrevel.MatrixAd;
import com.calrevel.constant.Constant;
import com.calrevel.options.GenericOptions;

import java.lang.reflect.Constructor;

/**
 * A native ad that goes down the channel priority. Like MatrixInterstitialAd it builds each
 * channel's adapter by reflection and is that adapter's listener, passing callbacks on to its own.
 */
public class MatrixNativeAd extends MatrixAd<GenericNativeAd, MatrixNativeAdListener> implements MatrixNativeAdListener {

    private MatrixNativeAd(Builder builder) {
        super(builder);
    }

    /**
     * Runs from the MatrixAd constructor, so it uses only MatrixAd's fields. A channel without
     * options, or whose adapter is not in the build, gives null.
     */
    @Override
    protected GenericNativeAd createAd() {
        GenericOptions options;
        String optionsClassName;
        // Each case pairs the builder's options for that channel with the name of the options
        // class its adapter's constructor takes; any other channel gives null.
        switch (channel) {
            case FAN:
                options = fanOptions;
                optionsClassName = Constant.COM_CALREVEL_CHANNEL_FAN_FAN_NATIVE_OPTIONS;
                break;
            case GAD:
                options = adMobOptions;
                optionsClassName = Constant.COM_CALREVEL_CHANNEL_ADMOB_AD_MOB_NATIVE_OPTIONS;
                break;
            case YM:
                options = yeahMobiOptions;
                optionsClassName = Constant.COM_CALREVEL_CHANNEL_YEAHMOBI_YEAH_MOBI_NATIVE_OPTIONS;
                break;
            case MVT:
                options = mobVistaOptions;
                optionsClassName = Constant.COM_CALREVEL_CHANNEL_MOBVISTA_MOB_VISTA_NATIVE_OPTIONS;
                break;
            case AL:
                options = appLovinOptions;
                optionsClassName = Constant.COM_CALREVEL_CHANNEL_APPLOVIN_APP_LOVIN_NATIVE_OPTIONS;
                break;
            case MP:
                options = moPubOptions;
                optionsClassName = Constant.COM_CALREVEL_CHANNEL_MOPUB_MO_PUB_NATIVE_OPTIONS;
                break;
            case ADX:
                options = adXOptions;
                optionsClassName = Constant.COM_CALREVEL_CHANNEL_ADX_AD_XNATIVE_OPTIONS;
                break;
            default:
                return null;
        }
        // Without options for this channel no adapter is built, even when its class is present.
        if (options == null) return null;
        try {
            ClassLoader loader = context.getClassLoader();
            // The constructor is matched by exact parameter types, for FAN: Context, the FAN
            // native options class and MatrixNativeAdListener. A missing class, a constructor of
            // another shape or a throwing constructor all end in the catch. getDeclaredConstructor
            // also finds a non-public constructor, hence setAccessible next.
            Constructor<?> cons = loader.loadClass(channel.getNativeClassName()).getDeclaredConstructor(
                    Context.class, loader.loadClass(optionsClassName), MatrixNativeAdListener.class);
            cons.setAccessible(true);
            // Passing this as the listener routes every adapter callback through the methods
            // below.
            return (GenericNativeAd) cons.newInstance(context, options, this);
        } catch (Exception e) {
            Log.e("MatrixNativeAd", "createAd: ", e);
            return null;
        }
    }

    @Override
    public void onAdLoaded(GenericNativeAd ad) {
        // Set before the caller is told, so the flag already reads true inside its onAdLoaded.
        isAdLoaded = true;
        if (listener != null) listener.onAdLoaded(ad);
    }

    /**
     * Tries the next channel first; the caller hears of the failure when no channel is left.
     */
    @Override
    public void onAdFailedToLoad(GenericNativeAd ad, Channel channel, String error, int errorCode) {
        // While dispatchChannel returns true the chain goes on with load(), so the caller hears of
        // a failure only once, with the last channel's error and code.
        if (dispatchChannel()) {
            load();
        } else if (listener != null) {
            listener.onAdFailedToLoad(ad, channel, error, errorCode);
        }
    }

    @Override
    public void onAdClicked(GenericNativeAd ad) {
        if (listener != null) listener.onAdClicked(ad);
    }

    @Override
    public void onAdImpression(GenericNativeAd ad) {
        if (listener != null) listener.onAdImpression(ad);
    }

    public static class Builder extends MatrixAd.Builder<MatrixNativeAd, Builder, MatrixNativeAdListener> {
        public Builder(Context context) {
            super(context);
        }

        @Override
        public MatrixNativeAd build() {
            return new MatrixNativeAd(this);
        }
    }
}
