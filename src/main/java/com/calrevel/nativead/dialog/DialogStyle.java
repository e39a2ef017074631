/*
 * Maps each dialog style to a template layout resource and to default styling for the ad's title,
 * body and call-to-action. The dialog's applyOptions reads these defaults before it applies any
 * per-dialog overrides. Every getter switches on the constant. The two styles share all values
 * except the title typeface style and the CTA corner.
 */
package com.calrevel.nativead.dialog;

import android.content.Context;
import android.graphics.Typeface;

import com.calrevel.R;

import android.support.v4.content.ContextCompat;

public enum  DialogStyle {

    /**
     * The layout id is inflated by MatrixNativeAdDialog.buildDialog into the ad placeholder. That
     * layout must therefore contain the native_ad_* view ids that onAdLoaded looks up by name.
     */
    DIALOG_1(R.layout.layout_native_ad_template_dialog_style_2),
    DIALOG_2(R.layout.layout_native_ad_template_infeed_style_4);
    private int resId;
    DialogStyle(int layoutId) {
        this.resId = layoutId;
    }

    public int getResId() {
        return resId;
    }

    /**
     * Returns pixels, because getDimension applies the display density and font scale; this is why
     * the dialog sets sizes with COMPLEX_UNIT_PX.
     */
    public float getTitleTextSize(Context context) {
        switch (this) {
            case DIALOG_1:
            case DIALOG_2:
                return context.getResources().getDimension(R.dimen.ad_matrix_sp16);
        }
        // Reached only by a constant missing from the switch. A new style must be added to every
        // getter, or calls on it throw here.
        throw new IllegalArgumentException();
    }

    /**
     * Returns a Typeface constant, which applyOptions uses as an index into TextStyle.values(), so
     * the value must stay within that enum's range.
     */
    public int getTitleTextStyle() {
        switch (this) {
            case DIALOG_1:
                return Typeface.NORMAL;
            case DIALOG_2:
                return Typeface.BOLD;
        }
        throw new IllegalArgumentException();
    }

    public int getTitleColor(Context context) {
        switch (this) {
            case DIALOG_1:
            case DIALOG_2:
                return ContextCompat.getColor(context, R.color.color_black);
        }
        throw new IllegalArgumentException();
    }

    public float getBodyTextSize(Context context) {
        switch (this) {
            case DIALOG_1:
            case DIALOG_2:
                return context.getResources().getDimension(R.dimen.ad_matrix_sp14);
        }
        throw new IllegalArgumentException();
    }

    public int getBodyColor(Context context) {
        switch (this) {
            case DIALOG_1:
            case DIALOG_2:
                return ContextCompat.getColor(context, R.color.color_grey);
        }
        throw new IllegalArgumentException();
    }

    public float getCtaSize(Context context) {
        switch (this) {
            case DIALOG_1:
            case DIALOG_2:
                return context.getResources().getDimension(R.dimen.ad_matrix_sp16);
        }
        throw new IllegalArgumentException();
    }

    /**
     * Only a default. The dialog sets caps on when the CTA options ask for it, so options can turn
     * caps on but never off.
     */
    public boolean isCtaAllCap() {
        switch (this) {
            case DIALOG_1:
            case DIALOG_2:
                return true;
        }
        throw new IllegalArgumentException();
    }

    public int getCtaStyle() {
        switch (this) {
            case DIALOG_1:
            case DIALOG_2:
                return Typeface.NORMAL;
        }
        throw new IllegalArgumentException();
    }

    /**
     * A plain number passed through to DrawableUtil.makeSelector. The 0 versus 6 here is the only
     * CTA difference between the two styles.
     */
    public int getCtaCorner() {
        switch (this) {
            case DIALOG_1:
                return 0;
            case DIALOG_2:
                return 6;
        }
        throw new IllegalArgumentException();
    }

    public int getCtaTextColor(Context context) {
        switch (this) {
            case DIALOG_1:
            case DIALOG_2:
                return ContextCompat.getColor(context, R.color.color_white);
        }
        throw new IllegalArgumentException();
    }

    public int getCtaBackground(Context context) {
        switch (this) {
            case DIALOG_1:
            case DIALOG_2:
                return ContextCompat.getColor(context, R.color.color_default_cta_bg);
        }
        throw new IllegalArgumentException();
    }

    public int getBackgroundColor(Context context) {
        switch (this) {
            case DIALOG_1:
            case DIALOG_2:
                return ContextCompat.getColor(context, R.color.color_white);
        }
        throw new IllegalArgumentException();
    }

}
