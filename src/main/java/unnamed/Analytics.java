package unnamed;

import android.app.Application;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * App-wide FirebaseAnalytics wrapper. init runs once at app start; events logged before it are
 * dropped.
 */
public class Analytics {

    private static Analytics instance;
    private FirebaseAnalytics firebaseAnalytics;

    public static void init(Application application) {
        getInstance().firebaseAnalytics = FirebaseAnalytics.getInstance(application);
    }

    public static Analytics getInstance() {
        if (instance == null) {
            instance = new Analytics();
        }
        return instance;
    }

    public void logEvent(String event) {
        if (firebaseAnalytics != null) {
            firebaseAnalytics.logEvent(event, null);
        }
    }
}
