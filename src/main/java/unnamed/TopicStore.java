package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * Keeps the ids whose "user_" + id topics this device subscribed to, so they can be unsubscribed
 * on logout.
 */
public class TopicStore {

    private static final String KEY_TOPIC_IDS = "topic_ids";
    private static TopicStore instance;
    private final SharedPreferences prefs;

    private TopicStore(Context context) {
        prefs = context.getApplicationContext()
                .getSharedPreferences(AppPreferences.FILE_PRIVATE_PREFERENCE, Context.MODE_PRIVATE);
    }

    public static TopicStore getInstance(Context context) {
        if (instance == null) {
            instance = new TopicStore(context);
        }
        return instance;
    }

    /**
     * Never null. The set is a copy, so callers may add to it and save it back.
     */
    public Set<String> getTopicIds() {
        return new HashSet<>(prefs.getStringSet(KEY_TOPIC_IDS, new HashSet<>()));
    }

    public void saveTopicIds(Set<String> ids) {
        prefs.edit().putStringSet(KEY_TOPIC_IDS, new HashSet<>(ids)).apply();
    }

    public void clearTopicIds() {
        prefs.edit().remove(KEY_TOPIC_IDS).apply();
    }
}
