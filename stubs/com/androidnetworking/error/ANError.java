// Stand-in for Fast Android Networking's ANError (com.amitshekhar.android:android-networking, not
// served): why a request failed, with the server's status code and body when it answered.
package com.androidnetworking.error;

public class ANError extends Exception {
    private final String errorDetail;
    private final int errorCode;
    private final String errorBody;

    /**
     * errorDetail names the kind of failure: "connectionError", "requestCancelledError",
     * "responseFromServerError" or "parseError".
     */
    public ANError(String errorDetail, int errorCode, String errorBody, Throwable cause) {
        super(errorDetail + (errorCode != 0 ? " (HTTP " + errorCode + ")" : ""), cause);
        this.errorDetail = errorDetail;
        this.errorCode = errorCode;
        this.errorBody = errorBody;
    }

    public String getErrorDetail() {
        return errorDetail;
    }

    /**
     * The HTTP status code, or 0 when no answer came.
     */
    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorBody() {
        return errorBody;
    }
}
