package com.calrevel.splashad;

import android.content.Context;
import android.content.Intent;

/**
 * What JSplashActivity shows and where it goes next. View ids are ids in the splash layout.
 */
public class SplashActivityConfigs {

    final Context context;
    int appLogo;
    int appSlogan;
    int btnAcceptPolicy;
    int container;
    int viewShowPolicy;
    int ctaView;
    boolean enableDefaultAnimation;
    boolean useTemplatePolicyContent;
    boolean enableAd;
    Intent nextActivityIntent;
    SplashAd.Builder adConfigs;

    public SplashActivityConfigs(Context context) {
        this.context = context;
    }

    public SplashActivityConfigs setAppLogo(int id) {
        appLogo = id;
        return this;
    }

    public SplashActivityConfigs setAppSlogan(int id) {
        appSlogan = id;
        return this;
    }

    public SplashActivityConfigs setBtnAcceptPolicy(int id) {
        btnAcceptPolicy = id;
        return this;
    }

    /**
     * The view that would hold an ad.
     */
    public SplashActivityConfigs setContainer(int id) {
        container = id;
        return this;
    }

    public SplashActivityConfigs setViewShowPolicy(int id) {
        viewShowPolicy = id;
        return this;
    }

    public SplashActivityConfigs setEnableDefaultAnimation(boolean enable) {
        enableDefaultAnimation = enable;
        return this;
    }

    /**
     * The view that continues to the next screen once the policy is accepted; it may be the
     * accept button itself.
     */
    public SplashActivityConfigs setCtaView(int id) {
        ctaView = id;
        return this;
    }

    /**
     * True: a tap on the policy view calls doShowPolicy(). False: the app fills and handles that
     * view itself.
     */
    public SplashActivityConfigs useTemplatePolicyContent(boolean use) {
        useTemplatePolicyContent = use;
        return this;
    }

    public SplashActivityConfigs setNextActivityIntent(Intent intent) {
        nextActivityIntent = intent;
        return this;
    }

    public SplashActivityConfigs setEnableAd(boolean enable) {
        enableAd = enable;
        return this;
    }

    public SplashActivityConfigs setAdConfigs(SplashAd.Builder builder) {
        adConfigs = builder;
        return this;
    }
}
