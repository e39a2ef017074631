/*
 * Holds the per-dialog overrides that MatrixNativeAdDialog.applyOptions lays over the chosen
 * DialogStyle. These are a background color resource, the title, body and CTA options, and the
 * style itself, which the dialog requires. Values are copied from a Builder once and have no
 * setters afterwards.
 */
package com.calrevel.nativead.dialog;

import com.calrevel.nativead.template.option.CTAButtonOptions;
import com.calrevel.nativead.template.option.TextViewOptions;

public class MatrixNativeAdDialogOptions {

    private int backgroundColor;
    private TextViewOptions titleOptions;
    private TextViewOptions bodyOptions;
    private CTAButtonOptions ctaOptions;
    private DialogStyle dialogStyle;

    /**
     * Public, but it needs a Builder. A null style passes here and is rejected only when the
     * dialog builds.
     */
    public MatrixNativeAdDialogOptions(Builder builder) {
        titleOptions = builder.titleOptions;
        bodyOptions = builder.bodyOptions;
        ctaOptions = builder.ctaOptions;
        backgroundColor = builder.backgroundColor;
        dialogStyle = builder.dialogStyle;
    }

    public DialogStyle getDialogStyle() {
        return dialogStyle;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public TextViewOptions getTitleOptions() {
        return titleOptions;
    }

    public TextViewOptions getBodyOptions() {
        return bodyOptions;
    }

    public CTAButtonOptions getCtaOptions() {
        return ctaOptions;
    }

    public static class Builder {

        private TextViewOptions titleOptions;
        private TextViewOptions bodyOptions;
        private CTAButtonOptions ctaOptions;
        private int backgroundColor;

        private DialogStyle dialogStyle;

        /**
         * -1 marks the background as unset, so the dialog keeps the style's color. The other
         * fields default to null, which the dialog also treats as unset.
         */
        public Builder() {
            backgroundColor = -1;
        }

        /**
         * Expects a color resource id, which the dialog resolves with ContextCompat, not a color
         * int.
         */
        public Builder setBackgroundColor(int color) {
            backgroundColor = color;
            return this;
        }

        public Builder setTitleOptions(TextViewOptions options) {
            titleOptions = options;
            return this;
        }

        public Builder setBodyOptions(TextViewOptions options) {
            bodyOptions = options;
            return this;
        }

        public Builder setCtaOptions(CTAButtonOptions options) {
            ctaOptions = options;
            return this;
        }

        /**
         * Required: the dialog throws IllegalStateException while building if this stays null.
         */
        public Builder setDialogStyle(DialogStyle style) {
            dialogStyle = style;
            return this;
        }

        public MatrixNativeAdDialogOptions build() {
            return new MatrixNativeAdDialogOptions(this);
        }

    }


}
