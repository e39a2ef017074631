// Stand-in for Fast Android Networking's ANError (com.amitshekhar.android:android-networking, not
// served): why a request failed, with the server's status code when it answered.
package com.androidnetworking.error;

public class ANError extends Exception {

    /**
     * errorDetail names the kind of failure: "connectionError", "requestCancelledError",
     * "responseFromServerError" or "parseError".
     */
    public ANError(String errorDetail, int errorCode, Throwable cause) {
        super(errorDetail + (errorCode != 0 ? " (HTTP " + errorCode + ")" : ""), cause);
    }
}
