/*
 * Registers and removes periodic activity-recognition updates with Google Play services, delivered
 * to ActivityRecognitionService through a PendingIntent. The constructor sets up the client,
 * start() registers, and stop() removes the PendingIntent that start() created, so stop() relies
 * on a prior start().
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.jaldalix.gpstracker.phonetracker.core.activity.ActivityRecognitionService;
import com.google.android.gms.location.ActivityRecognition;
import com.google.android.gms.location.ActivityRecognitionClient;

public class ActivityRecognitionManager {

    private Context context;
    private Logger logger;
    private ActivityStore activityStore;
    private ActivityRecognitionClient client;
    private PendingIntent pendingIntent;

    public ActivityRecognitionManager(Context context, Logger logger) {
        init(context, logger);
    }

    private void init(Context context, Logger logger) {
        this.context = context.getApplicationContext();
        this.logger = logger;
        this.activityStore = new ActivityStore(context);
        this.client = ActivityRecognition.getClient(context);
    }

    public void start() {
        requestUpdates();
    }

    private void requestUpdates() {
        logger.info("Activity: startUpdating");
        // FLAG_MUTABLE lets Play services add the detection result as extras to the intent.
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across starts.
        pendingIntent = PendingIntent.getService(context,
                0,
                new Intent(context, ActivityRecognitionService.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        // 30000 ms asks for a detection about every 30 seconds.
        client.requestActivityUpdates(30000L, pendingIntent);
    }

    public void stop() {
        logger.debug("stop");
        client.removeActivityUpdates(pendingIntent);
    }
}
