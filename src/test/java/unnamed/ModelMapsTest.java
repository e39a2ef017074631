/*
 * Round-trips the app's map-backed models and checks one TimeUtils message: TrackingStatus through
 * toMap and fromMap, UserInfo's handling of empty fields and of uid in equality, and the cooldown
 * text for three ages.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ModelMapsTest {

    @Test
    public void trackingStatusReadsBackTheNumbersTheStoreReturnsAsLong() {
        TrackingStatus status = new TrackingStatus();
        status.battery = 57;
        status.sos = true;
        Map<String, Object> stored = new HashMap<>();
        for (Map.Entry<String, Object> e : status.toMap().entrySet()) {
            Object v = e.getValue();
            // Every Integer becomes a Long, as a store read gives whole numbers back; fromMap must
            // accept and narrow them, so 57 comes back as 57.
            stored.put(e.getKey(), v instanceof Integer ? Long.valueOf((Integer) v) : v);
        }
        TrackingStatus read = TrackingStatus.fromMap(stored);
        assertEquals(57, read.battery);
        assertTrue(read.sos);
        // mode was never set, so it must read back as 0.
        assertEquals(0, read.mode);
    }

    @Test
    public void userInfoLeavesEmptyFieldsOutAndEmptyDataGivesNull() {
        Map<String, Object> map = new UserInfo("avatar_3", "Ann", "").toMap();
        // The empty phone is left out of the map rather than stored as an empty string.
        assertFalse(map.containsKey("phone"));
        assertEquals("Ann", UserInfo.fromMap(map).name);
        assertNull(UserInfo.fromMap(new HashMap<>()));
    }

    @Test
    public void aUserInfoWithoutUidIsNotFoundForAnotherUser() {
        UserInfo ann = new UserInfo("avatar_3", "Ann", "1");
        ann.uid = "ann";
        // Same avatar, name and phone, but one has uid ann and the other none, so equals, and
        // through it contains, must take uid into account.
        assertFalse(Collections.singletonList(new UserInfo("avatar_3", "Ann", "1")).contains(ann));
    }

    @Test
    public void buzzCooldownMessageCountsTheMinutesLeft() {
        Context ctx = RuntimeEnvironment.getApplication();
        long now = System.currentTimeMillis();
        // At 10 s ago two minutes remain, at 90 s one, and at 200 s the result is the string
        // resource bb.
        assertEquals("Please wait 2 minutes before buzzing again", TimeUtils.getShortTimeAgo(now - 10_000, ctx));
        assertEquals("Please wait 1 minute before buzzing again", TimeUtils.getShortTimeAgo(now - 90_000, ctx));
        assertEquals(ctx.getString(com.jaldalix.gpstracker.phonetracker.R.string.bb), TimeUtils.getShortTimeAgo(now - 200_000, ctx));
    }
}
