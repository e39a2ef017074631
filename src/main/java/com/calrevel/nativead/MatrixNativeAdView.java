/*
 * Holds the template's container and media view, plus the media flags. The part setters only set
 * visibility and keep no reference to the part. setAdView later reveals the container and passes
 * the ad, the container and the flags to the media view, so setMediaView must come first.
 */
package com.calrevel.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Root of a native ad template. The parts are registered first, each with whether it is shown;
 * setAdView then shows them and hands the ad to the media view.
 */
public class MatrixNativeAdView extends FrameLayout {

    private ViewGroup layoutAd;
    private MatrixNativeAdMediaView mediaView;
    private boolean showMediaView;
    private boolean attachImageView;
    private MatrixNativeAdViewListener adViewListener;

    public MatrixNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * GONE rather than INVISIBLE, so a hidden part takes no space in the template.
     */
    private static void show(View part, boolean shown) {
        part.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    public void setLayoutAd(ViewGroup layoutAd) {
        this.layoutAd = layoutAd;
    }

    public void setLayoutAdChoice(ViewGroup layoutAdChoice, boolean shown) {
        show(layoutAdChoice, shown);
    }

    public void setAdIcon(ImageView icon, boolean shown) {
        show(icon, shown);
    }

    public void setAdTitle(TextView title, boolean shown) {
        show(title, shown);
    }

    public void setAdBody(TextView body, boolean shown) {
        show(body, shown);
    }

    public void setAdCallToAction(TextView callToAction, boolean shown) {
        show(callToAction, shown);
    }

    /**
     * Replaces any earlier media view and flags; the flags are read only in setAdView.
     */
    public void setMediaView(MatrixNativeAdMediaView mediaView, boolean showMediaView, boolean attachImageView) {
        this.mediaView = mediaView;
        this.showMediaView = showMediaView;
        this.attachImageView = attachImageView;
    }

    public void setAdViewListener(MatrixNativeAdViewListener adViewListener) {
        this.adViewListener = adViewListener;
    }

    public void setAdView(GenericNativeAd ad) {
        // A null container is left alone, and the media view is then given null for it.
        if (layoutAd != null) {
            layoutAd.setVisibility(View.VISIBLE);
        }
        // Without a registered media view the ad itself is not handed anywhere.
        if (mediaView != null) {
            mediaView.setAdView(ad, layoutAd, showMediaView, attachImageView);
        }
    }
}
