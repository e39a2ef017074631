/*
 * Holds fully qualified class names as string constants so that ad-network SDK classes and this
 * library's per-channel adapter classes can be loaded by name at runtime, as MatrixInterstitialAd
 * does through the context's class loader, with no compile-time dependency on them. The compiler
 * does not check these strings, so renaming or moving a listed class only fails when a lookup
 * runs, typically with ClassNotFoundException. The groups cover MoPub, this library's channel
 * packages, Facebook Audience Network, Google Mobile Ads, CloudTech and Mobvista.
 */
package com.calrevel.constant;

/**
 * Declares only static final String fields, so it is used only through its constants, referenced
 * as Constant.NAME.
 */
public class Constant {
    /**
     * Names of MoPub native-ad classes; a lookup by these names succeeds only when the MoPub SDK
     * is on the app's classpath.
     */
    public static final String COM_MOPUB_NATIVEADS_MO_PUB_STATIC_NATIVE_AD_RENDERER = "com.mopub.nativeads.MoPubStaticNativeAdRenderer";
    /**
     * Uses the binary name with '$' for the nested Builder class, which is the form
     * ClassLoader.loadClass and Class.forName expect; the dotted form
     * com.mopub.nativeads.ViewBinder.Builder would not resolve. The field name keeps the '$'
     * because it is legal in Java identifiers.
     */
    public static final String COM_MOPUB_NATIVEADS_VIEW_BINDER$_BUILDER = "com.mopub.nativeads.ViewBinder$Builder";
    public static final String COM_MOPUB_NATIVEADS_VIEW_BINDER = "com.mopub.nativeads.ViewBinder";
    /**
     * Names under com.calrevel.channel are this library's own per-channel adapter and options
     * classes. Each interstitial options class here must be the exact parameter type of its
     * adapter's constructor, because that constructor is looked up by parameter types.
     */
    public static final String COM_CALREVEL_CHANNEL_APPLOVIN_APP_LOVIN_CONFIGURATION = "com.calrevel.channel.applovin.AppLovinConfiguration";
    /**
     * The AppLovin group pairs configuration, native options and interstitial options classes with
     * adapter classes; the constants whose names end in _AD_MATRIX hold adapter class names that
     * end in CalreVel.
     */
    public static final String COM_CALREVEL_CHANNEL_APPLOVIN_APP_LOVIN_NATIVE_OPTIONS = "com.calrevel.channel.applovin.AppLovinNativeOptions";
    public static final String COM_CALREVEL_CHANNEL_APPLOVIN_APP_LOVIN_INTERSTITIAL_AD_MATRIX = "com.calrevel.channel.applovin.AppLovinInterstitialCalreVel";
    /**
     * Loaded in the AL case of MatrixInterstitialAd.createAd to find the adapter constructor
     * taking (Context, this class, MatrixInterstitialAdListener).
     */
    public static final String COM_CALREVEL_CHANNEL_APPLOVIN_APP_LOVIN_INTERSTITIAL_OPTIONS = "com.calrevel.channel.applovin.AppLovinInterstitialOptions";
    public static final String COM_CALREVEL_CHANNEL_APPLOVIN_APP_LOVIN_NATIVE_AD_MATRIX = "com.calrevel.channel.applovin.AppLovinNativeCalreVel";
    /**
     * Besides single native and interstitial classes, Mobvista has a native manager adapter with
     * its own options; AdMob, YeahMobi, FAN and AdX have the same manager pairing.
     */
    public static final String COM_CALREVEL_CHANNEL_MOBVISTA_MOB_VISTA_NATIVE_MANAGER_AD_MATRIX = "com.calrevel.channel.mobvista.MobVistaNativeManagerCalreVel";
    public static final String COM_CALREVEL_CHANNEL_MOBVISTA_MOB_VISTA_NATIVE_MANAGER_OPTIONS = "com.calrevel.channel.mobvista.MobVistaNativeManagerOptions";
    public static final String COM_CALREVEL_CHANNEL_MOBVISTA_MOB_VISTA_NATIVE_OPTIONS = "com.calrevel.channel.mobvista.MobVistaNativeOptions";
    public static final String COM_CALREVEL_CHANNEL_MOBVISTA_MOB_VISTA_CONFIGURATION = "com.calrevel.channel.mobvista.MobVistaConfiguration";
    public static final String COM_CALREVEL_CHANNEL_MOBVISTA_MOB_VISTA_NATIVE_AD_MATRIX = "com.calrevel.channel.mobvista.MobVistaNativeCalreVel";
    /**
     * Loaded in the MVT case of createAd, paired there with the mobVistaOptions field.
     */
    public static final String COM_CALREVEL_CHANNEL_MOBVISTA_MOB_VISTA_INTERSTITIAL_OPTIONS = "com.calrevel.channel.mobvista.MobVistaInterstitialOptions";
    public static final String COM_CALREVEL_CHANNEL_MOBVISTA_MOB_VISTA_INTERSTITIAL_AD_MATRIX = "com.calrevel.channel.mobvista.MobVistaInterstitialCalreVel";
    public static final String COM_CALREVEL_CHANNEL_ADMOB_AD_MOB_NATIVE_OPTIONS = "com.calrevel.channel.admob.AdMobNativeOptions";
    /**
     * Loaded in the GAD case of createAd, paired with adMobOptions.
     */
    public static final String COM_CALREVEL_CHANNEL_ADMOB_AD_MOB_INTERSTITIAL_OPTIONS = "com.calrevel.channel.admob.AdMobInterstitialOptions";
    public static final String COM_CALREVEL_CHANNEL_ADMOB_AD_MOB_NATIVE_MANAGER_OPTIONS = "com.calrevel.channel.admob.AdMobNativeManagerOptions";
    public static final String COM_CALREVEL_CHANNEL_ADMOB_AD_MOB_INTERSTITIAL_AD_MATRIX = "com.calrevel.channel.admob.AdMobInterstitialCalreVel";
    public static final String COM_CALREVEL_CHANNEL_ADMOB_AD_MOB_NATIVE_AD_MATRIX = "com.calrevel.channel.admob.AdMobNativeCalreVel";
    public static final String COM_CALREVEL_CHANNEL_ADMOB_AD_MOB_NATIVE_MANAGER_AD_MATRIX = "com.calrevel.channel.admob.AdMobNativeManagerCalreVel";
    public static final String COM_CALREVEL_CHANNEL_ADMOB_AD_MOB_CONFIGURATION = "com.calrevel.channel.admob.AdMobConfiguration";
    /**
     * FAN entries are spread through this list: manager options here, the manager adapter further
     * down, and the single native and interstitial classes near the end.
     */
    public static final String COM_CALREVEL_CHANNEL_FAN_FANNATIVE_MANAGER_OPTIONS = "com.calrevel.channel.fan.FANNativeManagerOptions";
    public static final String COM_CALREVEL_CHANNEL_YEAHMOBI_YEAH_MOBI_NATIVE_AD_MATRIX = "com.calrevel.channel.yeahmobi.YeahMobiNativeCalreVel";
    public static final String COM_CALREVEL_CHANNEL_YEAHMOBI_YEAH_MOBI_NATIVE_MANAGER_AD_MATRIX = "com.calrevel.channel.yeahmobi.YeahMobiNativeManagerCalreVel";
    /**
     * Loaded in the YM case of createAd, paired with yeahMobiOptions.
     */
    public static final String COM_CALREVEL_CHANNEL_YEAHMOBI_YEAH_MOBI_INTERSTITIAL_OPTIONS = "com.calrevel.channel.yeahmobi.YeahMobiInterstitialOptions";
    public static final String COM_CALREVEL_CHANNEL_YEAHMOBI_YEAH_MOBI_INTERSTITIAL_AD_MATRIX = "com.calrevel.channel.yeahmobi.YeahMobiInterstitialCalreVel";
    public static final String COM_CALREVEL_CHANNEL_YEAHMOBI_YEAH_MOBI_NATIVE_MANAGER_OPTIONS = "com.calrevel.channel.yeahmobi.YeahMobiNativeManagerOptions";
    public static final String COM_CALREVEL_CHANNEL_YEAHMOBI_YEAH_MOBI_NATIVE_OPTIONS = "com.calrevel.channel.yeahmobi.YeahMobiNativeOptions";
    public static final String COM_CALREVEL_CHANNEL_YEAHMOBI_YEAH_MOBI_CONFIGURATION = "com.calrevel.channel.yeahmobi.YeahMobiConfiguration";
    public static final String COM_CALREVEL_CHANNEL_FAN_FANNATIVE_MANAGER_AD_MATRIX = "com.calrevel.channel.fan.FANNativeManagerCalreVel";
    /**
     * Loaded in the ADX case of createAd with adXOptions; only the string value matters for the
     * lookup, not the constant's name.
     */
    public static final String COM_CALREVEL_CHANNEL_ADX_AD_XINTERSTITIAL_OPTIONS = "com.calrevel.channel.adx.AdXInterstitialOptions";
    public static final String COM_CALREVEL_CHANNEL_ADX_AD_XINTERSTITIAL_AD_MATRIX = "com.calrevel.channel.adx.AdXInterstitialCalreVel";
    public static final String COM_CALREVEL_CHANNEL_ADX_AD_XNATIVE_OPTIONS = "com.calrevel.channel.adx.AdXNativeOptions";
    public static final String COM_CALREVEL_CHANNEL_ADX_AD_XNATIVE_MANAGER_OPTIONS = "com.calrevel.channel.adx.AdXNativeManagerOptions";
    public static final String COM_CALREVEL_CHANNEL_ADX_AD_XNATIVE_MANAGER_AD_MATRIX = "com.calrevel.channel.adx.AdXNativeManagerCalreVel";
    public static final String COM_CALREVEL_CHANNEL_ADX_AD_XNATIVE_AD_MATRIX = "com.calrevel.channel.adx.AdXNativeCalreVel";
    public static final String COM_CALREVEL_CHANNEL_ADX_AD_XCONFIGURATION = "com.calrevel.channel.adx.AdXConfiguration";
    public static final String COM_CALREVEL_CHANNEL_FAN_FAN_NATIVE_AD_MATRIX = "com.calrevel.channel.fan.FANNativeCalreVel";
    public static final String COM_CALREVEL_CHANNEL_FAN_FAN_NATIVE_OPTIONS = "com.calrevel.channel.fan.FANNativeOptions";
    public static final String COM_CALREVEL_CHANNEL_FAN_FAN_INTERSTITIAL_AD_MATRIX = "com.calrevel.channel.fan.FANInterstitialCalreVel";
    /**
     * Loaded in the FAN case of createAd with fanOptions.
     */
    public static final String COM_CALREVEL_CHANNEL_FAN_FAN_INTERSTITIAL_OPTIONS = "com.calrevel.channel.fan.FANInterstitialOptions";
    /**
     * Loaded in the MP case of createAd with moPubOptions.
     */
    public static final String COM_CALREVEL_CHANNEL_MOPUB_MO_PUB_INTERSTITIAL_OPTIONS = "com.calrevel.channel.mopub.MoPubInterstitialOptions";
    public static final String COM_CALREVEL_CHANNEL_MOPUB_MO_PUB_NATIVE_AD_MATRIX = "com.calrevel.channel.mopub.MoPubNativeCalreVel";
    public static final String COM_CALREVEL_CHANNEL_MOPUB_MO_PUB_INTERSTITIAL_AD_MATRIX = "com.calrevel.channel.mopub.MoPubInterstitialCalreVel";
    public static final String COM_CALREVEL_CHANNEL_MOPUB_MO_PUB_NATIVE_OPTIONS = "com.calrevel.channel.mopub.MoPubNativeOptions";
    /**
     * Facebook Audience Network SDK classes; these names resolve only when that SDK is included.
     */
    public static final String COM_FACEBOOK_ADS_AD_CHOICES_VIEW = "com.facebook.ads.AdChoicesView";
    public static final String COM_FACEBOOK_ADS_NATIVE_AD = "com.facebook.ads.NativeAd";
    /**
     * NativeAd$Image is the nested Image class of NativeAd, also in '$' binary form.
     */
    public static final String COM_FACEBOOK_ADS_NATIVE_AD$_IMAGE = "com.facebook.ads.NativeAd$Image";
    public static final String COM_FACEBOOK_ADS_MEDIA_VIEW = "com.facebook.ads.MediaView";
    /**
     * Google Mobile Ads SDK classes for video control, app-install and content native ads, and
     * their views.
     */
    public static final String COM_GOOGLE_ANDROID_GMS_ADS_VIDEO_CONTROLLER = "com.google.android.gms.ads.VideoController";
    public static final String COM_GOOGLE_ANDROID_GMS_ADS_FORMATS_NATIVE_APP_INSTALL_AD_VIEW = "com.google.android.gms.ads.formats.NativeAppInstallAdView";
    public static final String COM_GOOGLE_ANDROID_GMS_ADS_FORMATS_NATIVE_AD = "com.google.android.gms.ads.formats.NativeAd";
    public static final String COM_GOOGLE_ANDROID_GMS_ADS_FORMATS_NATIVE_AD$_IMAGE = "com.google.android.gms.ads.formats.NativeAd$Image";
    public static final String COM_GOOGLE_ANDROID_GMS_ADS_FORMATS_NATIVE_APP_INSTALL_AD = "com.google.android.gms.ads.formats.NativeAppInstallAd";
    public static final String COM_GOOGLE_ANDROID_GMS_ADS_FORMATS_MEDIA_VIEW = "com.google.android.gms.ads.formats.MediaView";
    public static final String COM_GOOGLE_ANDROID_GMS_ADS_FORMATS_NATIVE_CONTENT_AD = "com.google.android.gms.ads.formats.NativeContentAd";
    public static final String COM_GOOGLE_ANDROID_GMS_ADS_FORMATS_NATIVE_CONTENT_AD_VIEW = "com.google.android.gms.ads.formats.NativeContentAdView";
    /**
     * CloudTech SDK native ad class, resolved by name like the others.
     */
    public static final String COM_CLOUDTECH_ADS_CORE_CTADVANCE_NATIVE = "com.cloudtech.ads.core.CTAdvanceNative";
    /**
     * Mobvista SDK classes for campaigns, the native handler and the media view, separate from
     * this library's own com.calrevel.channel.mobvista adapters above.
     */
    public static final String COM_MOBVISTA_MSDK_OUT_CAMPAIGN = "com.mobvista.msdk.out.Campaign";
    public static final String COM_MOBVISTA_MSDK_OUT_MV_NATIVE_HANDLER = "com.mobvista.msdk.out.MvNativeHandler";
    public static final String COM_MOBVISTA_MSDK_NATIVEX_VIEW_MVMEDIA_VIEW = "com.mobvista.msdk.nativex.view.MVMediaView";
}
