/*
 * Picks a Logger: with logcat enabled it writes formatted lines tagged with a method name from the
 * call stack; otherwise every call is discarded.
 */
package unnamed;

import android.util.Log;

public class LoggerFactory {


    public static Logger create(boolean isLogcatEnabled) {

        if (isLogcatEnabled) {
            return new LogcatLogger();
        } else {
            return new NoOpLogger();
        }
    }

    // Internals

    static class NoOpLogger implements Logger {

        private NoOpLogger() {

        }

        @Override
        public void debug(String template, Object... attributes) {

        }

        @Override
        public void info(String template, Object... attributes) {

        }
    }

    static class LogcatLogger implements Logger {

        private LogcatLogger() {

        }

        private String getCallerMethodName() {
            final Exception e = new Exception();
            // Frame 0 is this method, 1 is debug or info, 2 is the method that logged and 3 is its
            // caller; logging from requestUpdates, called by start, tags the line "start".
            final StackTraceElement element = e.getStackTrace()[3];
            return element.getMethodName();
        }

        private String formatLine(String template,
                                  Object... attributes) {
            // Without arguments the template is logged as is, so "100%" never goes through
            // String.format; with arguments, "%d ms" and 5 give "5 ms".
            if (attributes.length == 0) {
                return template;
            }
            return String.format(template, attributes);
        }

        @Override
        public void debug(String template, Object... attributes) {
            Log.d(getCallerMethodName(), formatLine(template, attributes));
        }


        @Override
        public void info(String template, Object... attributes) {
            Log.i(getCallerMethodName(), formatLine(template, attributes));
        }
    }
}
