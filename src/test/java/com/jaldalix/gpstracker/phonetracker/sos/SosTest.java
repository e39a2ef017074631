/*
 * Exercises SOS contact handling on the trusted-contact screen and its adapter, the friend list,
 * the countdown screen and SosNotifications. setUp signs in anonymously as "me", gives the contact
 * Ann a random uid, keeps my own info in AppPreferences and writes Ann's record to the users
 * collection. sosPair writes a pair between two uids, and stored reads a single map entry of
 * users/{uid} back, so tests can check both sides of a pair. contactChanged posts the EventBus
 * event the screens reload on.
 */
package com.jaldalix.gpstracker.phonetracker.sos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.messaging.FirebaseMessaging;
import com.jaldalix.gpstracker.phonetracker.R;
import com.jaldalix.gpstracker.phonetracker.sos.adapter.TrustedContactAdapter;
import com.suke.widget.SwitchButton;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AppPreferences;
import unnamed.GroupEvent;
import unnamed.GroupEventType;
import unnamed.ResultCallback;
import unnamed.SharedMember;
import unnamed.SosContactList;
import unnamed.SosInfoCache;
import unnamed.SosNotifications;
import unnamed.UserDatabase;
import unnamed.UserInfo;

/**
 * The SOS jobs through the screens, on the in-memory Firestore and topic messaging stand-ins.
 * Each test signs in a fresh user, because the store lives as long as the process.
 */
@RunWith(RobolectricTestRunner.class)
public class SosTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The uid of the anonymously signed-in user.
     */
    private String me;
    /**
     * Ann's uid, random per test so no test sees records written by another.
     */
    private String contact;

    @Before
    public void setUp() {
        FirebaseApp.initializeApp(app);
        FirebaseAuth.getInstance().signInAnonymously();
        me = FirebaseAuth.getInstance().getUid();
        contact = UUID.randomUUID().toString();
        // My own info lives in preferences; the SOS alert is expected to carry its name "Me".
        AppPreferences.getInstance(app).setUserInfo(new UserInfo("avatar_2", "Me", "+15550001"));
        saveAnn();
    }

    /** Ann is the contact: her account with its info. */
    private void saveAnn() {
        UserDatabase.getInstance().setUserInfo(contact, new UserInfo("avatar_1", "Ann", "+15550002"),
                new ResultCallback<Boolean>() {
                    @Override public void onSuccess(Boolean ok) { }

                    @Override public void onFailure() { }
                });
        // Idles so that Ann's record is stored before the test goes on.
        idle();
    }

    private UserInfo ann() {
        // Builds Ann's info with her uid set, without touching the store.
        UserInfo ann = new UserInfo("avatar_1", "Ann", "+15550002");
        ann.uid = contact;
        return ann;
    }

    private void deleteAnn() {
        FirebaseFirestore store = FirebaseFirestore.getInstance();
        // The batch is committed without waiting; the following idle lets the delete complete.
        store.batch().delete(store.collection("users").document(contact)).commit();
    }

    /** As when a push tells this device that an SOS contact changed. */
    private static void contactChanged() {
        // The same event type a push about a changed SOS contact would post on the default bus.
        EventBus.getDefault().post(new GroupEvent.Builder().setType(GroupEventType.SOS_CONTACT_CHANGED).build());
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** from.sos.{to} and to.sos_friends.{from}: "to" is from's SOS contact. */
    private static void sosPair(String from, String to, boolean accepted) {
        // No callback: the following idle is what lets the write complete.
        UserDatabase.getInstance().setSosPair(from, to, accepted, null);
        idle();
    }

    /** users/{uid}.{map}.{key} as stored, or null. */
    private static Object stored(String uid, String map, String key) {
        // Reads the document and idles until the task is done; the document must exist, because
        // getData() is used directly.
        Task<DocumentSnapshot> task = FirebaseFirestore.getInstance().collection("users").document(uid).get();
        idle();
        Map<?, ?> values = (Map<?, ?>) task.getResult().getData().get(map);
        // null when the map is absent or has no entry for the key.
        return values == null ? null : values.get(key);
    }

    private View firstRow(RecyclerView list) {
        // Measuring and laying out at 480 × 800 makes the RecyclerView create its child views;
        // without this getChildAt(0) has nothing to return.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.getChildAt(0);
    }

    @Test
    public void switchingOnATrustedContactWritesTheSosPair() {
        // Ann chose me as SOS contact and waits for my answer.
        sosPair(contact, me, false);
        TrustedContactSettingActivity activity = Robolectric.setupActivity(TrustedContactSettingActivity.class);
        idle();

        // The switch in the first row, the one for Ann's pending request.
        SwitchButton accept = firstRow(activity.findViewById(R.id.kl)).findViewById(R.id.ou);
        accept.toggle();
        // One second of looper time for the write and its answer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // Both sides are written: Ann in my sos_friends and me in her sos map, each true.
        assertEquals(true, stored(me, "sos_friends", contact));
        assertEquals(true, stored(contact, "sos", me));
    }

    @Test
    public void removingATrustedContactKeepsMyOwnSosContact() {
        // Each of us chose the other; I remove Ann from those who chose me.
        sosPair(contact, me, true);
        sosPair(me, contact, true);
        TrustedContactSettingActivity activity = Robolectric.setupActivity(TrustedContactSettingActivity.class);
        idle();

        // A long press on the row opens the dialog whose R.id.ci button is clicked next.
        firstRow(activity.findViewById(R.id.kl)).performLongClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.ci).performClick();
        idle();

        // Only the Ann → me pair is removed from both documents.
        assertEquals(null, stored(me, "sos_friends", contact));
        assertEquals(null, stored(contact, "sos", me));
        // My own choice of Ann as SOS contact, and its mirror in her sos_friends, must stay true.
        assertEquals(true, stored(me, "sos", contact));
        assertEquals(true, stored(contact, "sos_friends", me));
    }

    @Test
    public void theContactListFollowsTheStoredContactsThroughTheEmptyState() {
        sosPair(contact, me, false);
        ActivityController<TrustedContactSettingActivity> controller =
                Robolectric.buildActivity(TrustedContactSettingActivity.class).setup();
        View list = controller.get().findViewById(R.id.kl);

        // Ann's account is gone, so no contact is left to show.
        deleteAnn();
        contactChanged();
        // With Ann's record deleted the reload leaves no contact, so the list is hidden.
        assertEquals(View.GONE, list.getVisibility());

        saveAnn();
        contactChanged();
        // Once her record is back the same event shows the list again.
        assertEquals(View.VISIBLE, list.getVisibility());
        controller.pause().stop().destroy();
    }

    @Test
    public void aFailedSosWriteShowsTheStoredStateAgain() {
        sosPair(contact, me, false);
        ActivityController<TrustedContactSettingActivity> controller =
                Robolectric.buildActivity(TrustedContactSettingActivity.class).setup();
        RecyclerView list = controller.get().findViewById(R.id.kl);

        // Ann's account is missing when the write runs, and back before its answer.
        deleteAnn();
        ((SwitchButton) firstRow(list).findViewById(R.id.ou)).toggle(false);
        // Ann's record is restored before the failed write's answer is handled.
        saveAnn();

        // The stored pair is still not accepted, so the switch must show unchecked again after the
        // failure.
        assertFalse(((SwitchButton) firstRow(list).findViewById(R.id.ou)).isChecked());
        controller.pause().stop().destroy();
    }

    @Test
    public void bindingARowWithItsSavedStateReportsNothing() {
        List<Boolean> reported = new ArrayList<>();
        // One accepted pair for Ann; the listener records every onSosChanged report so the test
        // can check that none was made.
        TrustedContactAdapter adapter = new TrustedContactAdapter(app,
                Collections.singletonList(new SharedMember(contact, true)), Collections.singletonList(ann()),
                new TrustedContactAdapter.OnTrustedContactActionListener() {
                    @Override public void onContactLongClick(UserInfo friend) { }

                    @Override public void onSosChanged(UserInfo friend, boolean accepted) {
                        reported.add(accepted);
                    }
                });
        // A holder that was already on screen, as a recycled one is.
        TrustedContactAdapter.ViewHolder holder = adapter.onCreateViewHolder(null, 0);
        holder.itemView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(160, View.MeasureSpec.EXACTLY));
        holder.itemView.layout(0, 0, 480, 160);

        // Binding sets the switch from the saved accepted value, true.
        adapter.onBindViewHolder(holder, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertTrue(((SwitchButton) holder.itemView.findViewById(R.id.ou)).isChecked());
        // Setting the switch while binding must not count as a user change.
        assertEquals(Collections.emptyList(), reported);
    }

    @Test
    public void cachedFriendsLeaveOutThoseAlreadyInTheSosList() {
        // Ann is cached as a friend and is also in the SOS list passed in the intent, so she must
        // be left out.
        AppPreferences.getInstance(app).setFriends(new SosContactList(Collections.singletonList(ann())));
        Intent intent = new Intent(app, SOSFriendListActivity.class).putExtra("sos_data", new SosInfoCache(
                Collections.singletonList(ann()), Collections.singletonList(new SharedMember(contact, true))));
        ActivityController<SOSFriendListActivity> controller =
                Robolectric.buildActivity(SOSFriendListActivity.class, intent).setup();

        // The test expects the view under R.id.jd to be visible once Ann is filtered out.
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.jd).getVisibility());
        controller.pause().stop().destroy();
    }

    @Test
    public void aCountdownScreenDestroyedMidwayOpensNothing() {
        Intent fromMain = new Intent(app, SosCountdownActivity.class).putExtra("CALL_FROM_MAIN", true);
        ActivityController<SosCountdownActivity> controller =
                Robolectric.buildActivity(SosCountdownActivity.class, fromMain).create().start().resume();
        // As when the phone is turned: this screen goes, a new one takes its place.
        controller.pause().stop().destroy();
        // Six seconds pass after the destroy, so any countdown still running would have started
        // its next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));

        // No activity may be started by a destroyed countdown.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void countdownEndsBySendingTheSosToAcceptedContacts() {
        // Ann is my accepted SOS contact, so the countdown's send goes to her.
        sosPair(me, contact, true);
        // Ann's phone: this device listens to her topic.
        FirebaseMessaging.getInstance().subscribeToTopic("user_" + contact);
        UserInfo ann = new UserInfo("avatar_1", "Ann", "+15550002");
        ann.uid = contact;
        Intent fromMain = new Intent(app, SosCountdownActivity.class)
                .putExtra("CALL_FROM_MAIN", true)
                .putExtra("sos_data", new SosInfoCache(Collections.singletonList(ann),
                        Collections.singletonList(new SharedMember(contact, true))));
        Robolectric.buildActivity(SosCountdownActivity.class, fromMain).setup();
        // Six seconds let the countdown run to its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(SOSSettingActivity.class.getName(), next.getComponent().getClassName());
        // The SOS setting screen is built with the started intent, and its start-up work runs.
        Robolectric.buildActivity(SOSSettingActivity.class, next).setup();
        idle();

        // The SOS alert on Ann's side opens the SOS screen with my name and location.
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The alert on Ann's side is looked up under notification id 100.
        Notification alert = shadowOf(manager).getNotification(100);
        Intent open = shadowOf(alert.contentIntent).getSavedIntent();
        assertEquals(SOSActivity.class.getName(), open.getComponent().getClassName());
        // The sender name comes from the info saved in setUp; "lti" must be present and "loi"
        // non-empty.
        assertEquals("Me", open.getStringExtra("nm"));
        assertTrue(open.hasExtra("lti"));
        assertFalse(open.getStringExtra("loi").isEmpty());
    }

    @Test
    public void contactsArriveWhenTheLastFriendsRecordCannotBeRead() {
        // A record whose phone was stored as a number does not read as user info.
        String unreadable = UUID.randomUUID().toString();
        // The info map stores phone as a number, 15550003L, instead of text.
        FirebaseFirestore.getInstance().collection("users").document(unreadable).set(Collections
                .<String, Object>singletonMap("info", Collections.singletonMap("phone", 15550003L)));
        idle();
        List<List<UserInfo>> delivered = new ArrayList<>();
        // Two accepted members, Ann and the one that cannot be read; the callback records every
        // list of contacts it delivers.
        SosNotifications.collectSosInfo(app, Arrays.asList(new SharedMember(contact, true),
                new SharedMember(unreadable, true)), true, (contacts, friends) -> delivered.add(contacts));
        idle();

        // Exactly one delivery: the record that cannot be read must neither block the callback nor
        // cause a second one.
        assertEquals(1, delivered.size());
        // Ann is delivered first in the contacts list.
        assertEquals("Ann", delivered.get(0).get(0).name);
    }

    @Test
    public void aRequestFromAFormattedPhoneNumberIsPosted() {
        // The phone number has spaces, brackets and a dash.
        SosNotifications.showSosNotification(app, new Intent(app, RequestSosActivity.class),
                "Request", "Ann asks", "+1 (555) 010-2030");

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is expected under id 2030, so the formatting of the number must not
        // stop it being posted.
        assertNotNull(shadowOf(manager).getNotification(2030));
    }
}
