/*
 * Writes debug and info lines to logcat, passing each message through String.valueOf so that null
 * prints as "null".
 */
package unnamed;

import android.util.Log;

/**
 * Static logcat helpers. Messages may be null.
 */
public class AppLogger {

    /**
     * The tag used by the one-argument log.
     */
    private static final String TAG = "AppLogger";

    public static void log(String message) {
        log(TAG, message);
    }

    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void info(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }
}
