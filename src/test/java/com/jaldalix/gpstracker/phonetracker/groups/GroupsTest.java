/*
 * Robolectric tests of the group screens against Firestore. Before each test a new phone user
 * signs in; the static helpers seed documents, the test drives the UI, idles the main looper and
 * reads the documents back with getResult. A user document's "groups" map holds group id to role,
 * 1 for admin and 0 for member, and a group document holds "name", "invite_code" and a "members"
 * map of uid to role. Numbers come back from Firestore as Long, so expectations use 1L even where
 * ints were seeded.
 */
package com.jaldalix.gpstracker.phonetracker.groups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.jaldalix.gpstracker.phonetracker.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GroupsTest {
    /**
     * Document ids below are built from this uid, so each test works on its own documents.
     */
    private String uid;

    @Before
    public void signIn() {
        uid = signInWithPhone();
    }

    @Test
    public void creatingAGroupStoresItWithItsOwnInviteCodeAndTheCreatorAsAdmin() {
        GroupManagerActivity activity = Robolectric.setupActivity(GroupManagerActivity.class);
        // The menu item kv opens the create dialog, whose field ff takes the name and whose button
        // cl confirms.
        shadowOf(activity).clickMenuItem(R.id.kv);
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.ff)).setText("Family");
        dialog.findViewById(R.id.cl).performClick();
        idle();

        Map<String, Object> groups = field("users", uid, "groups");
        assertEquals(1, groups.size());
        String groupId = groups.keySet().iterator().next();
        // The creator's own entry has role 1, read back as Long.
        assertEquals(1L, groups.get(groupId));
        Map<String, Object> group = doc("groups", groupId);
        assertEquals("Family", group.get("name"));
        assertEquals(Collections.singletonMap(uid, (Object) 1L), group.get("members"));
        // Querying by the new group's code shows that exactly one group carries it.
        QuerySnapshot sameCode = FirebaseFirestore.getInstance().collection("groups")
            .whereEqualTo("invite_code", group.get("invite_code")).get().getResult();
        assertEquals(1, sameCode.size());
    }

    @Test
    public void leavingAGroupRemovesTheGroupsEntryAndTheUsersEntry() {
        String groupId = "g-" + uid;
        Map<String, Object> members = new HashMap<>();
        // The owner is admin and this user a member; the ints come back as 1L and 0L.
        members.put("owner-" + uid, 1);
        members.put(uid, 0);
        seedGroup(groupId, members);
        // seed replaces the whole user document with this single field.
        seed("users", uid, "groups", Collections.singletonMap(groupId, (Object) 0));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupDetailActivity.class)
            .putExtra("group_id", groupId)
            .putExtra("group_admin", 0)
            .putExtra("invite_code", "CODE" + uid)
            .putExtra("group_name", "Team")
            .putStringArrayListExtra("group_data", new ArrayList<>());
        // Role 0 opens the screen for a plain member; group_data is given as an empty list.
        GroupDetailActivity activity = Robolectric.buildActivity(GroupDetailActivity.class, intent).setup().get();
        idle();
        activity.findViewById(R.id.detail_leave).performClick();
        idle();
        // cm is the confirm button in the leave dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.cm).performClick();
        idle();

        // Only the owner's entry is left, with its role read back as 1L.
        assertEquals(Collections.singletonMap("owner-" + uid, (Object) 1L), field("groups", groupId, "members"));
        assertFalse(field("users", uid, "groups").containsKey(groupId));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leavingEveryGroupFreesTheGroupLimit() {
        Map<String, Object> memberships = new HashMap<>();
        for (int i = 0; i < 4; i++) {
            // The user is seeded as a member of four groups, each with this user as its only
            // member.
            seedGroup("g" + i + "-" + uid, Collections.singletonMap(uid, (Object) 0));
            memberships.put("g" + i + "-" + uid, 0);
        }
        seed("users", uid, "groups", memberships);
        ActivityController<GroupManagerActivity> controller = Robolectric.buildActivity(GroupManagerActivity.class).setup();
        idle();
        // The groups map is emptied while the screen is open, so the next click must see the
        // change.
        seed("users", uid, "groups", new HashMap<>());
        idle();
        // With no memberships left, the click must open the create dialog, found by its field ff.
        controller.get().findViewById(R.id.ch).performClick();
        idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        // The null check keeps the assertion from throwing when no dialog was shown.
        assertTrue(dialog != null && dialog.findViewById(R.id.ff) != null);
        controller.pause().stop().destroy();
    }

    @Test
    public void anAdminLeavesOnlyOnceTheAdminRoleIsHandedOver() {
        String groupId = "g-" + uid;
        String other = "member-" + uid;
        Map<String, Object> members = new HashMap<>();
        // Seeded as Long so the map equals the one read back after the failed handover.
        members.put(uid, 1L);
        members.put(other, 0L);
        seedGroup(groupId, members);
        seed("users", uid, "groups", Collections.singletonMap(groupId, (Object) 1));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupDetailActivity.class)
            .putExtra("group_id", groupId)
            .putExtra("group_admin", 1)
            .putExtra("group_name", "Team");
        ActivityController<GroupDetailActivity> controller = Robolectric.buildActivity(GroupDetailActivity.class, intent).setup();
        idle();
        controller.get().findViewById(R.id.detail_leave).performClick();
        idle();
        // The same confirm view is clicked twice: once failing, once succeeding.
        View leave = ShadowDialog.getLatestDialog().findViewById(R.id.cm);
        // The chosen member has no user document yet, so the handover fails.
        leave.performClick();
        idle();
        // The failed handover leaves the members map as seeded.
        assertEquals(members, field("groups", groupId, "members"));

        // Giving the other member a user document lets the next handover go through.
        seed("users", other, "groups", new HashMap<>());
        leave.performClick();
        idle();
        // The other member is now the only member and admin; this user's entry is gone.
        assertEquals(Collections.singletonMap(other, (Object) 1L), field("groups", groupId, "members"));
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
    }

    /** Signs a new phone user in (group actions are not open to anonymous users). */
    public static String signInWithPhone() {
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication());
        // A random seven-digit suffix from 1000000 to 9999999, e.g. "+1555" + 1234567 =
        // "+15551234567", so each call signs in a new user.
        String phone = "+1555" + (1000000 + new Random().nextInt(9000000));
        // Completion signs in with the credential; a failed verification fails the test through
        // the AssertionError.
        PhoneAuthProvider.getInstance().verifyPhoneNumber(phone, 60, TimeUnit.SECONDS, null,
            new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
                @Override
                public void onVerificationCompleted(PhoneAuthCredential credential) {
                    FirebaseAuth.getInstance().signInWithCredential(credential);
                }

                @Override
                public void onVerificationFailed(FirebaseException e) {
                    throw new AssertionError(e);
                }
            });
        // Idling lets verification and sign-in finish before the uid is read.
        idle();
        return FirebaseAuth.getInstance().getUid();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Map<String, Object> doc(String collection, String id) {
        // getResult does not wait; Task.getResult throws if the read has not completed.
        return FirebaseFirestore.getInstance().collection(collection).document(id).get().getResult().getData();
    }

    @SuppressWarnings("unchecked")
    public static Map<String, Object> field(String collection, String id, String field) {
        // Unchecked cast of the named field, or null when the document lacks it.
        return (Map<String, Object>) doc(collection, id).get(field);
    }

    public static void seed(String collection, String id, String field, Object value) {
        // set overwrites the whole document with one field; the write is not awaited.
        FirebaseFirestore.getInstance().collection(collection).document(id)
            .set(Collections.singletonMap(field, value));
    }

    /** A group document in the app's layout: its code is "CODE" + its id. */
    public static void seedGroup(String groupId, Map<String, Object> members) {
        // The code is "CODE" + the group id and the name is fixed to "Team", so tests can predict
        // both.
        Map<String, Object> group = new HashMap<>();
        group.put("invite_code", "CODE" + groupId);
        group.put("name", "Team");
        group.put("members", members);
        FirebaseFirestore.getInstance().collection("groups").document(groupId).set(group);
    }
}
