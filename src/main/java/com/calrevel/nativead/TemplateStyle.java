/*
 * Lists native-ad template styles, each tied to a layout resource. Each style has its own colors,
 * text sizes, CTA corner, CTA letter case and typeface style, looked up from app resources. Each
 * getter switches on this constant. Every switch covers all five constants, so the trailing throw
 * or default return is reached only by a constant added without a case.
 */
package com.calrevel.nativead;

import android.content.Context;
import android.graphics.Typeface;

import com.calrevel.R;

import android.support.v4.content.ContextCompat;

public enum  TemplateStyle {
    BANNER_2(R.layout.layout_native_ad_template_banner_style_2),
    INFEED_1(R.layout.layout_native_ad_template_infeed_style_1),
    INFEED_2(R.layout.layout_native_ad_template_infeed_style_2),
    INFEED_3(R.layout.layout_native_ad_template_infeed_style_3),
    INFEED_4(R.layout.layout_native_ad_template_infeed_style_4);

    /**
     * Layout resource id returned by getResId.
     */
    private int layoutRes;

    TemplateStyle(int layoutRes) {
        this.layoutRes = layoutRes;
    }

    /**
     * INFEED_1 uses a translucent black background with white title and body text; the other four
     * use white with black titles and grey body text.
     */
    public int getBackgroundColor(Context context) {

        switch (this) {
            case INFEED_1:
                return ContextCompat.getColor(context, R.color.color_black_trans_70);

            case BANNER_2:
            case INFEED_2:
            case INFEED_3:
            case INFEED_4:
                return ContextCompat.getColor(context, R.color.color_white);
        }

        throw new IllegalArgumentException();
    }

    public int getBodyColor(Context context) {
        switch (this) {
            case INFEED_1:
                return ContextCompat.getColor(context, R.color.color_white);

            case BANNER_2:
            case INFEED_2:
            case INFEED_3:
            case INFEED_4:
                return ContextCompat.getColor(context, R.color.color_grey);
        }

        throw new IllegalArgumentException();
    }

    /**
     * Returns pixels, since Resources.getDimension scales the sp dimen for the display.
     */
    public float getBodyTextSize(Context context) {
        switch (this) {
            case BANNER_2:
            case INFEED_1:
            case INFEED_2:
            case INFEED_3:
            case INFEED_4:
                return context.getResources().getDimension(R.dimen.ad_matrix_sp14);
        }
        return 0;
    }

    /**
     * All five styles resolve to color_default_cta_bg, returned as a packed ARGB int.
     */
    public int getCtaBackground(Context context) {
        switch (this) {
            case INFEED_1:
            case BANNER_2:
            case INFEED_2:
                return ContextCompat.getColor(context, R.color.color_default_cta_bg);
            case INFEED_3:
            case INFEED_4:
                return ContextCompat.getColor(context, R.color.color_default_cta_bg);
        }

        throw new IllegalArgumentException();
    }

    /**
     * A plain number, not a resource: 0 for INFEED_1, 6 for INFEED_2, BANNER_2 and INFEED_4, and
     * 100 for INFEED_3. No unit conversion is done here.
     */
    public int getCtaCorner() {
        switch (this) {
            case INFEED_1:
                return 0;

            case INFEED_2:
            case BANNER_2:
            case INFEED_4:
                return 6;

            case INFEED_3:
                return 100;
        }

        throw new IllegalArgumentException();
    }

    /**
     * size starts at 0 and every case sets it to the 16sp dimen id, so getDimension gets a real
     * resource id for all five constants.
     */
    public float getCtaSize(Context context) {
        int size = 0;
        switch (this) {
            case INFEED_1:
                size = R.dimen.ad_matrix_sp16;
                break;

            case BANNER_2:
            case INFEED_2:
            case INFEED_3:
            case INFEED_4:
                size = R.dimen.ad_matrix_sp16;
                break;
        }

        return context.getResources().getDimension(size);
    }

    /**
     * Returns a Typeface style constant, NORMAL for every style.
     */
    public int getCtaStyle() {
        switch (this) {
            case INFEED_1:
            case BANNER_2:
            case INFEED_2:
            case INFEED_3:
            case INFEED_4:
                return Typeface.NORMAL;
        }

        return Typeface.NORMAL;
    }

    public int getCtaTextColor(Context context) {
        switch (this) {
            case INFEED_1:
            case BANNER_2:
            case INFEED_2:
                return ContextCompat.getColor(context, R.color.color_white);
            case INFEED_3:
            case INFEED_4:
                return ContextCompat.getColor(context, R.color.color_white);
        }

        throw new IllegalArgumentException();
    }

    public int getResId() {
        return layoutRes;
    }

    public int getTitleColor(Context context) {
        switch (this) {
            case INFEED_1:
                return ContextCompat.getColor(context, R.color.color_white);

            case BANNER_2:
            case INFEED_2:
            case INFEED_3:
            case INFEED_4:
                return ContextCompat.getColor(context, R.color.color_black);
        }

        throw new IllegalArgumentException();
    }

    /**
     * As in getCtaSize, every style resolves to the same 16sp dimen, returned in pixels.
     */
    public float getTitleTextSize(Context context) {
        int size = 0;
        switch (this) {
            case INFEED_1:
                size = R.dimen.ad_matrix_sp16;
                break;
            case BANNER_2:
            case INFEED_2:
            case INFEED_3:
            case INFEED_4:
                size = R.dimen.ad_matrix_sp16;
                break;
        }

        return context.getResources().getDimension(size);
    }

    /**
     * Only INFEED_4 uses a bold title.
     */
    public int getTitleTextStyle() {
        switch (this) {
            case INFEED_1:
            case BANNER_2:
            case INFEED_2:
            case INFEED_3:
                return Typeface.NORMAL;

            case INFEED_4:
                return Typeface.BOLD;
        }

        throw new IllegalArgumentException();
    }

    /**
     * Tells whether CTA text is in capitals: true for INFEED_1, INFEED_3 and INFEED_4, false for
     * INFEED_2 and BANNER_2.
     */
    public boolean isCtaAllCap() {
        switch (this) {
            case INFEED_1:
            case INFEED_3:
            case INFEED_4:
                return true;

            case INFEED_2:
            case BANNER_2:
                return false;
        }

        throw new IllegalArgumentException();
    }

}
