/*
 * Logging facade whose entry points have empty bodies, so info, warn and logException calls
 * elsewhere produce no output and setSink keeps nothing.
 */
package unnamed;

import android.util.Log;

public class UpdateLogger {
    public UpdateLogger() {
    }

    public static void setSink(UpdateLogger.LogSink sink) {}

    public static void info(String message, Object... args) {
    }

    public static void warn(String message, Object... args) {
    }

    public static void logException(Throwable throwable) {
    }

    public abstract static class LogSink {
        public LogSink() {
        }
    }

    public static class NoOpLogSink extends LogSink {
        public NoOpLogSink() {
            // Writes a fixed line to the Android log each time an instance is constructed.
            Log.i("ASLogger", "No-op");
        }
    }
}
