// Stand-in for Fast Android Networking's HttpLoggingInterceptor (com.amitshekhar.android:
// android-networking, not served): writes requests and responses to the log at a chosen level.
package com.androidnetworking.interceptors;

import android.text.TextUtils;
import android.util.Log;

import java.util.List;
import java.util.Map;

/**
 * Unlike the library's class, which is an OkHttp interceptor with a HEADERS level, this stub logs
 * only when logRequest and logResponse are called, and never logs a request body.
 */
public class HttpLoggingInterceptor {
    private static final String TAG = "AndroidNetworking";

    public enum Level {
        /** Nothing. */
        NONE,
        /** Request and response lines. */
        BASIC,
        /** Lines, headers and the response body. */
        BODY
    }

    private volatile Level level = Level.NONE;

    public HttpLoggingInterceptor setLevel(Level level) {
        this.level = level;
        return this;
    }

    public void logRequest(String method, String url, Map<String, String> headers) {
        if (level == Level.NONE) {
            return;
        }
        Log.d(TAG, "--> " + method + " " + url);
        if (level != Level.BASIC) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                Log.d(TAG, header.getKey() + ": " + header.getValue());
            }
            Log.d(TAG, "--> END " + method);
        }
    }

    public void logResponse(int code, String url, long tookMs, Map<String, List<String>> headers, String body) {
        if (level == Level.NONE) {
            return;
        }
        Log.d(TAG, "<-- " + code + " " + url + " (" + tookMs + "ms)");
        if (level != Level.BASIC) {
            for (Map.Entry<String, List<String>> header : headers.entrySet()) {
                if (header.getKey() != null) {
                    Log.d(TAG, header.getKey() + ": " + TextUtils.join(", ", header.getValue()));
                }
            }
            if (level == Level.BODY && body != null) {
                Log.d(TAG, body);
            }
            Log.d(TAG, "<-- END HTTP");
        }
    }
}
