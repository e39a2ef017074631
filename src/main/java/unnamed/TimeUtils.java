package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.jaldalix.gpstracker.phonetracker.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A set of utility methods that perform manipulations time.
 */
public class TimeUtils {

    /**
     * Formats the specified <code>timestamp</code> with the given <code>pattern</code>.
     *
     * @param pattern The desired pattern.
     * @param timestamp The timestamp date in mills.
     *
     * @return Formatted date as String.
     */
    public static String formatDate(String pattern, long timestamp) {
        //Setting the pattern.
        if(TextUtils.isEmpty(pattern)) {
            // An empty or null pattern falls back to day-month and 24-hour time, such as "05-03
            // 14:07".
            pattern = "dd-MM HH:mm";
        }

        //Formatting and returning the result.
        Date time = new Date();
        time.setTime(timestamp);
        // A new formatter is built on every call and follows the device's default locale.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(time);
    }

    /**
     * Tells whether the specified timestamp represents recent time or not.
     *
     * @param timestamp The timestamp.
     *
     * @return True if it's recent, false otherwise.
     */
    public static boolean isRecent(long timestamp) {
        // The difference is in milliseconds, so only timestamps at most 300 ms old count as
        // recent. Timestamps in the future give a negative difference and also count.
        return System.currentTimeMillis() - timestamp <= 300L;
    }

    /**
     * Tells whether the specified timestamp is within the specified actualityThreshold or not.
     *
     * @param timestamp The timestamp.
     *
     * @return True if it's within the <code>actualityThreshold</code>, false otherwise.
     */
    public static boolean isWithin(long timestamp, long actualityThreshold) {
        // The threshold is in milliseconds. Future timestamps give a negative difference and
        // always pass.
        return System.currentTimeMillis() - timestamp <= actualityThreshold;
    }

    /**
     * Returns a more readable representation of the specified time.
     *
     * @param time The time.
     *
     * @return The time ago as String.
     */
    public static String getShortTimeAgo(long time, Context context) {
        long currTime = System.currentTimeMillis();
        Resources res = context.getResources();
        // The absolute value makes times in the future read the same as times equally far in the
        // past.
        long difference = Math.abs(currTime - time);
        String timeSinceFormat;
        // Under one minute uses quantity 2, one to three minutes uses quantity 1, and anything
        // older uses a fixed string.
        if (difference < 60000L) {
            timeSinceFormat = res.getQuantityString(R.plurals.g, 2, 2);
        } else if (difference < 180000L) {
            timeSinceFormat = res.getQuantityString(R.plurals.g, 1, 1);
        } else {
            timeSinceFormat = res.getString(com.jaldalix.gpstracker.phonetracker.R.string.bb);
        }

        return timeSinceFormat;
    }

    /**
     * Returns a more readable representation of the specified time.
     *
     * @param time The time.
     *
     * @return The time ago as String.
     */
    public static String getTimeAgo(long time, Context context) {
        // Values below 10^12 are taken as seconds, so 1,500,000,000 becomes 1,500,000,000,000 ms.
        if (time < 1000000000000L) {
            // if timestamp given in seconds, convert to millis
            time = time * 1000L;
        }

        long now = System.currentTimeMillis();
        Resources res = context.getResources();

        long diff = Math.abs(now - time);
        Integer duration;
        // The bands are 5 s, 1 min, 1 h, 1 day, 30 days and 365 days, and each count is truncated.
        // For example, diff 7,200,000 gives 2 hours.
        if (diff < 5000L) {
            return res.getString(com.jaldalix.gpstracker.phonetracker.R.string.m6);
        } else if (diff < 60000L) {
            duration = TimeUtils.toInteger(diff / 1000L);
            return res.getQuantityString(R.plurals.f, duration, duration);
        } else if (diff < 3600000L) {
            duration = TimeUtils.toInteger(diff / 60000L);
            return res.getQuantityString(R.plurals.d, duration, duration);
        } else if (diff < 86400000L) {
            duration = TimeUtils.toInteger(diff / 3600000L);
            return res.getQuantityString(R.plurals.c, duration, duration);
        } else if (diff < 2592000000L) {
            duration = TimeUtils.toInteger(diff / 86400000L);
            return res.getQuantityString(R.plurals.b, duration, duration);
        } else if (diff < 31536000000L) {
            // A month is counted as 30 days here, so 45 days gives 1.
            duration = TimeUtils.toInteger(diff / 2592000000L);
            return res.getQuantityString(R.plurals.e, duration, duration);
        } else {
            duration = TimeUtils.toInteger(diff / 31536000000L);
            return res.getQuantityString(R.plurals.h, duration, duration);
        }
    }

    /**
     * Truncates to int. Every quotient above fits easily.
     */
    private static Integer toInteger(Long dur) {
        return dur.intValue();
    }
}
