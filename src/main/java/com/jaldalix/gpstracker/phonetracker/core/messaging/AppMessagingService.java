package com.jaldalix.gpstracker.phonetracker.core.messaging;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.jaldalix.gpstracker.phonetracker.R;
import com.jaldalix.gpstracker.phonetracker.main.MainActivity;
import com.jaldalix.gpstracker.phonetracker.sos.RequestSosActivity;
import com.jaldalix.gpstracker.phonetracker.sos.SOSActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

import unnamed.BackgroundTasks;
import unnamed.ContactChangeAction;
import unnamed.GroupEvent;
import unnamed.GroupEventType;
import unnamed.HomeAction;
import unnamed.LocationHistoryController;
import unnamed.NotificationHelper;
import unnamed.PushType;
import unnamed.SosNotifications;

/**
 * Receives the pushes AndroidUtils.sendFcm sends and hands each to the app's own handling.
 * Group, tracking and buzz pushes carry their type under "rq", the SOS family under "rp"; the
 * type is the PushType name.
 */
public class AppMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        PushType type = parseType(data.containsKey("rq") ? data.get("rq") : data.get("rp"));
        if (type == null) return;
        Context context = getApplicationContext();
        switch (type) {
            case TRACKING:
                // A member asked where we are: the next fix is recorded whatever the throttle.
                LocationHistoryController.getInstance(context).setRequestTracking(true);
                BackgroundTasks.scheduleLocationWork("TRACKING");
                break;
            case BUZZ:
                Intent main = new Intent(context, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                NotificationHelper.showBuzzNotification(context, main, "buzz_channel_id",
                        context.getString(R.string.push_buzz_title, senderName(context, data)),
                        context.getString(R.string.push_buzz_text));
                break;
            case NOTIGROUP:
                // The sender has already posted its own event locally.
                if (TextUtils.equals(data.get("ui"), FirebaseAuth.getInstance().getUid())) break;
                postGroupEvent(data);
                break;
            case SOS:
                showSos(context, data);
                break;
            case SOS_REQUEST:
                onSosRequest(context, data);
                break;
            case SOS_CONTACT_CHANGED:
                // Someone changed or ended being our SOS contact: reload the list we alert.
                SosNotifications.fetchSosInfo(context, SosNotifications.FetchMode.NEW_DATA, null);
                EventBus.getDefault().post(new GroupEvent.Builder()
                        .setType(GroupEventType.SOS_CONTACT_CHANGED)
                        .setId(data.get("ui"))
                        .build());
                if (ContactChangeAction.DELETE.name().equals(data.get("usca"))) {
                    EventBus.getDefault().post(HomeAction.DELETE_SOS);
                }
                break;
        }
    }

    private static PushType parseType(String name) {
        if (name == null) return null;
        try {
            return PushType.valueOf(name);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static String senderName(Context context, Map<String, String> data) {
        String name = data.get("nm");
        return TextUtils.isEmpty(name) ? context.getString(R.string.m9) : name;
    }

    /**
     * "gi" is the group, "ui" the member, and for a rename "gon"/"gnn" the old and new names, in
     * the fields the app's own group events use.
     */
    private static void postGroupEvent(Map<String, String> data) {
        String action = data.get("ac");
        GroupEventType eventType = action == null ? null : GroupEventType.fromCode(action);
        if (eventType == null) return;
        EventBus.getDefault().post(new GroupEvent.Builder()
                .setType(eventType)
                .setName(data.get("gi"))
                .setId(data.get("ui"))
                .setInviteCode(data.get("gnn"))
                .setSender(data.get("gon"))
                .build());
    }

    private static void showSos(Context context, Map<String, String> data) {
        String name = senderName(context, data);
        Intent intent = new Intent(context, SOSActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        putExtras(intent, data, "nm", "av", "loi", "lti", "ui");
        SosNotifications.showNotificationWithIntent(context, intent, "sos_alert_channel",
                context.getString(R.string.push_sos_channel),
                context.getString(R.string.push_sos_title, name),
                context.getString(R.string.push_sos_text, name), true);
    }

    /**
     * A request carries no "usos"; an answer to our own request does.
     */
    private static void onSosRequest(Context context, Map<String, String> data) {
        if (data.containsKey("usos")) {
            // An accepted request changed the list we alert.
            SosNotifications.fetchSosInfo(context, SosNotifications.FetchMode.NEW_DATA, null);
            EventBus.getDefault().post(new GroupEvent.Builder()
                    .setType(GroupEventType.SOS_REQUEST)
                    .setId(data.get("ui"))
                    .setName(data.get("nm"))
                    .setEnabled(Boolean.parseBoolean(data.get("usos")))
                    .build());
            return;
        }
        Intent intent = new Intent(context, RequestSosActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        putExtras(intent, data, "av", "nm", "ui");
        SosNotifications.showSosNotification(context, intent,
                context.getString(R.string.push_sos_request_title),
                context.getString(R.string.push_sos_request_text, senderName(context, data)), null);
    }

    private static void putExtras(Intent intent, Map<String, String> data, String... keys) {
        for (String key : keys) {
            intent.putExtra(key, data.get(key));
        }
    }
}
