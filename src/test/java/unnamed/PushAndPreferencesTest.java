package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushAndPreferencesTest {

    private final List<GroupEvent> events = new ArrayList<>();

    @Before
    public void setUp() {
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication());
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onGroupEvent(GroupEvent event) {
        events.add(event);
    }

    private static JSONObject rename(String groupId, String newName) throws Exception {
        JSONObject json = new JSONObject();
        json.put("rq", PushType.NOTIGROUP);
        json.put("ac", GroupEventType.RENAME);
        json.put("gi", groupId);
        json.put("gnn", newName);
        return json;
    }

    @Test
    public void aPushReachesTheAppOnlyThroughATopicItIsSubscribedTo() throws Exception {
        FirebaseMessaging.getInstance().subscribeToTopic("user_joined");
        FcmClient.getInstance().send("joined", rename("joined", "Hikers"), sent -> { });
        FcmClient.getInstance().send("other", rename("other", "Cyclists"), sent -> { });
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, events.size());
        assertEquals(GroupEventType.RENAME, events.get(0).getType());
        assertEquals("joined", events.get(0).getName());
        assertEquals("Hikers", events.get(0).getInviteCode());
    }

    @Test
    public void keysWrittenThroughPreferenceStoreAreReadThroughAppPreferences() {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceStore.getInstance(context).putString("key_group", "g7");
        PreferenceStore.getInstance(context).setUserInfo(new UserInfo("avatar_2", "Ann", "12"));
        assertEquals("g7", AppPreferences.getInstance(context).getString("key_group", ""));
        assertEquals("Ann", AppPreferences.getInstance(context).getUserInfo().name);
    }
}
