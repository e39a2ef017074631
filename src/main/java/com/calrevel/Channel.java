/*
 * Lists the supported ad networks. Each has a short lowercase label, used to parse priority
 * strings and to build event-name prefixes. Each also maps to the fully qualified names of its
 * interstitial, native and native-manager classes, given as strings so the classes can be looked
 * up by name.
 */
package com.calrevel;

public enum Channel {

    FAN("fan"), GAD("gad"), YM("ym"), MVT("mvt"), AL("al"), MP("mp"), ADX("adx");

    private String label;

    private Channel(String label) {
        this.label = label;
    }

    /**
     * Matches labels case-insensitively without trimming, so "GAD" and "gad" both give GAD but "
     * gad" throws; a null text matches nothing and also throws.
     */
    public static Channel fromString(String text) {
        for (Channel channel : Channel.values()) {
            if (channel.getName().equalsIgnoreCase(text)) {
                return channel;
            }
        }

        throw new IllegalArgumentException("No constant with text " + text + " found!");
    }

    public String getInterstitialClassName() {
        switch (this) {
            case FAN:
                return "com.calrevel.channel.fan.FANInterstitialCalreVel";
            case GAD:
                return "com.calrevel.channel.admob.AdMobInterstitialCalreVel";
            case YM:
                return "com.calrevel.channel.yeahmobi.YeahMobiInterstitialCalreVel";
            case MVT:
                return "com.calrevel.channel.mobvista.MobVistaInterstitialCalreVel";
            case AL:
                return "com.calrevel.channel.applovin.AppLovinInterstitialCalreVel";
            case MP:
                return "com.calrevel.channel.mopub.MoPubInterstitialCalreVel";
            case ADX:
                return "com.calrevel.channel.adx.AdXInterstitialCalreVel";
        }

        // Every constant has a case above, so this is reached only if a constant is added without
        // a class name.
        return "";
    }

    public String getInterstitialEventPrefix() {
        // For example GAD gives "gad_it_".
        return getName() + "_it_";
    }

    public String getName() {
        return label;
    }

    public String getNativeClassName() {
        switch (this) {
            case FAN:
                return "com.calrevel.channel.fan.FANNativeCalreVel";
            case GAD:
                return "com.calrevel.channel.admob.AdMobNativeCalreVel";
            case YM:
                return "com.calrevel.channel.yeahmobi.YeahMobiNativeCalreVel";
            case MVT:
                return "com.calrevel.channel.mobvista.MobVistaNativeCalreVel";
            case AL:
                return "com.calrevel.channel.applovin.AppLovinNativeCalreVel";
            case MP:
                return "com.calrevel.channel.mopub.MoPubNativeCalreVel";
            case ADX:
                return "com.calrevel.channel.adx.AdXNativeCalreVel";
        }

        return "";
    }

    public String getNativeEventPrefix() {
        // For example MVT gives "mvt_nt_".
        return getName() + "_nt_";
    }

    /**
     * AL and MP have no case here and get an empty string.
     */
    public String getNativeManagerClassName() {
        switch (this) {
            case FAN:
                return "com.calrevel.channel.fan.FANNativeManagerCalreVel";
            case GAD:
                return "com.calrevel.channel.admob.AdMobNativeManagerCalreVel";
            case YM:
                return "com.calrevel.channel.yeahmobi.YeahMobiNativeManagerCalreVel";
            case MVT:
                return "com.calrevel.channel.mobvista.MobVistaNativeManagerCalreVel";
            case ADX:
                return "com.calrevel.channel.adx.AdXNativeManagerCalreVel";
        }

        return "";
    }
}
