/*
 * Turns location updates into a stored movement history for the current user. onLocationChanged
 * throttles calls through a check time in PreferenceStore, keeps the latest location and detected
 * activity, and loads the last record once. processLocationUpdate then measures the distance from
 * a saved reference point. When the distance, the time since the last saved update or a tracking
 * request allows, it saves the point, shows a short notice, and either starts a new record or
 * extends the current one. The single instance keeps currentHistory, lastLocation, activityType
 * and distanceMeters between calls, so callers must go through getInstance.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;

import com.jaldalix.gpstracker.phonetracker.R;
import com.jaldalix.gpstracker.phonetracker.history.HistoryUserActivity;
import com.google.android.gms.location.DetectedActivity;
import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.firestore.GeoPoint;
import com.google.maps.android.SphericalUtil;

import java.lang.ref.WeakReference;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

public class LocationHistoryController {
    /**
     * Volatile so the unsynchronized check in getInstance sees a fully built controller.
     */
    private static volatile LocationHistoryController instance;
    private final String channelId = "chanel_history";
    /**
     * Starts true and changes only through setRequestTracking; while true, every update that
     * passes the throttle is saved.
     */
    private boolean requestTracking = true;
    /**
     * Last computed distance in metres, rounded to two decimals by updateDistance.
     */
    private double distanceMeters = 0;
    private int activityType = DetectedActivity.STILL;
    private LocationRecord currentHistory;
    private NotificationManager notificationManager;
    /**
     * Set by onLocationChanged before any history work; processLocationUpdate, updateHistory and
     * createNewHistory read it, including from the getLastHistory callback.
     */
    private Location lastLocation = null;

    private WeakReference<Context> contextRef;
    private LocationStore locationStore;
    private PreferenceStore prefs;
    private UserDatabase historyStore;
    private ActivityStore activityStore;
    private AppPreferences locationPrefs;
    private final DecimalFormat distanceFormat;

    private LocationHistoryController(Context context) {
        // The application context outlives a screen that may ask first, so it is still there when
        // later location updates arrive.
        contextRef = new WeakReference<>(context.getApplicationContext());
        historyStore = UserDatabase.getInstance();
        prefs = PreferenceStore.getInstance(context);
        locationPrefs = AppPreferences.getInstance(context);
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        activityStore = new ActivityStore(context);
        locationStore = new LocationStore(context);
        currentHistory = null;
        createNotificationChannel();
        // UK symbols give a '.' decimal separator and the pattern has no grouping, so
        // updateDistance can parse the formatted text back with Double.parseDouble.
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.UK);
        distanceFormat = new DecimalFormat();
        distanceFormat.setDecimalFormatSymbols(symbols);
        distanceFormat.applyPattern("####.##");
        distanceFormat.setRoundingMode(RoundingMode.HALF_UP);
    }

    /**
     * Only the first caller's application context is kept. Contexts passed in later calls are
     * ignored.
     */
    public static LocationHistoryController getInstance(Context context) {
        if (instance == null) {
            synchronized (LocationHistoryController.class) {
                if (instance == null) {
                    instance = new LocationHistoryController(context);
                }
            }
        }
        return instance;
    }

    public void onLocationChanged(Location location) {
        long lastCheckTime = prefs.getLong("time_check_location", 0L);
        // Drops the update when TimeUtils.isWithin reports the last check within 300000 ms (five
        // minutes); the new check time is written before the user check below, so a call rejected
        // for lacking a uid still starts a new window.
        if (TimeUtils.isWithin(lastCheckTime, 300000L)) return;
        long nowTime = System.currentTimeMillis();
        prefs.putLong("time_check_location", nowTime);
        String uid = historyStore.getCurrentUid();
        if (historyStore == null || TextUtils.isEmpty(uid)) {
            AppLogger.log("HistoryController check return");
            return;
        }
        lastLocation = location;
        // activityType keeps its previous value when no activity is stored under the GMS key.
        DetectedActivity activity = activityStore.loadActivity("GMS");
        if (activity != null) {
            activityType = activity.getType();
        }
        // The first qualifying update loads the last stored record; if that load fails,
        // currentHistory stays null and the next qualifying update tries again.
        if (currentHistory == null) {
            Analytics.getInstance().logEvent("GET_LAST_HISTORY");
            historyStore.getLastHistory(uid, new ResultCallback<LocationRecord>() {
                @Override
                public void onSuccess(LocationRecord history) {
                    currentHistory = history;
                    // With no stored record, this update starts one instead of going through the
                    // distance and time rules.
                    if (history == null) {
                        // create new history
                        createNewHistory(uid);
                        return;
                    }
                    processLocationUpdate();
                }

                @Override
                public void onFailure() {

                }
            });
        } else {
            processLocationUpdate();
        }
    }

    private void processLocationUpdate() {
        double desLat = lastLocation.getLatitude();
        double desLon = lastLocation.getLongitude();
        updateDistance(desLat, desLon);
        // The driving flag picks the thresholds: 700 m or 12 minutes (720000 ms) when set, 200 m
        // or 25 minutes (1.5E06 ms) otherwise.
        boolean driving = IntUtils.isZero(activityType);
        AppLogger.log("HistoryController: driving = " + driving);
        boolean allowCreate = isDistanceEnough(distanceMeters, driving);
        boolean onTime = isUpdateDue(driving);
        AppLogger.log(" On Time: " + onTime + " - Allow Create: " + allowCreate + " - Request Tracking: " + requestTracking);
        if (onTime || allowCreate || requestTracking) {
            // The reference point is saved only inside this branch, so distance keeps growing from
            // the last saved point; e.g. moving 80 m further away at each update while not driving
            // reaches 240 m on the third and passes the 200 m limit.
            locationStore.save("GMS", lastLocation);
            saveLocation(desLat, desLon);
            // Id 143 is the id cancelNotification clears, so this notice is removed after three
            // seconds.
            showNotification(true, 143, contextRef.get().getString(R.string.j7));
            String uid = historyStore.getCurrentUid();
            if (TextUtils.isEmpty(uid)) return;
            // A new record also starts when the current one began on another day, so records are
            // not extended into a new day.
            if (allowCreate || isNotToday(currentHistory.startTime)) {
                // create new history
                createNewHistory(uid);
            } else {
                // update current history
                updateHistory(uid);
            }
        }
    }

    private boolean isUpdateDue(boolean driving) {
        // With no stored update time the value reads as 0, so the check is due.
        long diff =  System.currentTimeMillis() - prefs.getLong("time_update_location", 0L);
        double timeLimit = driving ? 720000.0 : 1.5E06;
        return diff >= timeLimit;
    }

    private void updateDistance(double desLat, double desLon) {
        // The stored coordinates must be numeric text, or parseDouble throws
        // NumberFormatException.
        double sourceLat = Double.parseDouble(locationPrefs.getDevicePhoneLatitude());
        double sourceLng = Double.parseDouble(locationPrefs.getDevicePhoneLongitude());
        GeoPoint from, to;
        // When both coordinates are at or below zero, there is no saved point: from equals to and
        // the distance comes out 0.
        if (sourceLat <= 0 && sourceLng <= 0) {
            from = new GeoPoint(desLat, desLon);
        } else {
            from = new GeoPoint(sourceLat, sourceLng);
        }
        to = new GeoPoint(desLat, desLon);
        double distance = computeDistance(from, to);
        // Rounded half-up to two decimals, e.g. 1234.567 m becomes 1234.57.
        distanceMeters = Double.parseDouble(distanceFormat.format(distance));
        AppLogger.log("HistoryController: Distance met: " + distanceMeters);
    }

    private void saveLocation(double desLat, double desLon) {
        locationPrefs.setDevicePhoneLatitude(desLat);
        locationPrefs.setDevicePhoneLongitude(desLon);
    }

    private double computeDistance(GeoPoint from, GeoPoint to) {
        // Null points give a distance of 0 instead of an exception.
        if (from == null || to == null) return 0;
        LatLng sourceLatLng = new LatLng(from.getLatitude(), from.getLongitude());
        LatLng desLatLng = new LatLng(to.getLatitude(), to.getLongitude());
        // SphericalUtil measures the great-circle distance in metres.
        return SphericalUtil.computeDistanceBetween(sourceLatLng, desLatLng);
    }

    /**
     * True when time lies outside today's 00:00:00 to 23:59:59 span in the default time zone; e.g.
     * a start time from yesterday evening returns true.
     */
    private boolean isNotToday(long time) {
        Calendar calendar = Calendar.getInstance();
        // set MIN_TIME
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        long from = calendar.getTimeInMillis();
        // set MAX_TIME
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        long to = calendar.getTimeInMillis();
        return time <= from || time > to;
    }

    private void updateHistory(String uid) {
        // update history
        AppLogger.log("HistoryController: updateHistory ");
        Analytics.getInstance().logEvent("UPDATE_HISTORY");
        GeoPoint geoPoint = new GeoPoint(lastLocation.getLatitude(), lastLocation.getLongitude());
        long now = System.currentTimeMillis();
        // Only the end time, point and activity change while startTime stays, so the record spans
        // from its first to its latest update.
        currentHistory.endTime = now;
        currentHistory.geoPoint = geoPoint;
        currentHistory.detectedType = activityType;
        historyStore.updateLocation(uid, currentHistory, new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean success) {
                if (success) {
                    // The time rule restarts only after a confirmed write; a failed or false
                    // result leaves isUpdateDue counting from the previous save.
                    prefs.putLong("time_update_location", now);
                }
            }

            @Override
            public void onFailure() {

            }
        });
    }

    private void createNewHistory(String uid) {
        AppLogger.log("HistoryController: createNewHistory");
        Analytics.getInstance().logEvent("CREATE_HISTORY");
        long now = System.currentTimeMillis();
        GeoPoint geoPoint = new GeoPoint(lastLocation.getLatitude(), lastLocation.getLongitude());
        LocationRecord history = new LocationRecord();
        history.endTime = now;
        history.startTime = now;
        history.geoPoint = geoPoint;
        history.detectedType = activityType;
        // currentHistory is replaced before the write completes, so later updates extend this
        // record even if adding it fails.
        currentHistory = history;
        historyStore.addLocation(uid, currentHistory, new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean success) {
                if (success) {
                    prefs.putLong("time_update_location", now);
                }
            }

            @Override
            public void onFailure() {

            }
        });
    }

    public void showNotification(boolean isCancelable, int notifyId, String content) {
        String uid = historyStore.getCurrentUid();
        // Nothing is shown once the weakly held context is gone or there is no current uid.
        if (contextRef == null || contextRef.get() == null || TextUtils.isEmpty(uid)) return;
        Context context = contextRef.get();
        Intent intent = new Intent(context, HistoryUserActivity.class);
        intent.putExtra("user_id", uid);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so each call replaces
        // the user_id extra of the previous one.
        PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, channelId);
        notificationBuilder.setSmallIcon(R.drawable.jk);
        // Cancelable notices use minimum priority and are removed after three seconds on the main
        // thread.
        notificationBuilder.setContentTitle(context.getString(R.string.j8)).setContentText(content)
            .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.gy))
            .setAutoCancel(true)
            .setPriority(isCancelable ? NotificationCompat.PRIORITY_MIN : NotificationCompat.PRIORITY_DEFAULT)
            .setContentIntent(pIntent);
        Notification notification = notificationBuilder.build();
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        // notificationId is a unique int for each notification that you must define
        notificationManager.notify(notifyId, notification);
        if (isCancelable) {
            if (contextRef.get() != null) {
                Handler handler = new Handler(contextRef.get().getMainLooper());
                //cancel notification after 3s
                handler.postDelayed(() -> cancelNotification(), 3000);
            }
        }
    }

    private void cancelNotification() {
        if (notificationManager != null) {
            // Clears id 143 whatever id showNotification was given.
            notificationManager.cancel(143);
        }
    }

    private void createNotificationChannel() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, "Location History Test", NotificationManager.IMPORTANCE_MIN);
            if (notificationManager == null) return;
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            notificationManager.createNotificationChannel(channel);
        }
    }

    public void setRequestTracking(boolean requestTracking) {
        this.requestTracking = requestTracking;
        if (this.requestTracking) {
            // Clearing the check time means the next update is compared with time 0 instead of the
            // last check.
            prefs.putLong("time_check_location", 0L);
        }
    }

    private boolean isDistanceEnough(double distance, boolean driving) {
        // Thresholds are in metres; e.g. 350 m passes when not driving but not when driving.
        double distanceLimit = driving ? 700.0 : 200.0;
        return distance >= distanceLimit;
    }
}
