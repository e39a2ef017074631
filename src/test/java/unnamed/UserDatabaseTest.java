package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.firebase.FirebaseApp;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.GeoPoint;
import com.google.firebase.firestore.ListenerRegistration;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The Firestore side of the data layer, through UserDatabase and GroupRepository as the app
 * calls them. Each test uses fresh uids, because the store lives as long as the process.
 */
@RunWith(RobolectricTestRunner.class)
public class UserDatabaseTest {

    private UserDatabase db;

    @Before
    public void setUp() {
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication());
        db = UserDatabase.getInstance();
    }

    /** Runs the store's callbacks, which arrive on the main looper. */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String uid() {
        return UUID.randomUUID().toString();
    }

    private static <T> List<T> result(java.util.function.Consumer<ResultCallback<T>> call) {
        List<T> out = new ArrayList<>();
        call.accept(new ResultCallback<T>() {
            @Override public void onSuccess(T value) { out.add(value); }
            @Override public void onFailure() { }
        });
        idle();
        return out;
    }

    private String existingUser(String name) {
        String uid = uid();
        assertEquals(true, result(cb -> db.setUserInfo(uid, new UserInfo("avatar_1", name, "1"), cb)).get(0));
        return uid;
    }

    @Test
    public void joiningAGroupWritesTheMemberAndTheMembership() {
        String user = uid();
        String group = uid();
        assertEquals(true, result(cb -> db.joinGroup(group, user, 2, 1, cb)).get(0));

        List<GroupMembership> groups = result(cb -> db.getGroups(user, cb)).get(0);
        assertEquals(1, groups.size());
        assertEquals(group, groups.get(0).groupId);
        assertEquals(Integer.valueOf(1), groups.get(0).level);

        List<DocumentSnapshot> snap = new ArrayList<>();
        GroupRepository.getInstance().groupRef(group).get().addOnSuccessListener(snap::add);
        idle();
        List<GroupMember> members = GroupRepository.getInstance().parseMembers(snap.get(0));
        assertEquals(user, members.get(0).uid);
        assertEquals(2, members.get(0).role);
    }

    private String sosMaps(String a, String b) {
        return "a.sos=" + names(result(cb -> db.getSosUsers(a, cb)).get(0))
                + " a.friends=" + names(result(cb -> db.getSosFriends(a, cb)).get(0))
                + " b.sos=" + names(result(cb -> db.getSosUsers(b, cb)).get(0))
                + " b.friends=" + names(result(cb -> db.getSosFriends(b, cb)).get(0));
    }

    private static String names(List<SharedMember> members) {
        StringBuilder s = new StringBuilder();
        for (SharedMember m : members) s.append(m.uid.substring(0, 1)).append(m.acceptSos ? "+" : "-");
        return s.toString();
    }

    @Test
    public void sosPairsAreWrittenAndClearedInTheDirectionsTheCommentsGive() {
        String a = "a" + uid();
        String b = "b" + uid();
        existingUserWithId(a);
        existingUserWithId(b);

        // setSos(a, b): a.sos_friends.b and b.sos.a
        result(cb -> db.setSos(a, b, true, cb));
        assertEquals("a.sos= a.friends=b+ b.sos=a+ b.friends=", sosMaps(a, b));
        // clearSos(b, a) undoes setSos(a, b)
        result(cb -> db.clearSos(b, a, cb));
        assertEquals("a.sos= a.friends= b.sos= b.friends=", sosMaps(a, b));
        // setSosPair(a, b): a.sos.b and b.sos_friends.a, the pair of setSos(b, a)
        result(cb -> db.setSosPair(a, b, false, cb));
        assertEquals("a.sos=b- a.friends= b.sos= b.friends=a-", sosMaps(a, b));
        result(cb -> db.setSos(a, b, true, cb));
        // clearSosBoth removes both directions
        result(cb -> db.clearSosBoth(b, a, cb));
        assertEquals("a.sos= a.friends= b.sos= b.friends=", sosMaps(a, b));
    }

    private void existingUserWithId(String uid) {
        assertEquals(true, result(cb -> db.setUserInfo(uid, new UserInfo("avatar_1", "N", "1"), cb)).get(0));
    }

    private static LocationRecord record(Calendar day, int hour) {
        Calendar c = (Calendar) day.clone();
        c.set(Calendar.HOUR_OF_DAY, hour);
        LocationRecord record = new LocationRecord();
        record.startTime = c.getTimeInMillis();
        record.endTime = record.startTime + 60_000;
        record.geoPoint = new GeoPoint(21.0, 105.8);
        return record;
    }

    @Test
    public void aDaysHistoryIsThatDaysRecordsNewestFirst() {
        String user = existingUser("Ann");
        Calendar day = Calendar.getInstance();
        day.set(2026, Calendar.MARCH, 10, 0, 0, 0);
        day.set(Calendar.MILLISECOND, 0);
        Calendar next = (Calendar) day.clone();
        next.add(Calendar.DAY_OF_MONTH, 1);
        LocationRecord morning = record(day, 9);
        for (LocationRecord r : new LocationRecord[]{morning, record(day, 18), record(next, 0)}) {
            assertEquals(true, result(cb -> db.addLocation(user, r, cb)).get(0));
        }

        List<LocationRecord> records = result(cb -> db.getLocationsForDay(user, (Calendar) day.clone(), cb)).get(0);
        assertEquals(2, records.size());
        assertEquals(record(day, 18).startTime, records.get(0).startTime);
        assertEquals(morning.startTime, records.get(1).startTime);
        assertEquals(morning.documentId, records.get(1).documentId);
        assertEquals(21.0, records.get(1).geoPoint.getLatitude(), 0);
    }

    @Test
    public void aHistoryEntryForAMissingUserFailsTheWholeBatch() {
        String user = uid();
        Calendar day = Calendar.getInstance();
        assertEquals(false, result(cb -> db.addLocation(user, record(day, 12), cb)).get(0));
        assertTrue(result(cb -> db.getLocationsForDay(user, day, cb)).get(0).isEmpty());
    }

    @Test
    public void aSnapshotListenerSeesALaterWrite() {
        String user = existingUser("Ann");
        List<MemberDetails> seen = new ArrayList<>();
        ListenerRegistration registration = db.userDocument(user).addSnapshotListener((snap, e) -> {
            if (e == null) seen.add(db.parseMemberDetails(user, snap));
        });
        idle();
        assertEquals(true, result(cb -> db.updateUserInfo(user, new UserInfo("avatar_2", "Bea", "1"), cb)).get(0));
        registration.remove();
        assertFalse(seen.isEmpty());
        assertEquals("Bea", seen.get(seen.size() - 1).info.name);
    }
}
