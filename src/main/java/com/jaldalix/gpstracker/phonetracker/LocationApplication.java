package com.jaldalix.gpstracker.phonetracker;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.View;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.interceptors.HttpLoggingInterceptor;
import com.jaldalix.gpstracker.phonetracker.others.AboutActivity;
import com.google.firebase.FirebaseApp;

import unnamed.AboutConfigBuilder;
import unnamed.EventTracker;
import unnamed.AnalyticsTracker;
import unnamed.BackgroundTasks;
import android.support.multidex.MultiDex;
import unnamed.SplashConfigBuilder;
import unnamed.SplashInitializer;
import unnamed.UpdateChecker;
import unnamed.UpdateLogger;

/**
 * Startup order matters: Firebase is initialised first, the other SDKs follow, and onInitFinished
 * runs last.
 */
public class LocationApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        initSdks();
        onInitFinished();
    }

    private void initSdks() {
        FirebaseApp.initializeApp(this);
        AnalyticsTracker.init(this);
        // Location work is scheduled here only when neither the policy check nor the login check
        // reports missing; otherwise ConfirmPhoneActivity schedules it after sign-in.
        if (!BackgroundTasks.isPolicyOrLoginMissing(getApplicationContext())) {
            BackgroundTasks.scheduleLocationWork("LocationApplication");
        }
        initAppInfo();
        initNetworking();
    }

    private void initNetworking() {
        AndroidNetworking.initialize(this);
        AndroidNetworking.enableLogging(HttpLoggingInterceptor.Level.BASIC);
        // Update-checker log output goes to a no-op sink and is discarded.
        UpdateLogger.setSink(new UpdateLogger.NoOpLogSink());
        UpdateChecker.init(this, new UpdateChecker.UpdateConfig("YOUR_APP_KEY", true));
    }

    /**
     * MultiDex is installed here, before onCreate, so classes in secondary dex files can load
     * during startup.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    private void onInitFinished() {
    }

    private void initAppInfo() {
        SplashInitializer.initialize(this,
                new SplashConfigBuilder()
                        .setStatusBarColor(R.color.b7)
                        .setToolbarColor(R.color.en)
                        .setPrimaryEncodedValue("aHR0cHM6Ly9kb2NzLmdvb2dsZS5jb20vZG9jdW1lbnQvZC8xSEhjM0JHdDV2NDlCVW0xUGZVTTEtUVhYc3Z1TmkzaDdBNGp0SnVTSFhpMA==")
                        .setSecondaryEncodedValue("aHR0cHM6Ly9kb2NzLmdvb2dsZS5jb20vZG9jdW1lbnQvZC8xRm5iLUhsdmhKM216Z0RQMWQ4NmdPMDViTmsxMG5YVHJ4Mm50Y3I2allPbw=="),
                new AboutConfigBuilder()
                        .setActivity(AboutActivity.class)
                        .setListener(new EventTracker() {
                            @Override
                            public void trackScreenView(String screenName, Activity activity) {
                            }

                            @Override
                            public void trackEvent(String eventID, View view) {
                            }
                        }));

    }

}
