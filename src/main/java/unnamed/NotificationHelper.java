/*
 * Posts a high-importance "buzz" notification that opens the given Intent when tapped. It builds
 * the notification, creates the buzz channel on Android O and later, and on Android N and later
 * also posts a group summary so the buzz appears under that group.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;

import com.jaldalix.gpstracker.phonetracker.R;

public class NotificationHelper {

    public static void showBuzzNotification(Context context, Intent intent, String channelId,
                                            String title, String content) {
        AppLinks.wakeScreen(context);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so each call replaces
        // the extras of the intent from the previous call.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "buzz_channel_id");
        builder.setSmallIcon(R.drawable.jo);
        builder.setContentTitle(title)
                .setContentText(content)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                .setAutoCancel(true)
                .setGroup("com.jaldalix.gpstracker.phonetracker.buzz")
                .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                .setContentIntent(pendingIntent);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Without a NotificationManager nothing is posted.
        if (notificationManager == null) {
            return;
        }

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // Once a channel with this id exists, its importance and vibration can no longer be
            // changed by the app, so edits here reach users only when the channel is created anew.
            NotificationChannel notificationChannel = new NotificationChannel("buzz_channel_id", "buzz_channel_name", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            builder.setChannelId("buzz_channel_id");
            notificationManager.createNotificationChannel(notificationChannel);
        }
        Notification notification = builder.build();
        // The assignment replaces every flag the builder set, leaving FLAG_AUTO_CANCEL as the only
        // one.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Id 134 is the group summary and 3434 is the buzz itself; with fixed ids, each new
            // buzz replaces the last one instead of stacking.
            notificationManager.notify(134,
                    new NotificationCompat.Builder(context, "buzz_channel_id")
                            .setContentTitle(title)
                            .setContentText(content)
                            .setSmallIcon(R.drawable.jo)
                            .setAutoCancel(true)
                            .setContentIntent(pendingIntent)
                            .setGroup("com.jaldalix.gpstracker.phonetracker.buzz")
                            .setGroupSummary(true)
                            .build());

            notificationManager.notify(3434, notification);
        } else  {
            // Before Android N there is no group summary, only the buzz.
            notificationManager.notify(3434, notification);
        }
    }
}
