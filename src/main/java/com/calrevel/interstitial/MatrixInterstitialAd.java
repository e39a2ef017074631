/*
 * Builds an interstitial ad for the configured channel by loading that channel's adapter class by
 * name and giving it this object as its listener, so the adapter's callbacks pass through here
 * first. Each callback logs an event through CalreVelLogger, named from the channel's interstitial
 * prefix, the placement name and a fixed suffix, then forwards to the app's listener if one is
 * set. On a load failure, load() runs again when dispatchChannel() returns true, before the app is
 * told. show() calls the adapter's no-argument show method reflectively, and instances come only
 * from Builder.
 */
package com.calrevel.interstitial;

import android.content.Context;
import android.util.Log;

import com.calrevel.CalreVelLogger;
import com.calrevel.Channel;
import com.calrevel.MatrixAd;
import com.calrevel.constant.Constant;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class MatrixInterstitialAd extends MatrixAd<GenericInterstitialAd, MatrixInterstitialAdListener> implements MatrixInterstitialAdListener {

    private final String logTag = "MatrixInterstitialAd";

    /**
     * Each suffix ends a logged event name; for example, with placement name "home" a click is
     * logged as the channel's interstitial prefix followed by "home_click".
     */
    private final String successSuffix = "_success";
    private final String impressSuffix = "_impress";
    private final String clickSuffix = "_click";
    private final String dismissSuffix = "_dismiss";
    private final String errorSuffix = "_error";

    /**
     * Always throws, so the only way to get an instance is the builder constructor below, reached
     * through Builder.build().
     */
    private MatrixInterstitialAd() {
        throw new RuntimeException("Can not create MatrixInterstitialAd!");
    }

    private MatrixInterstitialAd(Builder builder) {
        super(builder);
    }

    /**
     * Set to true in show() before the reflective call, so it stays true even if that call throws;
     * no shown code resets it.
     */
    private boolean adShowed = false;

    /**
     * Returns the adapter, or null in three cases: the chosen channel's options are null, the
     * channel has no case below, or any class, constructor or instantiation step throws.
     */
    @Override
    protected GenericInterstitialAd createAd() {
        try {
            // The channel implementation is loaded reflectively so that its SDK stays optional
            Class adClass = context.getClassLoader().loadClass(channel.getInterstitialClassName());
            Class optionsClass;
            Constructor cons;
            Object[] params = new Object[]{};
            switch (channel) {
                case FAN:
                    // With no options for this channel, null is returned before any class is
                    // loaded.
                    if (fanOptions == null) return null;
                    optionsClass = context.getClassLoader().loadClass(Constant.COM_CALREVEL_CHANNEL_FAN_FAN_INTERSTITIAL_OPTIONS);
                    // The constructor must match exactly on (Context, options class,
                    // MatrixInterstitialAdListener); the adapter receives this object as its
                    // listener, which sends its callbacks into the methods below.
                    cons = adClass.getDeclaredConstructor(Context.class, optionsClass, MatrixInterstitialAdListener.class);
                    params = new Object[]{context, fanOptions, this};
                    break;
                case GAD:
                    if (adMobOptions == null) return null;
                    optionsClass = context.getClassLoader().loadClass(Constant.COM_CALREVEL_CHANNEL_ADMOB_AD_MOB_INTERSTITIAL_OPTIONS);
                    cons = adClass.getDeclaredConstructor(Context.class, optionsClass, MatrixInterstitialAdListener.class);
                    params = new Object[]{context, adMobOptions, this};
                    break;
                case YM:
                    if (yeahMobiOptions == null) return null;
                    optionsClass = context.getClassLoader().loadClass(Constant.COM_CALREVEL_CHANNEL_YEAHMOBI_YEAH_MOBI_INTERSTITIAL_OPTIONS);
                    cons = adClass.getDeclaredConstructor(Context.class, optionsClass, MatrixInterstitialAdListener.class);
                    params = new Object[]{context, yeahMobiOptions, this};
                    break;
                case MVT:
                    if (mobVistaOptions == null) return null;
                    optionsClass = context.getClassLoader().loadClass(Constant.COM_CALREVEL_CHANNEL_MOBVISTA_MOB_VISTA_INTERSTITIAL_OPTIONS);
                    cons = adClass.getDeclaredConstructor(Context.class, optionsClass, MatrixInterstitialAdListener.class);
                    params = new Object[]{context, mobVistaOptions, this};
                    break;
                case AL:
                    if (appLovinOptions == null) return null;
                    optionsClass = context.getClassLoader().loadClass(Constant.COM_CALREVEL_CHANNEL_APPLOVIN_APP_LOVIN_INTERSTITIAL_OPTIONS);
                    cons = adClass.getDeclaredConstructor(Context.class, optionsClass, MatrixInterstitialAdListener.class);
                    params = new Object[]{context, appLovinOptions, this};
                    break;
                case MP:
                    if (moPubOptions == null) return null;
                    optionsClass = context.getClassLoader().loadClass(Constant.COM_CALREVEL_CHANNEL_MOPUB_MO_PUB_INTERSTITIAL_OPTIONS);
                    cons = adClass.getDeclaredConstructor(Context.class, optionsClass, MatrixInterstitialAdListener.class);
                    params = new Object[]{context, moPubOptions, this};
                    break;
                case ADX:
                    if (adXOptions == null) return null;
                    optionsClass = context.getClassLoader().loadClass(Constant.COM_CALREVEL_CHANNEL_ADX_AD_XINTERSTITIAL_OPTIONS);
                    cons = adClass.getDeclaredConstructor(Context.class, optionsClass, MatrixInterstitialAdListener.class);
                    params = new Object[]{context, adXOptions, this};
                    break;
                // A channel without a case leaves cons null, so the next line throws
                // NullPointerException and the catch turns it into a null result.
                default:
                    cons = null;
            }
            if (!cons.isAccessible()) cons.setAccessible(true);
            return (GenericInterstitialAd) cons.newInstance(params);
        } catch (Exception e) {
            // Catches ClassNotFoundException when an adapter class is absent,
            // NoSuchMethodException on a signature mismatch, and InvocationTargetException from
            // the constructor.
            e.printStackTrace();
            Log.e(logTag, "createInterstitial: ", e);
            return null;
        }
    }

    public boolean isAdShowed() {
        return adShowed;
    }

    @Override
    public void onAdClicked(GenericInterstitialAd ad) {
        CalreVelLogger.getInstance(context).log(channel.getInterstitialEventPrefix() + adPlacementName + clickSuffix);
        if (listener != null) listener.onAdClicked(ad);
    }

    @Override
    public void onAdDismissed(GenericInterstitialAd ad) {
        CalreVelLogger.getInstance(context).log(channel.getInterstitialEventPrefix() + adPlacementName + dismissSuffix);
        if (listener != null) listener.onAdDismissed(ad);
    }

    @Override
    public void onAdFailedToLoad(GenericInterstitialAd ad, Channel channel, String error, int responseCode) {
        // The parameter channel shadows the field, so this.channel supplies this ad's prefix while
        // the reported channel is forwarded unchanged.
        CalreVelLogger.getInstance(context).log(this.channel.getInterstitialEventPrefix() + adPlacementName + errorSuffix, "errorMessage: " + error + " - errorCode: " + responseCode);
        // The retry load() starts before the app listener hears of the failure, so that listener
        // may be called while a new load is already running.
        if (dispatchChannel()) load();
        if (listener != null) listener.onAdFailedToLoad(ad, channel, error, responseCode);
    }

    @Override
    public void onAdImpression(GenericInterstitialAd ad) {
        CalreVelLogger.getInstance(context).log(channel.getInterstitialEventPrefix() + adPlacementName + impressSuffix);
        if (listener != null) listener.onAdImpression(ad);
    }

    @Override
    public void onAdLoaded(GenericInterstitialAd ad) {
        // isAdLoaded is set before logging and forwarding, so a listener that checks it already
        // sees true.
        isAdLoaded = true;
        CalreVelLogger.getInstance(context).log(channel.getInterstitialEventPrefix() + adPlacementName + successSuffix);
        if (listener != null) listener.onAdLoaded(ad);
    }

    @SuppressWarnings("unchecked")
    public void show() {
        // With no adapter, show() does nothing and adShowed stays false.
        if (ad == null) return;
        try {
            adShowed = true;
            // getDeclaredMethod finds only a no-argument show() declared on the adapter's own
            // class, not one it only inherits.
            Method method = ad.getClass().getDeclaredMethod("show");
            method.invoke(ad);
        } catch (Exception e) {
            Log.e(logTag, "show: ", e);
        }
    }

    /**
     * Builder class for constructing {@link MatrixInterstitialAd} instances.
     */
    public static class Builder extends MatrixAd.Builder<MatrixInterstitialAd, Builder, MatrixInterstitialAdListener> {
        public Builder(Context context) {
            super(context);
        }

        /**
         * Constructs a {@link MatrixInterstitialAd} instance with the specified builder parameters.
         *
         * @return A {@code MatrixInterstitialAd} object.
         */
        @Override
        public MatrixInterstitialAd build() {
            // Hands this builder to the private constructor, which passes it on to MatrixAd.
            return new MatrixInterstitialAd(this);
        }
    }
}
