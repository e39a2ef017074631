/*
 * Shows the media of a GenericAd inside one FrameLayout. It uses either an SDK media view created
 * by reflection or a shared ImageView banner. init inflates a layout found by name at runtime and
 * tries to create up to three SDK media views, skipping any whose class cannot be loaded. Every
 * setAdView overload ends in the five-argument one, which hides all children and then dispatches
 * on the ad's channel to a bind method. The bind methods reach the ad's SDK objects only by
 * reflection and pass image URLs to the Listener, which does the actual loading into the
 * ImageView.
 */
package com.calrevel.nativead;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calrevel.GenericAd;

import java.lang.reflect.Method;
import java.util.List;

public final class MatrixNativeAdMediaView extends FrameLayout {

    protected Context context;
    /**
     * Default listener for the overloads that take none; it is set only through setListener, so it
     * stays null until that is called.
     */
    protected Listener listener;

    /**
     * Shared banner from the inflated layout; every image path makes it visible and loads into it.
     */
    protected ImageView ivAdBanner;
    /**
     * These three media views are null when init could not load their SDK class, which is why
     * visibility changes check for null first.
     */
    protected ViewGroup fbMediaView;
    protected ViewGroup adMobMediaView;
    protected ViewGroup mobVistaMediaView;
    protected View rootView;

    public MatrixNativeAdMediaView(Context context) {
        super(context);
        // Stored before init because init loads the SDK classes through this.context's class
        // loader.
        this.context = context;
        init();
    }

    public MatrixNativeAdMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public MatrixNativeAdMediaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * Sets every child to GONE so each bind method only has to make visible the one view it uses.
     */
    private void hideAllViews() {
        if (fbMediaView != null) {
            fbMediaView.setVisibility(View.GONE);
        }
        if (adMobMediaView != null) {
            adMobMediaView.setVisibility(View.GONE);
        }
        if (mobVistaMediaView != null)
            mobVistaMediaView.setVisibility(View.GONE);
        if (ivAdBanner != null) {
            ivAdBanner.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the app-install ad and the content ad through the GenericAd's private getters. The
     * app-install ad wins when both are non-null, and nothing is bound when both are null. Any
     * reflection failure, including a missing SDK class, is caught and printed, keeping whatever
     * visibility was set before the failure.
     */
    private void bindAdMobAd(final GenericAd ad, final ViewGroup adView, boolean showMediaView, boolean attachImageView, Listener listener) {
        // Checked before the try, so this exception reaches the caller; the overloads that pass no
        // adView pass null, so GAD ads need an overload that takes one.
        if (adView == null) {
            throw new IllegalArgumentException("adView param for AdMobNativeAd is missing!");
        }
        try {
            Method getAppInstallAd = ad.getClass().getDeclaredMethod("getNativeAppInstallAd");
            // The getters are declared on the GenericAd's runtime class and may be private, so
            // access is opened before invoke.
            if (!getAppInstallAd.isAccessible()) {
                getAppInstallAd.setAccessible(true);
            }
            Object adMobAppInstallAd = getAppInstallAd.invoke(ad);
            Method getContentAd = ad.getClass().getDeclaredMethod("getNativeContentAd");
            if (!getContentAd.isAccessible()) {
                getContentAd.setAccessible(true);
            }
            Object adMobContentAd = getContentAd.invoke(ad);
            if (adMobAppInstallAd != null) {
                Class clsNativeAppInstallAd = context.getClassLoader().loadClass("com.google.android.gms.ads.formats.NativeAppInstallAd");
                Method getVideoController = clsNativeAppInstallAd.getDeclaredMethod("getVideoController");
                Class clsMediaView = context.getClassLoader().loadClass("com.google.android.gms.ads.formats.MediaView");
                Class clsNativeAppInstallAdView = context.getClassLoader().loadClass("com.google.android.gms.ads.formats.NativeAppInstallAdView");
                Method setMediaView = clsNativeAppInstallAdView.getDeclaredMethod("setMediaView", clsMediaView);
                Method setImageView = clsNativeAppInstallAdView.getDeclaredMethod("setImageView", View.class);
                // Calls getVideoController on the ad, then hasVideoContent on the controller. The
                // media view is used only when this is true and showMediaView is set; otherwise
                // the banner path runs.
                boolean hasVideoContent = ((Boolean) context.getClassLoader().loadClass("com.google.android.gms.ads.VideoController").getDeclaredMethod("hasVideoContent").invoke(getVideoController.invoke(adMobAppInstallAd))).booleanValue();
                if (!hasVideoContent || !showMediaView) {
                    if (this.adMobMediaView != null) {
                        this.adMobMediaView.setVisibility(View.GONE);
                    }
                    this.ivAdBanner.setVisibility(View.VISIBLE);
                    Method getImages = clsNativeAppInstallAd.getDeclaredMethod("getImages");
                    List images = (List) getImages.invoke(adMobAppInstallAd);
                    Class clsImage = context.getClassLoader().loadClass("com.google.android.gms.ads.formats.NativeAd$Image");
                    Method getDrawable = clsImage.getDeclaredMethod("getDrawable");
                    Method getUri = clsImage.getDeclaredMethod("getUri");
                    // An empty image list leaves the banner visible but unchanged. A ready
                    // drawable is set directly; otherwise the first image's URI is handed to the
                    // listener.
                    if (images.size() > 0) {
                        Drawable drawable = (Drawable) getDrawable.invoke(images.get(0));
                        if (drawable != null) {
                            this.ivAdBanner.setImageDrawable(drawable);
                        } else if (listener != null) {
                            listener.loadBanner(getUri.invoke(images.get(0)).toString(), this.ivAdBanner);
                        } else {
                            // Thrown inside the try, so the catch below prints it and the caller
                            // never sees it; the same holds for the other listener checks in the
                            // bind methods except bindCloudTechAd.
                            throw new IllegalArgumentException("MatrixNativeAdMediaView listener is null");
                        }
                    }
                    if (attachImageView) {
                        // Registers the banner with the ad view as its image view.
                        setImageView.invoke(adView, this.ivAdBanner);
                        return;
                    }
                    return;
                } else {
                    if (this.adMobMediaView != null) {
                        this.adMobMediaView.setVisibility(View.VISIBLE);
                    }
                    this.ivAdBanner.setVisibility(View.GONE);
                    // Registers the media view with the ad view; if init could not create it, null
                    // is passed.
                    setMediaView.invoke(adView, this.adMobMediaView);
                    return;
                }
            } else if (adMobContentAd != null) {
                // Content ads have no video check here and always take the banner path, whatever
                // showMediaView is.
                Class clsNativeContentAd = context.getClassLoader().loadClass("com.google.android.gms.ads.formats.NativeContentAd");
                Method setImageView = context.getClassLoader().loadClass("com.google.android.gms.ads.formats.NativeContentAdView").getDeclaredMethod("setImageView", View.class);
                if (this.adMobMediaView != null) {
                    this.adMobMediaView.setVisibility(View.GONE);
                }
                this.ivAdBanner.setVisibility(View.VISIBLE);
                List images = (List) clsNativeContentAd.getDeclaredMethod("getImages").invoke(adMobContentAd);
                Class clsImage = context.getClassLoader().loadClass("com.google.android.gms.ads.formats.NativeAd$Image");
                Method getDrawable = clsImage.getDeclaredMethod("getDrawable");
                Method getUri = clsImage.getDeclaredMethod("getUri");
                if (images.size() > 0) {
                    Drawable drawable = (Drawable) getDrawable.invoke(images.get(0));
                    if (drawable != null) {
                        this.ivAdBanner.setImageDrawable(drawable);
                    } else if (listener != null) {
                        listener.loadBanner(getUri.invoke(images.get(0)).toString(), this.ivAdBanner);
                    } else {
                        throw new IllegalArgumentException("MatrixNativeAdMediaView listener is null");
                    }
                }
                if (attachImageView) {
                    setImageView.invoke(adView, this.ivAdBanner);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Banner only, with the image URL read from the ad's getCtAdvanceNative object. Unlike the
     * other bind methods, a null listener throws before any try, so this exception reaches the
     * caller; reflection failures are printed.
     */
    private void bindCloudTechAd(GenericAd ad, Listener listener) {
        this.ivAdBanner.setVisibility(View.VISIBLE);
        if (listener != null) {
            try {
                Object ctAdvanceNative = ad.getClass().getDeclaredMethod("getCtAdvanceNative").invoke(ad);
                String imageUrl = (String) context.getClassLoader().loadClass("com.cloudtech.ads.core.CTAdvanceNative")
                        .getDeclaredMethod("getImageUrl").invoke(ctAdvanceNative);
                listener.loadBanner(imageUrl, this.ivAdBanner);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            throw new IllegalArgumentException("MatrixNativeAdMediaView listener is null");
        }
    }

    /**
     * With showMediaView, passes the native ad object to the media view's setNativeAd. Otherwise
     * it hides the media view and sends the ad's cover image URL to the listener.
     */
    private void bindFacebookAd(GenericAd ad, boolean showMediaView, Listener listener) {
        try {
            Method getNativeAd = ad.getClass().getDeclaredMethod("getNativeAd");
            Object fbNativeAd = getNativeAd.invoke(ad);
            if (showMediaView) {
                if (this.fbMediaView != null) {
                    fbMediaView.setVisibility(View.VISIBLE);
                }
                this.ivAdBanner.setVisibility(View.GONE);
                // setNativeAd is looked up by the media view's runtime class and the ad's runtime
                // class. If fbMediaView is null because init could not create it, this throws and
                // the catch prints it.
                Class.forName(fbMediaView.getClass().getName())
                        .getDeclaredMethod("setNativeAd", fbNativeAd.getClass()).invoke(fbMediaView, fbNativeAd);
                return;
            }
            if (this.fbMediaView != null) {
                fbMediaView.setVisibility(View.GONE);
            }
            this.ivAdBanner.setVisibility(View.VISIBLE);
            if (listener != null) {
                Method getAdCoverImage = fbNativeAd.getClass().getDeclaredMethod("getAdCoverImage");
                Object image = getAdCoverImage.invoke(fbNativeAd);
                // Loaded through the native ad's own class loader rather than the context's.
                Class clsImage = fbNativeAd.getClass().getClassLoader().loadClass("com.facebook.ads.NativeAd$Image");
                String imageUrl = (String) clsImage.getDeclaredMethod("getUrl").invoke(image);
                listener.loadBanner(imageUrl, this.ivAdBanner);
                return;
            }
            throw new IllegalArgumentException("MatrixNativeAdMediaView listener is null");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Banner only: the URL comes from getAdMediaUrl on the object returned by the ad's
     * getNativeAd.
     */
    private void bindAdxAd(GenericAd ad, Listener listener) {
        try {
            Object adxAd = ad.getClass().getDeclaredMethod("getNativeAd").invoke(ad);
            this.ivAdBanner.setVisibility(View.VISIBLE);
            if (listener != null) {
                listener.loadBanner((String) adxAd.getClass().getDeclaredMethod("getAdMediaUrl").invoke(adxAd), this.ivAdBanner);
                return;
            }
            throw new IllegalArgumentException("MatrixNativeAdMediaView listener is null");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindMobVistaAd(GenericAd ad, boolean showMediaView, Listener listener) {
        try {
            // Campaign is loaded first because setNativeAd is looked up with it as the parameter
            // type, and getImageUrl is read from it.
            Class clsCampaign = context.getClassLoader().loadClass("com.mobvista.msdk.out.Campaign");
            Method getCampaign = ad.getClass().getDeclaredMethod("getCampaign");
            Object campaign = getCampaign.invoke(ad);
            if (showMediaView) {
                if (this.mobVistaMediaView != null) {
                    mobVistaMediaView.setVisibility(View.VISIBLE);
                }
                this.ivAdBanner.setVisibility(View.GONE);
                // A null mobVistaMediaView throws here, and the catch below prints it.
                String mediaViewClassName = mobVistaMediaView.getClass().getName();
                Class.forName(mediaViewClassName).getDeclaredMethod("setNativeAd", clsCampaign).invoke(mobVistaMediaView, campaign);
                return;
            }
            if (this.mobVistaMediaView != null) {
                mobVistaMediaView.setVisibility(View.GONE);
            }
            this.ivAdBanner.setVisibility(View.VISIBLE);
            if (listener != null) {
                String banner = (String) clsCampaign.getDeclaredMethod("getImageUrl").invoke(campaign);
                listener.loadBanner(banner, this.ivAdBanner);
            } else {
                throw new IllegalArgumentException("MatrixNativeAdMediaView listener is null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Banner only: the URL comes from getImageUrl on the object returned by the ad's getNativeAd.
     */
    private void bindAppLovinAd(GenericAd ad, boolean showMediaView, Listener listener) {
        try {
            Method getNativeAd = ad.getClass().getDeclaredMethod("getNativeAd");
            Object appLovinNativeAd = getNativeAd.invoke(ad);
            this.ivAdBanner.setVisibility(View.VISIBLE);
            if (listener != null) {
                listener.loadBanner((String) appLovinNativeAd.getClass().getDeclaredMethod("getImageUrl").invoke(appLovinNativeAd), this.ivAdBanner);
                return;
            }
            throw new IllegalArgumentException("MatrixNativeAdMediaView listener is null");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Listener getListener() {
        return this.listener;
    }

    /**
     * The layout and the iv_ad_banner id are found by name with getIdentifier, so both must exist
     * in the app package under those names. Each SDK media view is built with its Context
     * constructor and added full size after the inflated layout. An empty catch leaves its field
     * null when the class is missing.
     */
    protected void init() {
        int layoutRes = getResources().getIdentifier("layout_native_ad_media", "layout", getContext().getPackageName());
        // Inflating with this as root attaches the layout and returns this view, so findViewById
        // searches the attached children.
        this.rootView = inflate(getContext(), layoutRes, this);
        int imageId = getResources().getIdentifier("iv_ad_banner", "id", getContext().getPackageName());
        this.ivAdBanner = this.rootView.findViewById(imageId);
        // One LayoutParams instance is shared by all three media views.
        LayoutParams fullLayout = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        try {
            this.fbMediaView = (ViewGroup) this.context.getClassLoader().loadClass("com.facebook.ads.MediaView").getDeclaredConstructor(Context.class).newInstance(this.context);
            this.fbMediaView.setLayoutParams(fullLayout);
            addView(this.fbMediaView);
        } catch (Exception e) {
        }
        try {
            this.adMobMediaView = (ViewGroup) this.context.getClassLoader().loadClass("com.google.android.gms.ads.formats.MediaView").getDeclaredConstructor(Context.class).newInstance(this.context);
            this.adMobMediaView.setLayoutParams(fullLayout);
            addView(this.adMobMediaView);
        } catch (Exception e) {
        }
        try {
            this.mobVistaMediaView = (ViewGroup) this.context.getClassLoader().loadClass("com.mobvista.msdk.nativex.view.MVMediaView").getDeclaredConstructor(Context.class).newInstance(this.context);
            this.mobVistaMediaView.setLayoutParams(fullLayout);
            addView(this.mobVistaMediaView);
        } catch (Exception e) {
        }
    }

    /**
     * Defaults are showMediaView = true, attachImageView = true, adView = null.
     */
    public void setAdView(GenericAd ad) {
        setAdView(ad, this.listener);
    }

    public void setAdView(GenericAd ad, ViewGroup adView, boolean showMediaView, boolean attachImageView) {
        setAdView(ad, adView, showMediaView, attachImageView, this.listener);
    }

    /**
     * Every overload ends here. hideAllViews runs first so a view left visible by an earlier ad
     * does not stay shown. A channel with no case leaves all views hidden.
     */
    public void setAdView(GenericAd ad, ViewGroup adView, boolean showMediaView, boolean attachImageView, Listener listener) {
        hideAllViews();
        switch (ad.getChannel()) {
            case ADX:
                bindAdxAd(ad, listener);
                return;
            case AL:
                bindAppLovinAd(ad, showMediaView, listener);
                return;
            case GAD:
                bindAdMobAd(ad, adView, showMediaView, attachImageView, listener);
                return;
            case YM:
                bindCloudTechAd(ad, listener);
                return;
            case FAN:
                bindFacebookAd(ad, showMediaView, listener);
                return;
            case MVT:
                bindMobVistaAd(ad, showMediaView, listener);
                return;
            default:
                return;
        }
    }

    public void setAdView(GenericAd ad, Listener listener) {
        setAdView(ad, true, true, listener);
    }

    public void setAdView(GenericAd ad, boolean showMediaView) {
        setAdView(ad, showMediaView, this.listener);
    }

    public void setAdView(GenericAd ad, boolean showMediaView, Listener listener) {
        setAdView(ad, showMediaView, true, listener);
    }

    public void setAdView(GenericAd ad, boolean showMediaView, boolean attachImageView) {
        setAdView(ad, showMediaView, attachImageView, this.listener);
    }

    public void setAdView(GenericAd ad, boolean showMediaView, boolean attachImageView, Listener listener) {
        // adView is null here, so for GAD ads bindAdMobAd throws to the caller.
        setAdView(ad, null, showMediaView, attachImageView, listener);
    }

    public void setAdView(String url) {
        setAdView(url, this.listener);
    }

    /**
     * Skips channel dispatch and only shows the banner, handing the URL to the listener. A null
     * listener throws to the caller.
     */
    public void setAdView(String imageUrl, Listener listener) {
        hideAllViews();
        this.ivAdBanner.setVisibility(View.VISIBLE);
        if (listener != null) {
            listener.loadBanner(imageUrl, this.ivAdBanner);
            return;
        }
        throw new IllegalArgumentException("MatrixNativeAdMediaView listener is null");
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Callers supply the image loading. Each call passes the URL and the banner ImageView to fill,
     * and this view does no loading itself.
     */
    public interface Listener {
        void loadBanner(String url, ImageView into);
    }
}
