// Stand-in for Fast Android Networking's ANRequest (com.amitshekhar.android:android-networking, not
// served): one HTTP request (URL, query parameters, headers, tag, priority) that can be cancelled
// while it runs.
package com.androidnetworking.common;

import java.net.HttpURLConnection;
import java.util.LinkedHashMap;
import java.util.Map;

public class ANRequest {
    private final String method;
    private final String url;
    private final Object tag;
    private final Priority priority;
    private final Map<String, String> headers;
    private final Map<String, String> queryParameters;
    private volatile boolean canceled;
    private volatile HttpURLConnection connection;

    protected ANRequest(String method, String url, Object tag, Priority priority, Map<String, String> headers,
                        Map<String, String> queryParameters) {
        this.method = method;
        this.url = url;
        this.tag = tag;
        this.priority = priority;
        this.headers = new LinkedHashMap<>(headers);
        this.queryParameters = new LinkedHashMap<>(queryParameters);
    }

    public String getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public Object getTag() {
        return tag;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public Map<String, String> getQueryParameters() {
        return queryParameters;
    }

    public boolean isCanceled() {
        return canceled;
    }

    /**
     * The connection the request is running on, so that a cancel can break it off.
     */
    public void setConnection(HttpURLConnection connection) {
        this.connection = connection;
        if (canceled && connection != null) {
            connection.disconnect();
        }
    }

    /**
     * Stops the request; a running one fails with "requestCancelledError". (Every cancel here is
     * forced: the connection is closed even when the answer is being read.)
     */
    public void cancel(boolean forceCancel) {
        canceled = true;
        HttpURLConnection running = connection;
        if (running != null) {
            running.disconnect();
        }
    }
}
