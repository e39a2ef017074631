// Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging): topics and delivery inside this process.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Keeps this device's topic subscriptions. A message sent to "/topics/X" while this device is
 * subscribed to X is handed, on the main looper, to the app's own FirebaseMessagingService (the
 * service the manifest declares for com.google.firebase.MESSAGING_EVENT); other messages go
 * nowhere.
 */
public class FirebaseMessaging {

    private static final String TAG = "FirebaseMessaging";
    private static final String TOPICS = "/topics/";
    private static final FirebaseMessaging instance = new FirebaseMessaging();
    private static final Set<String> topics = new HashSet<>();

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    public Task<Void> subscribeToTopic(String topic) {
        synchronized (topics) {
            topics.add(topic);
        }
        return Tasks.forResult(null);
    }

    public Task<Void> unsubscribeFromTopic(String topic) {
        synchronized (topics) {
            topics.remove(topic);
        }
        return Tasks.forResult(null);
    }

    /** Needs FirebaseApp.initializeApp(context) to have run, to find the app's service. */
    public void send(RemoteMessage message) {
        Context context = FirebaseApp.getInstance().getApplicationContext();
        String to = message.to == null ? "" : message.to;
        boolean subscribed;
        synchronized (topics) {
            subscribed = to.startsWith(TOPICS) && topics.contains(to.substring(TOPICS.length()));
        }
        if (!subscribed) {
            Log.i(TAG, "not delivered to this device: " + to);
            return;
        }
        RemoteMessage received = new RemoteMessage(to, message.getData());
        new Handler(Looper.getMainLooper()).post(() -> deliver(context, received));
    }

    private static void deliver(Context context, RemoteMessage message) {
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.getPackageName());
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
        if (services == null || services.isEmpty()) {
            Log.w(TAG, "no service for com.google.firebase.MESSAGING_EVENT in " + context.getPackageName());
            return;
        }
        FirebaseMessagingService service;
        try {
            Class<?> type = Class.forName(services.get(0).serviceInfo.name, true, context.getClassLoader());
            service = (FirebaseMessagingService) type.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + services.get(0).serviceInfo.name, e);
        }
        service.attach(context);
        service.onCreate();
        service.onMessageReceived(message);
        service.onDestroy();
    }
}
