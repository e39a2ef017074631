/*
 * Calls the data layer against the Firestore instance FirebaseApp sets up, idling the main looper
 * for each callback. Result collects what a callback reports, call() runs one operation and gives
 * its first value, and ok() does the same for Boolean results. One test checks that changing a
 * member's role keeps group membership intact; the other traces the four SOS lists of two users
 * through set and clear calls.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.firebase.FirebaseApp;
import com.google.firebase.firestore.DocumentSnapshot;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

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
        // Runs before each test, so the default FirebaseApp exists before UserDatabase.getInstance
        // is reached.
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

    /** Collects what a call reports; get() runs the callbacks and gives the first value. */
    private static class Result<T> implements ResultCallback<T> {
        final List<T> values = new ArrayList<>();

        @Override public void onSuccess(T value) { values.add(value); }

        /**
         * Failures are ignored, so a call that fails leaves values empty and get() throws
         * IndexOutOfBoundsException.
         */
        @Override public void onFailure() { }

        T get() {
            // Callbacks run only when the looper is idled, so values is read after that.
            idle();
            return values.get(0);
        }
    }

    private static <T> T call(Consumer<ResultCallback<T>> call) {
        Result<T> result = new Result<>();
        call.accept(result);
        return result.get();
    }

    private static boolean ok(Consumer<ResultCallback<Boolean>> call) {
        // The explicit type argument binds T to Boolean; the result is unboxed for assertTrue.
        return UserDatabaseTest.<Boolean>call(call);
    }

    @Test
    public void handingOverARoleKeepsTheOtherMembersAndGroups() {
        String admin = uid();
        String member = uid();
        String group = uid();
        String otherGroup = uid();
        assertTrue(ok(cb -> db.joinGroup(group, admin, 1, 1, cb)));
        assertTrue(ok(cb -> db.joinGroup(group, member, 2, 2, cb)));
        // member also joins a second group so the later getGroups count can show it was kept.
        assertTrue(ok(cb -> db.joinGroup(otherGroup, member, 2, 2, cb)));

        // Gives member the same two numbers admin joined with.
        assertTrue(ok(cb -> GroupRepository.getInstance().updateMemberRole(group, member, 1, 1, cb)));

        List<DocumentSnapshot> snap = new ArrayList<>();
        // Reads the group document straight from the store; the listener fills snap once the
        // looper is idled.
        GroupRepository.getInstance().groupRef(group).get().addOnSuccessListener(snap::add);
        idle();
        // Both admin and member must still be in the group, so the count is 2.
        assertEquals(2, GroupRepository.getInstance().parseMembers(snap.get(0)).size());
        assertEquals(2, UserDatabaseTest.<List<GroupMembership>>call(cb -> db.getGroups(member, cb)).size());
    }

    private String sosMaps(String a, String b) {
        return "a.sos=" + names(call(cb -> db.getSosUsers(a, cb)))
                + " a.friends=" + names(call(cb -> db.getSosFriends(a, cb)))
                + " b.sos=" + names(call(cb -> db.getSosUsers(b, cb)))
                + " b.friends=" + names(call(cb -> db.getSosFriends(b, cb)));
    }

    private static String names(List<SharedMember> members) {
        StringBuilder s = new StringBuilder();
        // Each entry is the uid's first letter, a or b from the test's prefixes, then + when
        // acceptSos is true, else -; b in a list with acceptSos true reads b+.
        for (SharedMember m : members) s.append(m.uid.substring(0, 1)).append(m.acceptSos ? "+" : "-");
        return s.toString();
    }

    @Test
    public void sosPairsAreWrittenAndClearedInTheDirectionsTheCommentsGive() {
        // The prefix letter is what names() shows for each user.
        String a = "a" + uid();
        String b = "b" + uid();
        existingUserWithId(a);
        existingUserWithId(b);

        // setSos(a, b): a.sos_friends.b and b.sos.a
        assertTrue(ok(cb -> db.setSos(a, b, true, cb)));
        assertEquals("a.sos= a.friends=b+ b.sos=a+ b.friends=", sosMaps(a, b));
        // clearSos(b, a) undoes setSos(a, b)
        assertTrue(ok(cb -> db.clearSos(b, a, cb)));
        assertEquals("a.sos= a.friends= b.sos= b.friends=", sosMaps(a, b));
        // setSosPair(a, b): a.sos.b and b.sos_friends.a, the pair of setSos(b, a)
        assertTrue(ok(cb -> db.setSosPair(a, b, false, cb)));
        assertEquals("a.sos=b- a.friends= b.sos= b.friends=a-", sosMaps(a, b));
        // Leaves all four lists filled: a.sos=b-, a.friends=b+, b.sos=a+, b.friends=a-.
        assertTrue(ok(cb -> db.setSos(a, b, true, cb)));
        // clearSosBoth removes both directions
        assertTrue(ok(cb -> db.clearSosBoth(b, a, cb)));
        assertEquals("a.sos= a.friends= b.sos= b.friends=", sosMaps(a, b));
    }

    private void existingUserWithId(String uid) {
        // A user document is written first, so the SOS calls work on users that exist.
        assertTrue(ok(cb -> db.setUserInfo(uid, new UserInfo("avatar_1", "N", "1"), cb)));
    }
}
