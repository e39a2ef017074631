/*
 * Starts the optional ad-network SDKs once, from the app's Application. initialize first checks
 * that the context is an Application, then reads the channel flags in options in a fixed order:
 * AdMob, YeahMobi, MobVista, AppLovin, AdX. For each enabled channel it checks the required ids,
 * then calls a helper that loads that channel's configuration class by name through the context's
 * class loader and invokes its static init method. A helper that fails only prints the error, so a
 * missing module does not stop later channels. A missing id throws, but channels earlier in the
 * order have already been started by then.
 */
package com.calrevel;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.calrevel.options.CalreVelOptions;

import java.lang.reflect.Method;

public final class CalreVel {

    // Channel SDKs are optional modules, so their configurations are looked up by reflection.
    private static void initAppLovin(Context context) {
        try {
            Class<?> clazz = context.getClassLoader().loadClass("com.calrevel.channel.applovin.AppLovinConfiguration");
            Method method = clazz.getDeclaredMethod("initSdk", new Class[]{Context.class});
            // The receiver is null because initSdk is static; a missing class, a missing method or
            // an exception thrown inside initSdk all end in the catch below.
            method.invoke(null, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void initYeahMobi(Context context, String adUnitId) {
        try {
            Class<?> clazz = context.getClassLoader().loadClass("com.calrevel.channel.yeahmobi.YeahMobiConfiguration");
            Method method = clazz.getDeclaredMethod("initSdk", new Class[]{Context.class, String.class});
            method.invoke(null, context, adUnitId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void initMobVista(Context context, String mobVistaAppId, String mobVistaAppKey) {
        try {
            Class<?> clazz = context.getClassLoader().loadClass("com.calrevel.channel.mobvista.MobVistaConfiguration");
            // MobVista is the one channel started through an initSdkAsync method, which takes both
            // an app id and an app key.
            Method method = clazz.getDeclaredMethod("initSdkAsync", new Class[]{Context.class, String.class, String.class});
            method.invoke(null, context, mobVistaAppId, mobVistaAppKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void initAdMob(Context context, String adMobAppId) {
        try {
            Class<?> clazz = context.getClassLoader().loadClass("com.calrevel.channel.admob.AdMobConfiguration");
            Method method = clazz.getDeclaredMethod("initSdk", new Class[]{Context.class, String.class});
            method.invoke(null, context, adMobAppId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void initAdX(Context context, String adxAppDevKey) {
        try {
            Class<?> clazz = context.getClassLoader().loadClass("com.calrevel.channel.adx.AdXConfiguration");
            Method method = clazz.getDeclaredMethod("initSdk", new Class[]{Context.class, String.class});
            method.invoke(null, context, adxAppDevKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void initialize(Context context, CalreVelOptions options) {
        // Any other Context, such as an Activity, is rejected before any channel is touched.
        if (!(context instanceof Application)) {
            throw new RuntimeException("CalreVel context must be init in Application class");
        }

        if (options.isInitGad) {
            if (TextUtils.isEmpty(options.gadAppId)) {
                // Thrown only after AdMob-independent checks pass; since AdMob is first, nothing
                // has been initialized yet when this fires.
                throw new IllegalStateException("GAD AppId must be set");
            }

            initAdMob(context, options.gadAppId);
        }

        if (options.isInitYm) {
            if (TextUtils.isEmpty(options.ymUnitId)) {
                // If this throws, AdMob may already have been initialized by the block above.
                throw new IllegalStateException("YM UnitId must be set");
            }

            initYeahMobi(context, options.ymUnitId);
        }

        if (options.isInitMvt) {
            if (TextUtils.isEmpty(options.mvtAppId) || TextUtils.isEmpty(options.mvtAppKey)) {
                throw new IllegalStateException("MVT AppId and AppKey must be set");
            }

            initMobVista(context, options.mvtAppId, options.mvtAppKey);
        }

        if (options.isInitAl) {
            // AppLovin needs no id, so no check precedes it.
            initAppLovin(context);
        }

        if (options.isInitAdX) {
            // The AdX dev key is not validated and is passed as is, even when null or empty.
            initAdX(context, options.adxDevKey);
        }
    }

}
