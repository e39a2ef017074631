/*
 * Wraps a native ad in an AlertDialog with a header, body text and close icon. The constructor
 * inflates the shell layout and puts the style's template layout, hidden, into its placeholder. It
 * then wires the click handlers and, when an ad builder is set, builds the ad and starts loading
 * it at once. The dialog installs itself as the ad's listener and keeps the previous one.
 * onAdLoaded styles and binds the template views from the DialogStyle defaults merged with
 * MatrixNativeAdDialogOptions, and every callback is forwarded to the saved listener. Views are
 * found by resource name at runtime through getIdentifier.
 */
package com.calrevel.nativead.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatImageView;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrevel.Channel;
import com.calrevel.R;
import com.calrevel.nativead.GenericNativeAd;
import com.calrevel.nativead.MatrixNativeAd;
import com.calrevel.nativead.MatrixNativeAdListener;
import com.calrevel.nativead.MatrixNativeAdMediaView;
import com.calrevel.nativead.MatrixNativeAdView;
import com.calrevel.nativead.MatrixNativeAdViewListener;
import com.calrevel.nativead.TextStyle;
import com.calrevel.nativead.template.util.DrawableUtil;

import android.support.v4.content.ContextCompat;

/**
 * Implements MatrixNativeAdListener so it can intercept the ad's callbacks; instances come from
 * Builder.build().
 */
public class MatrixNativeAdDialog implements MatrixNativeAdListener {

    private Context context;
    private Dialog dialog;
    private Builder builder;
    private MatrixNativeAd nativeAd;

    /**
     * Resolved styling, filled by applyOptions on each ad load. At that point colors are color
     * ints and sizes are pixels.
     */
    private int backgroundColor;
    private float titleTextSize;
    private int titleColor;
    private boolean titleAllCaps;
    private TextStyle titleTextStyle;
    private float bodyTextSize;
    private int bodyColor;
    private boolean bodyAllCaps;
    private TextStyle bodyTextStyle;
    private int ctaTextColor;
    private int ctaCorner;
    private int ctaBackgroundColor;
    private float ctaTextSize;
    private boolean ctaAllCaps;
    private TextStyle ctaTextStyle;

    /**
     * The inflated shell layout; every later view lookup, including those in onAdLoaded, goes
     * through it.
     */
    private View dialogView;
    /**
     * The ad's listener as it was before this dialog replaced it; callbacks are passed on to it
     * when it is non-null.
     */
    private MatrixNativeAdListener listener;

    /**
     * Any exception from building, including a missing options object or style, is printed and
     * swallowed, which leaves dialog null. showDialog then runs buildDialog again, and the
     * exception surfaces there.
     */
    private MatrixNativeAdDialog(Builder builder) {
        try {
            this.builder = builder;
            context = builder.context;
            buildDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void buildDialog() {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflated without a parent; the AlertDialog becomes its container through setView below.
        dialogView = inflater.inflate(R.layout.layout_dialog_template, null, false);

        // These checks come before any view work or ad loading, so a missing options object or
        // style stops the build early.
        if (builder.templateOptions == null) {
            throw new IllegalStateException("Must set MatrixNativeAdDialogOptions");
        }

        if (builder.templateOptions.getDialogStyle() == null) {
            throw new IllegalStateException("Must set MatrixNativeAdDialogOptions dialogStyle");
        }

        // The id is looked up by name in the app's package at runtime, so the shell layout must
        // declare an id named ad_placeholder.
        ViewGroup container = dialogView.findViewById(context.getResources().getIdentifier("ad_placeholder",
                "id", context.getPackageName()));

        View layoutTemplate = inflater.inflate(builder.templateOptions.getDialogStyle().getResId(),
                null, false);

        // The template stays hidden until an ad loads; onAdLoaded then makes the
        // native_ad_container_layout view visible.
        layoutTemplate.setVisibility(View.GONE);
        container.addView(layoutTemplate);

        AppCompatImageView ivIconClose = dialogView.findViewById(context.getResources().getIdentifier("iv_icon_close",
                "id", context.getPackageName()));

        // The close listener runs before the dismissal. Exceptions from either step are printed,
        // not thrown.
        ivIconClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (builder != null && builder.actionCloseListener != null) {
                        builder.actionCloseListener.onActionClose();
                    }

                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        View viewBody = dialogView.findViewById(context.getResources().getIdentifier("view_body",
                "id", context.getPackageName()));

        // A tap on the body area reports an enter action and then closes the dialog, in the same
        // way as the close icon.
        viewBody.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (builder != null && builder.actionEnterListener != null) {
                        builder.actionEnterListener.onActionEnter();
                    }

                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        AppCompatImageView ivHeaderIcon = dialogView.findViewById(context.getResources().getIdentifier("iv_header_icon",
                "id", context.getPackageName()));

        View viewHeader = dialogView.findViewById(context.getResources().getIdentifier("view_header",
                "id", context.getPackageName()));

        AppCompatImageView ivBodyIcon = dialogView.findViewById(context.getResources().getIdentifier("iv_body_icon",
                "id", context.getPackageName()));


        TextView tvHeaderTitle = dialogView.findViewById(context.getResources().getIdentifier("tv_header_title",
                "id", context.getPackageName()));

        TextView tvBodyContent = dialogView.findViewById(context.getResources().getIdentifier("tv_body_content",
                "id", context.getPackageName()));

        // These values come straight from the Builder. Unset int fields are 0, which reaches
        // setBackgroundColor and setTextColor as the color int 0, which is fully transparent.
        ivHeaderIcon.setImageResource(builder.headerIcon);
        viewHeader.setBackgroundColor(builder.headerBackgroundColor);
        ivBodyIcon.setImageResource(builder.bodyIcon);
        tvHeaderTitle.setTextColor(builder.headerTitleColor);

        if (builder.headerTitle != null) {
            tvHeaderTitle.setText(builder.headerTitle);
        }

        // A String body wins over a Spanned one when both are set. With neither, the layout's own
        // text stays.
        if (builder.bodyContent != null) {
            tvBodyContent.setText(builder.bodyContent);
        } else if (builder.bodyContentSpanned != null) {
            tvBodyContent.setText(builder.bodyContentSpanned);
        }

        // The old listener must be read before setListener is called; otherwise the saved listener
        // would be this dialog and forwarding would call itself endlessly. The listener is
        // replaced before load, so no load callback bypasses the dialog. Loading starts here at
        // construction, not when the dialog is shown.
        if (builder.adBuilder != null) {
            nativeAd = builder.adBuilder.build();
            listener = nativeAd.getListener();
            nativeAd.setListener(this);
            nativeAd.load();
        }


        alertBuilder.setView(dialogView);
        dialog = alertBuilder.create();
    }

    /**
     * Builds again only when construction failed. That rebuild repeats everything, including a
     * fresh ad load when an ad builder is set, and any exception from it reaches the caller.
     */
    public void showDialog() {
        if (dialog == null) {
            buildDialog();
        }
        dialog.show();
    }


    /**
     * Runs when the ad has loaded. It finds the template views by name, resolves styling with
     * applyOptions and applies it, registers the views with the ad view, hands it the ad, and then
     * forwards the event.
     */
    @Override
    public void onAdLoaded(GenericNativeAd ad) {

        MatrixNativeAdView adView = dialogView.findViewById(context.getResources().getIdentifier("native_ad_container_layout",
                "id", context.getPackageName()));

        View layoutContent = dialogView.findViewById(context.getResources().getIdentifier("native_ad_content_layout",
                "id", context.getPackageName()));

        ViewGroup layoutAdChoice = dialogView.findViewById(context.getResources().getIdentifier("native_ad_ad_choice_layout",
                "id", context.getPackageName()));

        ViewGroup layoutAd = dialogView.findViewById(context.getResources().getIdentifier("native_ad_root_layout",
                "id", context.getPackageName()));

        ImageView ivIcon = dialogView.findViewById(context.getResources().getIdentifier("native_ad_icon_view",
                "id", context.getPackageName()));

        TextView tvTitle = dialogView.findViewById(context.getResources().getIdentifier("native_ad_title_view",
                "id", context.getPackageName()));

        TextView tvBody = dialogView.findViewById(context.getResources().getIdentifier("native_ad_body_view",
                "id", context.getPackageName()));

        MatrixNativeAdMediaView adMediaView = dialogView.findViewById(context.getResources().getIdentifier("native_ad_media_view",
                "id", context.getPackageName()));

        TextView tvCTA = dialogView.findViewById(context.getResources().getIdentifier("native_ad_cta_btn",
                "id", context.getPackageName()));

        // Must run before the setters below, which read the fields it fills; until then those
        // fields hold 0, false or null.
        applyOptions(builder.templateOptions);

        layoutContent.setBackgroundColor(backgroundColor);

        tvTitle.setTextColor(titleColor);

        tvTitle.setAllCaps(titleAllCaps);
        // Sizes are already pixels from getDimension, so PX avoids scaling them a second time, as
        // the default SP unit would.
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);

        // Only NORMAL, BOLD and ITALIC change the typeface; any other TextStyle constant leaves
        // the layout's typeface as it is.
        switch (titleTextStyle) {
            case NORMAL:
                tvTitle.setTypeface(null, Typeface.NORMAL);
                break;
            case BOLD:
                tvTitle.setTypeface(null, Typeface.BOLD);
                break;
            case ITALIC:
                tvTitle.setTypeface(null, Typeface.ITALIC);
                break;
            default:
        }

        tvBody.setTextColor(bodyColor);

        tvBody.setAllCaps(bodyAllCaps);
        tvBody.setTextSize(TypedValue.COMPLEX_UNIT_PX, bodyTextSize);

        switch (bodyTextStyle) {
            case NORMAL:
                tvBody.setTypeface(null, Typeface.NORMAL);
                break;
            case BOLD:
                tvBody.setTypeface(null, Typeface.BOLD);
                break;
            case ITALIC:
                tvBody.setTypeface(null, Typeface.ITALIC);
                break;
            default:
        }

        tvCTA.setTextColor(ctaTextColor);

        tvCTA.setAllCaps(ctaAllCaps);
        tvCTA.setTextSize(TypedValue.COMPLEX_UNIT_PX, ctaTextSize);

        // The background is rebuilt on each load from the resolved color and corner value.
        tvCTA.setBackgroundDrawable(DrawableUtil.makeSelector(ctaBackgroundColor, ctaCorner));

        switch (ctaTextStyle) {
            case NORMAL:
                tvCTA.setTypeface(null, Typeface.NORMAL);
                break;
            case BOLD:
                tvCTA.setTypeface(null, Typeface.BOLD);
                break;
            case ITALIC:
                tvCTA.setTypeface(null, Typeface.ITALIC);
                break;
            default:
        }

        adView.setVisibility(View.VISIBLE);
        // Clears any ad-choice view left from an earlier bind before the ad view fills the layout
        // again.
        layoutAdChoice.removeAllViews();

        adView.setLayoutAd(layoutAd);
        adView.setLayoutAdChoice(layoutAdChoice, true);

        adView.setAdIcon(ivIcon, true);
        adView.setAdTitle(tvTitle, true);
        adView.setAdBody(tvBody, true);
        adView.setMediaView(adMediaView, true, true);

        adView.setAdCallToAction(tvCTA, true);

        // This check sits after styling and view registration but before setAdView. Without an ad
        // view listener, the ad is styled but never handed to the view, and the saved listener
        // never hears of the load.
        if (builder.adViewListener == null) {
            throw new NullPointerException("Must set MatrixNativeAdView.MatrixNativeAdListener");
        }

        adView.setAdViewListener(builder.adViewListener);

        adView.setAdView(ad);

        // Forwarded last, so the saved listener hears of the ad only after setAdView has been
        // called.
        if (listener != null) {
            listener.onAdLoaded(ad);
        }
    }

    /**
     * The remaining callbacks only forward to the saved listener. On failure the dialog stays as
     * it is and the template stays hidden.
     */
    @Override
    public void onAdFailedToLoad(GenericNativeAd ad, Channel channel, String message, int errorCode) {
        if (listener != null) {
            listener.onAdFailedToLoad(ad, channel, message, errorCode);
        }
    }

    @Override
    public void onAdClicked(GenericNativeAd ad) {
        if (listener != null) {
            listener.onAdClicked(ad);
        }
    }

    @Override
    public void onAdImpression(GenericNativeAd ad) {
        if (listener != null) {
            listener.onAdImpression(ad);
        }
    }



    /**
     * Collects the dialog's content and listeners. Nothing is checked until build(), which
     * constructs the dialog and loads the ad immediately. Template options with a style are
     * required; the ad builder is optional.
     */
    public static class Builder {
        private Context context;
        private MatrixNativeAd.Builder adBuilder;
        private int headerIcon;
        private int headerBackgroundColor;
        private String headerTitle;
        private int headerTitleColor;
        private int bodyIcon;
        private String bodyContent;
        private Spanned bodyContentSpanned;
        private OnActionEnterListener actionEnterListener;
        private OnActionCloseListener actionCloseListener;
        private MatrixNativeAdViewListener adViewListener;
        private MatrixNativeAdDialogOptions templateOptions;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setHeaderIcon(int headerIcon) {
            this.headerIcon = headerIcon;
            return this;
        }

        public Builder setHeaderBackgroundColor(int headerBackgroundColor) {
            this.headerBackgroundColor = headerBackgroundColor;
            return this;
        }

        public Builder setHeaderTitle(String headerTitle) {
            this.headerTitle = headerTitle;
            return this;
        }

        public Builder setHeaderTitleColor(int headerTitleColor) {
            this.headerTitleColor = headerTitleColor;
            return this;
        }

        public Builder setBodyIcon(int bodyIcon) {
            this.bodyIcon = bodyIcon;
            return this;
        }

        public Builder setBodyContent(String bodyContent) {
            this.bodyContent = bodyContent;
            return this;
        }

        public Builder setBodyContent(Spanned bodyContent) {
            this.bodyContentSpanned = bodyContent;
            return this;
        }

        /**
         * Takes the ad's builder rather than a built ad, so the dialog does the building and
         * loading itself.
         */
        public Builder setMatrixAdOptions(MatrixNativeAd.Builder builder) {
            adBuilder = builder;
            return this;
        }

        public Builder setAdViewListener(MatrixNativeAdViewListener adViewListener) {
            this.adViewListener = adViewListener;
            return this;
        }

        /**
         * Called before the dialog dismisses itself on a body tap.
         */
        public Builder setActionEnterListener(OnActionEnterListener listener) {
            actionEnterListener = listener;
            return this;
        }

        public Builder setActionCloseListener(OnActionCloseListener listener) {
            actionCloseListener = listener;
            return this;
        }

        public Builder setTemplateLayoutOptions(MatrixNativeAdDialogOptions templateOptions) {
            this.templateOptions = templateOptions;
            return this;
        }

        public MatrixNativeAdDialog build() {
            return new MatrixNativeAdDialog(this);
        }
    }

    /**
     * Notified when the body view is tapped.
     */
    public interface OnActionEnterListener {
        void onActionEnter();
    }

    /**
     * Notified when the close icon is tapped, before the dismissal.
     */
    public interface OnActionCloseListener {
        void onActionClose();
    }

    /**
     * Fills the styling fields in two passes: first every value from the options' DialogStyle,
     * then each override that is not -1 or null. For example, DIALOG_2 with CTA options whose
     * corner is -1 keeps corner 6, while a corner of 12 replaces it. Null options return early and
     * leave the fields untouched.
     */
    private void applyOptions(MatrixNativeAdDialogOptions options) {

        if (options == null) {
            return;
        }

        DialogStyle style = options.getDialogStyle();

        backgroundColor = style.getBackgroundColor(context);
        titleTextSize = style.getTitleTextSize(context);
        titleColor = style.getTitleColor(context);
        // Title and body caps default to off for every style. Options can only switch caps on,
        // never off, for all three views.
        titleAllCaps = false;
        // A Typeface int serves as an ordinal into TextStyle.values(), so the result follows
        // TextStyle's declaration order. For example, DIALOG_2's Typeface.BOLD, which is 1, picks
        // the second constant.
        titleTextStyle = TextStyle.values()[style.getTitleTextStyle()];
        bodyTextSize = style.getBodyTextSize(context);
        bodyColor = style.getBodyColor(context);
        bodyAllCaps = false;
        // The body style defaults to NORMAL, since DialogStyle has no body typeface getter.
        bodyTextStyle = TextStyle.NORMAL;
        ctaTextSize = style.getCtaSize(context);
        ctaTextColor = style.getCtaTextColor(context);
        ctaAllCaps = style.isCtaAllCap();
        ctaTextStyle = TextStyle.values()[style.getCtaStyle()];
        ctaCorner = style.getCtaCorner();
        ctaBackgroundColor = style.getCtaBackground(context);

        // These are color resource ids, not color ints, and are resolved through ContextCompat. -1
        // keeps the style default.
        int colorRes = options.getBackgroundColor();

        if (colorRes != -1) {
            backgroundColor = ContextCompat.getColor(context, colorRes);
        }

        if (options.getTitleOptions() != null) {
            // The text size is a dimension resource id resolved to pixels here, not a raw size.
            int sizeRes = options.getTitleOptions().getTextSize();
            if (sizeRes != -1) {
                titleTextSize = context.getResources().getDimension(sizeRes);
            }
            colorRes = options.getTitleOptions().getTextColor();
            if (colorRes != -1) {
                titleColor = ContextCompat.getColor(context, colorRes);
            }

            if (options.getTitleOptions().isTextAllCaps()) {
                titleAllCaps = true;
            }

            TextStyle textStyle = options.getTitleOptions().getTextStyle();
            if (textStyle != null) {
                titleTextStyle = textStyle;
            }

        }

        if (options.getBodyOptions() != null) {
            int sizeRes = options.getBodyOptions().getTextSize();
            if (sizeRes != -1) {
                bodyTextSize = context.getResources().getDimension(sizeRes);
            }
            colorRes = options.getBodyOptions().getTextColor();
            if (colorRes != -1) {
                bodyColor = ContextCompat.getColor(context, colorRes);
            }

            if (options.getBodyOptions().isTextAllCaps()) {
                bodyAllCaps = true;
            }

            TextStyle textStyle = options.getBodyOptions().getTextStyle();
            if (textStyle != null) {
                bodyTextStyle = textStyle;
            }

        }

        if (options.getCtaOptions() != null) {

            int sizeRes = options.getCtaOptions().getTextSize();
            if (sizeRes != -1) {
                ctaTextSize = context.getResources().getDimension(sizeRes);
            }
            colorRes = options.getCtaOptions().getTextColor();
            if (colorRes != -1) {
                ctaTextColor = ContextCompat.getColor(context, colorRes);
            }

            colorRes = options.getCtaOptions().getBackgroundColor();
            if (colorRes != -1) {
                ctaBackgroundColor = ContextCompat.getColor(context, colorRes);
            }

            // The corner is a plain number, not a resource id; -1 again keeps the style default.
            int corner = options.getCtaOptions().getCorner();
            if (corner != -1) {
                ctaCorner = corner;
            }

            if (options.getCtaOptions().isTextAllCaps()) {
                ctaAllCaps = true;
            }

            TextStyle textStyle = options.getCtaOptions().getTextStyle();
            if (textStyle != null) {
                ctaTextStyle = textStyle;
            }
        }
    }
}
