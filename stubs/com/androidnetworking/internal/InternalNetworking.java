// Stand-in for Fast Android Networking's InternalNetworking (com.amitshekhar.android:
// android-networking, not served): runs a request over HttpURLConnection and returns the body.
package com.androidnetworking.internal;

import android.os.SystemClock;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interceptors.HttpLoggingInterceptor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Unlike the library, which sends requests through OkHttp, this stub opens an HttpURLConnection on
 * the calling thread and never writes a request body. Only the method, headers and query
 * parameters reach the server. It returns the response body as a string, and reads as empty when
 * there is no stream. Connect and read timeouts are fixed at ten seconds each.
 */
public final class InternalNetworking {
    private static final int TIMEOUT_MILLIS = 10000;
    private static final HttpLoggingInterceptor logger = new HttpLoggingInterceptor();

    private InternalNetworking() {
    }

    public static void enableLogging(HttpLoggingInterceptor.Level level) {
        logger.setLevel(level);
    }

    /**
     * Runs the request on the calling thread. A status outside 2xx fails with
     * "responseFromServerError" carrying the code and the error body.
     */
    public static String performRequest(ANRequest request) throws ANError {
        ANRequestQueue.getInstance().addRequest(request);
        HttpURLConnection connection = null;
        try {
            String url = urlWithQuery(request);
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(request.getMethod());
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            request.setConnection(connection);
            logger.logRequest(request.getMethod(), url, request.getHeaders());
            long start = SystemClock.elapsedRealtime();
            int code = connection.getResponseCode();
            boolean success = code >= 200 && code < 300;
            String body = readAll(success ? connection.getInputStream() : connection.getErrorStream());
            logger.logResponse(code, url, SystemClock.elapsedRealtime() - start, connection.getHeaderFields(), body);
            if (!success) {
                throw new ANError("responseFromServerError", code, null);
            }
            return body;
        } catch (IOException e) {
            if (request.isCanceled()) {
                throw new ANError("requestCancelledError", 0, e);
            }
            throw new ANError("connectionError", 0, e);
        } finally {
            request.setConnection(null);
            if (connection != null) {
                connection.disconnect();
            }
            ANRequestQueue.getInstance().finish(request);
        }
    }

    private static String urlWithQuery(ANRequest request) throws UnsupportedEncodingException {
        StringBuilder url = new StringBuilder(request.getUrl());
        char separator = request.getUrl().contains("?") ? '&' : '?';
        for (Map.Entry<String, String> parameter : request.getQueryParameters().entrySet()) {
            url.append(separator).append(URLEncoder.encode(parameter.getKey(), "UTF-8"));
            if (parameter.getValue() != null) {
                url.append('=').append(URLEncoder.encode(parameter.getValue(), "UTF-8"));
            }
            separator = '&';
        }
        return url.toString();
    }

    private static String readAll(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
