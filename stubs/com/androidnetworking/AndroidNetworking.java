// Stand-in for Fast Android Networking's AndroidNetworking (com.amitshekhar.android:
// android-networking, not served): set-up, logging and cancelling by tag. Requests run over
// HttpURLConnection (see internal.InternalNetworking).
package com.androidnetworking;

import android.content.Context;

import com.androidnetworking.interceptors.HttpLoggingInterceptor;
import com.androidnetworking.internal.ANRequestQueue;
import com.androidnetworking.internal.InternalNetworking;

public final class AndroidNetworking {
    private AndroidNetworking() {
    }

    /**
     * Nothing to set up: each request opens its own HttpURLConnection.
     */
    public static void initialize(Context context) {
    }

    public static void enableLogging(HttpLoggingInterceptor.Level level) {
        InternalNetworking.enableLogging(level);
    }

    /**
     * Cancels every running request with this tag, even one whose answer is being read.
     */
    public static void forceCancel(Object tag) {
        ANRequestQueue.getInstance().cancelRequestWithGivenTag(tag, true);
    }
}
