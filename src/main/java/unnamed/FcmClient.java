package unnamed;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Sends a push to one user or group: the receiver id names the topic "user_" + id, which each
 * device subscribes to for its own uid and its groups.
 */
public class FcmClient {

    private static FcmClient instance;

    public static FcmClient getInstance() {
        if (instance == null) {
            instance = new FcmClient();
        }
        return instance;
    }

    /**
     * Push data is a flat string map, so each value is sent as its string form (an enum as its
     * name). The callback, if any, learns whether the message was handed on.
     */
    public void send(String receiverId, JSONObject data, Callback callback) {
        Map<String, String> payload = new HashMap<>();
        Iterator<String> keys = data.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            payload.put(key, String.valueOf(data.opt(key)));
        }
        RemoteMessage message = new RemoteMessage.Builder("/topics/user_" + receiverId)
                .setData(payload)
                .build();
        boolean sent = true;
        try {
            FirebaseMessaging.getInstance().send(message);
        } catch (RuntimeException e) {
            e.printStackTrace();
            sent = false;
        }
        if (callback != null) {
            callback.onResponse(sent);
        }
    }

    public interface Callback {
        void onResponse(boolean sent);
    }
}
