/*
 * Static helpers around SOS alerts: they post high-priority notifications, load the SOS friend
 * list and each friend's user info with a cache in AppPreferences, and send SOS and contact-change
 * payloads through AndroidUtils.sendFcm. fetchSosInfo either answers from the cache or asks
 * UserDatabase for the friend list and hands it to collectSosInfo. collectSosInfo gathers one
 * user-info reply per friend and calls back once all have answered. The notification methods
 * create their channel on each call on Android O and later, and use a fixed or derived id so
 * repeated alerts replace earlier ones.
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
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.jaldalix.gpstracker.phonetracker.R;
import com.jaldalix.gpstracker.phonetracker.main.MainActivity;
import com.google.firebase.auth.FirebaseAuth;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class SosNotifications {

    /**
     * Opens MainActivity in a fresh task when the notice is tapped.
     */
    public static void showNotification(Context context, String channelId, String channelName, String title, String content, boolean playRingtone) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        showNotificationWithIntent(context, intent, channelId, channelName, title, content, playRingtone);
    }

    /**
     * Every call posts under id 100, so a new notice replaces the previous one whatever the
     * channel.
     */
    public static void showNotificationWithIntent(Context context, Intent intent, String channelId, String channelName, String title, String content, boolean playRingtone) {
        AppLinks.wakeScreen(context);
        PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, channelId);
        notificationBuilder.setSmallIcon(R.drawable.hk);
        // The builder's vibration pattern serves versions below O; on O and later the channel's
        // own pattern applies.
        notificationBuilder.setContentTitle(title).setContentText(content)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.jr))
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000})
                .setContentIntent(pIntent);
        if (playRingtone) {
            // The ringtone plays before the manager check, so it sounds even if no notice is
            // posted.
            playSosRingtone(context);
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            // Configure the notification channel.
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.enableVibration(true);
            channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            notificationBuilder.setChannelId(channelId);
            // Creating a channel whose id already exists does not reset the importance or
            // vibration a user changed, so repeat calls keep the user's settings.
            notificationManager.createNotificationChannel(channel);
        }
        Notification notification = notificationBuilder.build();
        // Assigning replaces any flags the builder set with auto-cancel alone.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(100, notification);
    }

    /**
     * Posts under sos_channel in the contact group with an id derived from the sender, so alerts
     * from one sender replace each other while those from other senders stack.
     */
    public static void showSosNotification(Context context, Intent intent, String title, String content, String from) {
        AppLinks.wakeScreen(context);
        PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "sos_channel");
        notificationBuilder.setSmallIcon(R.drawable.jq);
        notificationBuilder.setContentTitle(title).setContentText(content)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                .setAutoCancel(true)
                .setGroup("contact")
                .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                .setContentIntent(pIntent);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("sos_channel", "sos_channel_name", NotificationManager.IMPORTANCE_HIGH);
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.enableVibration(true);
            channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            notificationBuilder.setChannelId("sos_channel");
            notificationManager.createNotificationChannel(channel);
        }
        Notification notification = notificationBuilder.build();
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        // On N and later only the group summary is posted under the sender's id; the separately
        // built notification is posted only on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Notification summary = new NotificationCompat.Builder(context, "sos_channel")
                    .setContentTitle(title).setContentIntent(pIntent)
                    .setContentText(content)
                    .setSmallIcon(R.drawable.jq)
                    .setAutoCancel(true)
                    .setGroup("contact")
                    .setGroupSummary(true)
                    .build();
            notificationManager.notify(notificationIdFromPhone(from), summary);
        } else {
            notificationManager.notify(notificationIdFromPhone(from), notification);
        }
    }

    /**
     * Non-digits are removed and up to nine digits after the seventh are parsed, e.g.
     * "012-345-6789" -> "0123456789" -> 789. Up to 7 digits get 19001. Empty input falls back to a
     * fixed number string.
     */
    private static int notificationIdFromPhone(String from) {
        // Traced: empty input becomes 908787345, whose digits after the seventh give 45.
        if (TextUtils.isEmpty(from)) {
            from = "908787345";
        }
        from = from.replaceAll("[^0-9]", "");
        if (from.length() > 7) {
            // At most nine digits are parsed, so the value stays below Integer.MAX_VALUE; e.g. a
            // sixteen-digit string keeps positions 7 to 15.
            from = from.substring(7, Math.min(from.length(), 16));
            return Integer.parseInt(from);
        } else {
            return 19001;
        }
    }

    /**
     * Clears the SOS link with every member, in both directions, one write per member.
     */
    public static void clearSosWithMembers(String uid, List<GroupMember> groupMembers) {
        UserDatabase userDb = UserDatabase.getInstance();
        for (GroupMember m : groupMembers) {
            // A null callback is passed, so the result of each clear is not checked.
            userDb.clearSosBoth(uid, m.uid, null);
        }
    }

    public static void playSosRingtone(Context context) {
        try {
            String pkgName = context.getPackageName();
            // Points at the bundled raw sos_ringtone resource through an android.resource URI.
            Uri notification = Uri.parse("android.resource://" + pkgName + "/" + R.raw.sos_ringtone);
            Ringtone r = RingtoneManager.getRingtone(context.getApplicationContext(), notification);
            r.play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void fetchSosInfo(Context context, FetchMode mode, SosInfoCallback callback) {
        Log.i("SosUtils", "fetchSosInfo: " + mode);
        AppPreferences preferences = AppPreferences.getInstance(context);
        SosInfoCache cache = preferences.getSosFriends();
        // Only GET_CACHE_IF_EXISTS reads the cache, and only when it holds at least one contact;
        // NEW_DATA and NONE always query UserDatabase.
        if (cache != null && !cache.getContacts().isEmpty() && mode.equals(FetchMode.GET_CACHE_IF_EXISTS)) {
            callback.onSosInfo(cache.getContacts(), cache.getFriends());
            return;
        }
        UserDatabase userDb = UserDatabase.getInstance();
        String uid = userDb.getCurrentUid();
        userDb.getSosUsers(uid, new ResultCallback<List<SharedMember>>() {
            @Override
            public void onSuccess(final List<SharedMember> sosFriends) {
                int size = sosFriends.size();
                // An empty friend list is answered here because collectSosInfo would never call
                // back for zero friends; the cache is left untouched.
                if (size <= 0) {
                    if (callback != null) {
                        callback.onSosInfo(new ArrayList<>(), sosFriends);
                    }
                } else {
                    // With saveCache true the fetched info overwrites the cache even when callback
                    // is null, as in refreshSosContacts.
                    collectSosInfo(context, sosFriends, true, callback);
                }
            }

            @Override
            public void onFailure() {
                Log.e("SosUtils", "onError: Can't get OPEN_SOS_CONFIGS friends");
                if (callback != null) {
                    // On failure both lists come back empty and the cache is left as it was.
                    callback.onSosInfo(new ArrayList<>(), new ArrayList<>());
                }
            }
        });
    }

    /**
     * The callback fires once the response count reaches size. Results arrive in response order,
     * not list order.
     */
    public static void collectSosInfo(Context context, List<SharedMember> sosFriends, boolean saveCache, SosInfoCallback callback) {
        // Requires a non-empty list: with zero friends no request is made and callback never
        // fires.
        int size = sosFriends.size();
        UserDatabase userDb = UserDatabase.getInstance();
        AtomicInteger counter = new AtomicInteger();
        List<UserInfo> result = new ArrayList<>();
        for (SharedMember m : sosFriends) {
            userDb.getUserInfo(m.uid, new ResultCallback<UserInfo>() {
                @Override
                public void onSuccess(UserInfo user) {
                    counter.getAndIncrement();
                    if (user != null) {
                        result.add(user);
                    }
                    // Example: three friends with one failed lookup reach a count of 3 and call
                    // back with two UserInfo entries and all three friends.
                    if (size == counter.get()) {
                        if (saveCache) {
                            AppPreferences preferences = AppPreferences.getInstance(context);
                            preferences.setSosFriends(new SosInfoCache(result, sosFriends));
                        }
                        if (callback != null) {
                            callback.onSosInfo(result, sosFriends);
                        }
                    }
                }

                @Override
                public void onFailure() {
                    // Counted as a friend with no info, so a failure that arrives last still calls
                    // back.
                    onSuccess(null);
                }
            });
        }
    }

    /**
     * Only GET_CACHE_IF_EXISTS changes how fetchSosInfo behaves; NEW_DATA and NONE act alike
     * there.
     */
    public enum FetchMode {
        NEW_DATA,
        GET_CACHE_IF_EXISTS,
        NONE
    }

    /**
     * Receives the user info found and the full friend list, which can be longer when lookups fail
     * or return null.
     */
    public interface SosInfoCallback {
        void onSosInfo(List<UserInfo> sosInfo, List<SharedMember> sosFriends);
    }

    public static void sendSosMessage(Context context, String uid) {
        JSONObject data = new JSONObject();
        AppPreferences preferences = AppPreferences.getInstance(context);
        String avatar = preferences.getUserInfo().avatar;
        String name = preferences.getUserInfo().name;
        // Falls back to the Firebase display name, then to a string resource; if getCurrentUser()
        // returns null, the exception is printed and name stays empty.
        if (TextUtils.isEmpty(name)) {
            try {
                name = FirebaseAuth.getInstance().getCurrentUser().getDisplayName();
                if (TextUtils.isEmpty(name)) {
                    name = context.getString(R.string.m9);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            // Short keys carry the push type, the last saved phone latitude and longitude, the
            // avatar and the name to the recipient uid.
            data.put("rp", PushType.SOS);
            data.put("lti", preferences.getDevicePhoneLatitude());
            data.put("loi", preferences.getDevicePhoneLongitude());
            data.put("av", avatar);
            data.put("nm", name);
            AndroidUtils.sendFcm(uid, data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void refreshSosContacts(Context context, String uid, String userName) {
        UserDatabase userDb = UserDatabase.getInstance();
        userDb.updateSosContact(uid, userName, new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean updated) {
                // Only a confirmed update refetches, with NEW_DATA and no callback, so the call
                // just refreshes the stored cache.
                if (!updated) {
                    return;
                }
                fetchSosInfo(context, FetchMode.NEW_DATA, null);
            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * Sends touid an SOS_CONTACT_CHANGED payload with the sender's id and name and no action
     * field.
     */
    public static void sendContactChangedEvent(String userId, String touid, String userName) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("rp", PushType.SOS_CONTACT_CHANGED);
            jsonObject.put("ui", userId);
            jsonObject.put("up", userName);
            AndroidUtils.sendFcm(touid, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same payload as sendContactChangedEvent, plus the target's name under nm and the action
     * under usca.
     */
    public static void sendContactChangeEvent(String userId, String touid, String toName, String userName, ContactChangeAction action) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("rp", PushType.SOS_CONTACT_CHANGED);
            jsonObject.put("ui", userId);
            jsonObject.put("nm", toName);
            jsonObject.put("up", userName);
            jsonObject.put("usca", action);
            AndroidUtils.sendFcm(touid, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Null gives false. The loop stops at the first item that accepts SOS, and items that throw
     * are skipped.
     */
    public static boolean anyAcceptsSos(List<SharedMember> sosFriends) {
        if (sosFriends == null) return false;
        int size = sosFriends.size();
        int i = 0;
        boolean result = false;
        while (i < size && !result) {
            try {
                SharedMember item = sosFriends.get(i);
                if (item.acceptSos) {
                    result = true;
                }
            } catch (Exception e) {

            }
            i++;
        }
        return result;
    }
}
