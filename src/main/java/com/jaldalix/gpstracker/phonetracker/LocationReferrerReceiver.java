/*
 * Handles Play Store install-referrer broadcasts. It takes the part of the "referrer" extra before
 * the first '&', Base64-decodes it and, if the text starts with "utm_source=", stores the rest as
 * the user's reference phone in AppPreferences. Any exception, such as a missing extra or invalid
 * Base64, is caught and printed, and preferences stay unchanged.
 */
package com.jaldalix.gpstracker.phonetracker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;

import unnamed.AppPreferences;

public class LocationReferrerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Broadcasts with any other action, or with no action, are ignored.
        if (!TextUtils.isEmpty(action) && TextUtils.equals(action, "com.android.vending.INSTALL_REFERRER")) {
            try {
                String referrer = intent.getStringExtra("referrer");
                // For example, "abc&x=1" splits into ["abc", "x=1"]. A referrer that is empty or
                // starts with '&' yields an empty first part and returns below. A null referrer
                // throws and is caught.
                String[] referrers = referrer.split("&");
                String urlParam = referrers[0];
                if (TextUtils.isEmpty(urlParam)) {
                    return;
                }
                // Decoded bytes become a String in the platform default charset.
                String decoded = new String(Base64.decode(urlParam, Base64.DEFAULT));
                String utmSourcePrefix = "utm_source=";
                // Only a decoded "utm_source=X" is used, and it stores "X".
                if (!decoded.startsWith(utmSourcePrefix)) {
                    return;
                }
                String phone = decoded.substring(utmSourcePrefix.length());
                AppPreferences.getInstance(context).setUserReferencePhone(phone);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
