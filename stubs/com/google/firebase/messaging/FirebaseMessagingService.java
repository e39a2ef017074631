// Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging): topics and delivery inside this process.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * Base of the app's push receiver, declared in the manifest with the intent action
 * com.google.firebase.MESSAGING_EVENT. FirebaseMessaging creates it for each message it delivers.
 */
public class FirebaseMessagingService extends Service {

    /** Called on the main looper for each message delivered to this device. */
    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    void attach(Context base) {
        attachBaseContext(base);
    }
}
