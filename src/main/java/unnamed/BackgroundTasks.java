package unnamed;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.location.Location;
import android.os.PersistableBundle;

import com.calrevel.splashad.SplashAdUtils;
import com.google.android.gms.location.LocationServices;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;

/**
 * Background location work on the system job scheduler: one job at a time takes a location fix
 * and hands it to LocationHistoryController.
 */
public class BackgroundTasks {

    private static final int LOCATION_JOB_ID = 143;

    /**
     * True when the privacy policy is not accepted yet or nobody is signed in; no location work
     * runs then.
     */
    public static boolean isPolicyOrLoginMissing(Context context) {
        return !SplashAdUtils.getInstance(context).isPolicyAccepted()
                || FirebaseAuth.getInstance().getCurrentUser() == null;
    }

    /**
     * Replaces any pending location job with a new one that runs as soon as possible. The source
     * tag only says who asked.
     */
    public static void scheduleLocationWork(String sourceTag) {
        Context context = FirebaseApp.getInstance().getApplicationContext();
        PersistableBundle extras = new PersistableBundle();
        extras.putString("source", sourceTag);
        JobInfo job = new JobInfo.Builder(LOCATION_JOB_ID, new ComponentName(context, LocationJobService.class))
                .setOverrideDeadline(0)
                .setExtras(extras)
                .build();
        scheduler(context).schedule(job);
    }

    public static void cancelLocationWork(Context context) {
        scheduler(context).cancel(LOCATION_JOB_ID);
    }

    private static JobScheduler scheduler(Context context) {
        return (JobScheduler) context.getApplicationContext().getSystemService(Context.JOB_SCHEDULER_SERVICE);
    }

    /**
     * Takes the last known fix of the fused provider; no fix or no permission ends the job with
     * nothing recorded.
     */
    public static class LocationJobService extends JobService {

        @Override
        public boolean onStartJob(JobParameters params) {
            AppLogger.log("BackgroundTasks: location work from " + params.getExtras().getString("source"));
            try {
                LocationServices.getFusedLocationProviderClient(this).getLastLocation()
                        .addOnCompleteListener(task -> {
                            Location location = task.isSuccessful() ? task.getResult() : null;
                            if (location != null) {
                                LocationHistoryController.getInstance(getApplicationContext()).onLocationChanged(location);
                            }
                            jobFinished(params, false);
                        });
            } catch (SecurityException e) {
                e.printStackTrace();
                return false;
            }
            return true;
        }

        @Override
        public boolean onStopJob(JobParameters params) {
            return false;
        }
    }
}
