/*
 * Stores the last version reply in private SharedPreferences as JSON, together with the save time
 * and an expiry time computed from a configured amount of one Calendar unit. isExpired compares
 * the current time with the stored expiry, loadCachedVersion replays the stored reply as an
 * Observable, and saveVersion rewrites all three values only when the UpdateChecker singleton
 * exists with caching enabled.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.Calendar;
import java.util.Date;

import io.reactivex.Observable;

final class VersionCache {
    private Gson gson = new Gson();
    private String tagName = VersionCache.class.getName();

    private final String prefsName = "AS_VERSOINCHECKRE";
    private final String lastHitTimestampKey = "last_hit_timestamp";
    private final String hitValidTimeKey = "hit_valid_time";
    private final String lastVersionInfoKey = "last_version_info";

    private int calendarField;
    private int amount;
    private Context context;
    private SharedPreferences prefs;
    /**
     * One editor is created in the constructor and reused for every save.
     */
    private SharedPreferences.Editor prefsEditor;

    public VersionCache(Context context, int amount, int calendarField) {
        this.context = context;
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        this.amount = amount;
        this.calendarField = calendarField;
    }

    /**
     * Only SECOND, MINUTE, HOUR and DAY_OF_MONTH are accepted; any other field throws at save
     * time, not at construction. With MINUTE and 5, a save at 10:00 expires at 10:05.
     */
    private Date computeValidUntil() {
        Date now = new Date();
        switch (calendarField) {
            case Calendar.DAY_OF_MONTH:
                return addDays(now, amount);
            case Calendar.HOUR:
                return addHours(now, amount);
            case Calendar.MINUTE:
                return addMinutes(now, amount);
            case Calendar.SECOND:
                return addSeconds(now, amount);
            default:
                throw new RuntimeException("Invalid Schedule Timer, only: Calendar.SECOND/MINUTE/HOUR/DAY_OF_MONTH");
        }
    }

    private Date addDays(Date date, int amount) {
        return addToDate(date, Calendar.DAY_OF_MONTH, amount);
    }

    private Date addHours(Date date, int amount) {
        // HOUR is added as HOUR_OF_DAY; both move the time by the same number of hours.
        return addToDate(date, Calendar.HOUR_OF_DAY, amount);
    }

    private Date addMinutes(Date date, int amount) {
        return addToDate(date, Calendar.MINUTE, amount);
    }

    private Date addSeconds(Date date, int amount) {
        return addToDate(date, Calendar.SECOND, amount);
    }

    private Date addToDate(Date date, int calendarField, int amount) {
        if (date == null) {
            throw new IllegalArgumentException("The date must not be null");
        }
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(calendarField, amount);
        return c.getTime();
    }

    public Observable<RemoteVersionInfo> loadCachedVersion() {
        // Runs on each subscription, on whichever scheduler the subscriber chose; a missing or
        // empty entry is reported as an error instead of an empty stream.
        return Observable.create(e -> {
            String versionJsonString = prefs.getString(lastVersionInfoKey, "");
            if (TextUtils.isEmpty(versionJsonString)) {
                e.onError(new NullPointerException("NULL"));
                return;
            }
            RemoteVersionInfo rvi = gson.fromJson(versionJsonString, RemoteVersionInfo.class);

            e.onNext(rvi);
            e.onComplete();
        });
    }

    public void saveVersion(RemoteVersionInfo rvi) {
        if (UpdateChecker.getInstance() == null) {
            return;
        }
        if (UpdateChecker.getInstance().getConfig().isCacheEnabled()) {
            UpdateLogger.info("Save Remote Version Info to Server");
            prefsEditor.putLong(lastHitTimestampKey, System.currentTimeMillis());
            prefsEditor.putLong(hitValidTimeKey, computeValidUntil().getTime());
            prefsEditor.putString(lastVersionInfoKey, gson.toJson(rvi));
            // The three values are written together in one asynchronous apply.
            prefsEditor.apply();
        }

    }

    public boolean isExpired() {
        // A missing expiry reads as 0, so an empty cache counts as expired; the test is inclusive,
        // so the exact expiry millisecond already counts as expired.
        return new Date().getTime() >= prefs.getLong(hitValidTimeKey, 0);
    }
}
