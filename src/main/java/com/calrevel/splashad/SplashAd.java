package com.calrevel.splashad;

import android.content.Context;

/**
 * Settings of the splash screen's app and ad part. The template layout shows the app name, its
 * colour and the icon; the ad settings matter only when ads are on.
 */
public class SplashAd {

    public enum ButtonState {
        VISIBLE(0);

        private final int value;

        ButtonState(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public static class Builder {
        final Context context;
        int splashTypeShow;
        int appNameColor;
        String appName;
        int appIconResourceId;
        int buttonState;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setSplashTypeShow(int splashTypeShow) {
            this.splashTypeShow = splashTypeShow;
            return this;
        }

        /**
         * A colour resource id.
         */
        public Builder setAppNameColor(int appNameColor) {
            this.appNameColor = appNameColor;
            return this;
        }

        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder setAppIconResourceId(int appIconResourceId) {
            this.appIconResourceId = appIconResourceId;
            return this;
        }

        public Builder setButtonState(int buttonState) {
            this.buttonState = buttonState;
            return this;
        }
    }
}
