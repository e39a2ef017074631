package com.jaldalix.gpstracker.phonetracker.core.activity;

import android.app.IntentService;
import android.content.Intent;

import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;

import unnamed.ActivityStore;

/**
 * Receives the activity-recognition results requested by ActivityRecognitionManager and keeps
 * the most probable activity under tag "GMS", where LocationHistoryController reads it.
 */
public class ActivityRecognitionService extends IntentService {

    public ActivityRecognitionService() {
        super("ActivityRecognitionService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null || !ActivityRecognitionResult.hasResult(intent)) return;
        DetectedActivity activity = ActivityRecognitionResult.extractResult(intent).getMostProbableActivity();
        new ActivityStore(this).saveActivity("GMS", activity);
    }
}
