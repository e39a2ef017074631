/*
 * Tests of MainActivity covering the side drawer, incoming links, the member list rows and
 * switching between groups. Each test signs in, accepts the splash policy, and seeds users, groups
 * and location records through UserDatabase and GroupRepository before building the activity.
 * idle(millis) moves the looper clock forward so that delayed tasks run as well. openMapAfterAFix
 * grants location and feeds a GPS fix, after which the groups load. memberRowTexts reads texts out
 * of the member list's adapter, and drawFrames renders frames so that drawer slides can finish.
 */
package com.jaldalix.gpstracker.phonetracker.main;

import static com.jaldalix.gpstracker.phonetracker.history.HistoryUserActivityTest.ignore;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calrevel.splashad.SplashAdUtils;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.GeoPoint;
import com.jaldalix.gpstracker.phonetracker.R;
import com.jaldalix.gpstracker.phonetracker.groups.GroupDetailActivity;
import com.jaldalix.gpstracker.phonetracker.groups.GroupsTest;
import com.jaldalix.gpstracker.phonetracker.invitefriend.JoinGroupActivity;
import com.jaldalix.gpstracker.phonetracker.settings.SettingActivity;
import com.mindorks.placeholderview.PlaceHolderView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AppPreferences;
import unnamed.GroupData;
import unnamed.GroupRepository;
import unnamed.LocationRecord;
import unnamed.UserDatabase;
import unnamed.UserInfo;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void signedInUserGetsTheMapWithItsDrawer() {
        Context context = RuntimeEnvironment.getApplication();
        FirebaseApp.initializeApp(context);
        // The policy is accepted first; the test expects the activity not to finish on start.
        SplashAdUtils.getInstance(context).setPolicyAccepted(true);
        FirebaseAuth.getInstance().signInAnonymously();
        // idle(0) lets the anonymous sign-in complete so that getUid returns the new user.
        idle(0);
        String uid = FirebaseAuth.getInstance().getUid();
        UserDatabase.getInstance().setUserInfo(uid, new UserInfo("avatar_2", "Alice", "+15550101"), ignore());
        idle(0);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 500 ms of looper time for the start-up work to settle.
        idle(500);
        assertFalse(activity.isFinishing());
        assertNotNull(activity.findViewById(R.id.kq));
        DrawerLayout drawer = activity.findViewById(R.id.fd);
        PlaceHolderView menu = activity.findViewById(R.id.fe);
        // The header and the five entries
        assertEquals(6, menu.getViewResolverCount());

        // The map's menu button opens the drawer, whose header shows the user's name.
        activity.findViewById(R.id.io).performClick();
        // Opening the drawer is animated, so frames must be drawn before its state is checked.
        drawFrames(activity);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        ArrayList<View> found = new ArrayList<>();
        // "Alice" is the name stored on the line above, and exactly one view in the menu must show
        // it.
        menu.findViewsWithText(found, "Alice", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());

        // An entry closes the drawer and opens its screen.
        ShadowActivity shadow = shadowOf(activity);
        // getNextStartedActivity removes each intent it returns, so this drains the queue; the
        // read after the click then sees only the intent that click started.
        while (shadow.getNextStartedActivity() != null) {
            // drop what the start-up opened
        }
        found.clear();
        menu.findViewsWithText(found, context.getString(R.string.main_menu_settings), View.FIND_VIEWS_WITH_TEXT);
        // Clicks the first view whose text matches the settings label; get(0) throws if no view
        // shows it.
        found.get(0).performClick();
        drawFrames(activity);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        Intent started = shadow.getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void aSharedLinkOpensTheMapAndALinkArrivingWhileItIsOpenIsRead() {
        Context context = RuntimeEnvironment.getApplication();
        // The outer link carries an encoded inner link in its "link" parameter, and the inner link
        // holds group=CODE7 and action=join_group.
        Uri invite = Uri.parse("https://invite.example/?link="
                + Uri.encode("https://invite.example/invite?group=CODE7&action=join_group"));
        // Both hosts must resolve to MainActivity through the manifest's filters when sent as a
        // browsable VIEW intent, as a browser sends them.
        for (Uri link : new Uri[]{invite, Uri.parse("https://app.example/?link=x")}) {
            Intent view = new Intent(Intent.ACTION_VIEW, link).addCategory(Intent.CATEGORY_BROWSABLE);
            ResolveInfo found = context.getPackageManager().resolveActivity(view, 0);
            assertEquals(MainActivity.class.getName(), found.activityInfo.name);
        }

        SplashAdUtils.getInstance(context).setPolicyAccepted(true);
        String uid = GroupsTest.signInWithPhone();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle(500);
        ShadowActivity shadow = shadowOf(controller.get());
        while (shadow.getNextStartedActivity() != null) {
            // drop what the start-up opened
        }
        // newIntent hands the link to the activity that is already running instead of building a
        // new one.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, invite));
        idle(0);
        Intent started = shadow.getNextStartedActivity();
        assertEquals(JoinGroupActivity.class.getName(), started.getComponent().getClassName());
        // CODE7 is taken from the group parameter of the inner link.
        assertEquals("CODE7", started.getStringExtra("invite_code"));

        // An SOS link from someone with a location but no profile yet leaves the map open.
        LocationRecord seen = new LocationRecord();
        seen.geoPoint = new GeoPoint(21.0, 105.8);
        // Only last_history is stored for this user, with no info record, which is the case the
        // comment above describes.
        GroupsTest.seed("users", "dave-" + uid, "last_history", seen.toMap(true));
        controller.newIntent(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://app.example/sos?uid=dave-" + uid + "&action=sos")));
        idle(0);
        assertFalse(controller.get().isFinishing());
        controller.destroy();
    }

    @Test
    public void memberRowsShowWhenTheyWereSeenAndARenameListsEachGroupOnce() {
        Context context = RuntimeEnvironment.getApplication();
        // Signs in as Alice with the two groups Family and Work.
        String uid = signInWithFamilyAndWork();
        UserDatabase db = UserDatabase.getInstance();
        List<String> groupIds = new ArrayList<>(GroupsTest.field("users", uid, "groups").keySet());
        String bob = "bob-" + uid;
        db.setUserInfo(bob, new UserInfo("avatar_3", "Bob", "+15550102"), ignore());
        for (String groupId : groupIds) {
            // Bob joins every group Alice is in, so he appears whichever group is selected.
            db.joinGroup(groupId, bob, 0, 0, null);
        }
        LocationRecord seen = new LocationRecord();
        // 2 × 3,600,000 ms plus 60,000 ms puts the end 2 h 1 min back; the extra minute keeps the
        // age past two hours even as the clock runs, so the row is expected to read "2 hours ago".
        seen.endTime = System.currentTimeMillis() - 2 * 3600_000L - 60_000L;
        // The visit started ten minutes (600,000 ms) before it ended.
        seen.startTime = seen.endTime - 600_000L;
        seen.geoPoint = new GeoPoint(21.0, 105.8);
        idle(0);
        db.addLocation(bob, seen, ignore());
        idle(0);

        ActivityController<MainActivity> controller = openMapAfterAFix();
        MainActivity activity = controller.get();
        List<String> statuses = memberRowTexts(activity, R.id.ui_device_status);
        // The list of statuses is passed as the failure message so that a miss shows what was
        // rendered.
        assertTrue(statuses.toString(), statuses.contains("2 hours ago"));

        // The admin renames Family from its detail screen; the map's dropdown lists each group once.
        Intent detail = new Intent(context, GroupDetailActivity.class)
                .putExtra("group_id", groupIds.get(0))
                .putExtra("group_admin", 1)
                .putExtra("invite_code", "CODE")
                .putExtra("group_name", "Family")
                .putStringArrayListExtra("group_data", new ArrayList<>());
        // The detail screen runs beside the open map, so the rename reaches the map while it is
        // live.
        ActivityController<GroupDetailActivity> details = Robolectric.buildActivity(GroupDetailActivity.class, detail).setup();
        idle(0);
        details.get().findViewById(R.id.detail_rename).performClick();
        idle(0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.ff)).setText("Home");
        // Confirms the rename to "Home" in the latest dialog.
        dialog.findViewById(R.id.cl).performClick();
        idle(500);
        ListView dropdown = activity.findViewById(R.id.km);
        // Still two entries after the rename; the change must update a group in place, not add a
        // third.
        assertEquals(2, dropdown.getAdapter().getCount());
        details.destroy();
        controller.destroy();
    }

    @Test
    public void pickingAnotherGroupStopsListeningToTheFirstGroupsMembers() {
        Context context = RuntimeEnvironment.getApplication();
        String uid = signInWithFamilyAndWork();
        UserDatabase db = UserDatabase.getInstance();
        Map<String, String> memberOf = new HashMap<>();
        for (String groupId : GroupsTest.field("users", uid, "groups").keySet()) {
            // Members are named by the group's stored name: Bob for Family, Carol for the other.
            String name = "Family".equals(GroupsTest.doc("groups", groupId).get("name")) ? "Bob" : "Carol";
            String member = name + "-" + uid;
            db.setUserInfo(member, new UserInfo("avatar_3", name, "+15550102"), ignore());
            // Each member joins only one group, so a name in the list shows which group's members
            // are loaded.
            db.joinGroup(groupId, member, 0, 0, null);
            memberOf.put(groupId, member);
        }
        idle(0);

        ActivityController<MainActivity> controller = openMapAfterAFix();
        MainActivity activity = controller.get();

        // Pick the group that is not selected in the dropdown.
        String first = AppPreferences.getInstance(context).getString("key_group", "");
        ListView dropdown = activity.findViewById(R.id.km);
        // Clicks every row whose key differs from the selected "key_group"; with two groups that
        // is exactly one click.
        for (int i = 0; i < dropdown.getAdapter().getCount(); i++) {
            // Builds the row view for position i, with no view to reuse.
            View row = dropdown.getAdapter().getView(i, null, dropdown);
            if (!first.equals(((GroupData) dropdown.getAdapter().getItem(i)).key)) {
                row.performClick();
            }
        }
        idle(500);

        // The first group's member moves; the other group's list does not show them.
        LocationRecord moved = new LocationRecord();
        moved.endTime = System.currentTimeMillis();
        moved.startTime = moved.endTime - 60_000L;
        moved.geoPoint = new GeoPoint(21.1, 105.9);
        // A member of the group that was selected before moves, after the switch.
        db.addLocation(memberOf.get(first), moved, ignore());
        idle(500);
        List<String> names = memberRowTexts(activity, R.id.ui_device_name);
        // The text before the first "-" is the member's name, Bob or Carol.
        String firstMember = memberOf.get(first).split("-")[0];
        assertFalse(names.toString(), names.contains(firstMember));
        // Exactly two rows remain, so the move of the first group's member neither adds a row nor
        // changes the count.
        assertEquals(names.toString(), 2, names.size());
        controller.destroy();
    }

    /**
     * Shared start for the group tests: policy accepted, phone sign-in, Alice's profile and two
     * groups. The invite codes include the uid, so each test's codes differ from other tests'.
     */
    private static String signInWithFamilyAndWork() {
        SplashAdUtils.getInstance(RuntimeEnvironment.getApplication()).setPolicyAccepted(true);
        String uid = GroupsTest.signInWithPhone();
        UserDatabase.getInstance().setUserInfo(uid, new UserInfo("avatar_2", "Alice", "+15550101"), ignore());
        GroupRepository.getInstance().createGroup("Family", "FAM" + uid, ignore());
        GroupRepository.getInstance().createGroup("Work", "WRK" + uid, ignore());
        idle(0);
        return uid;
    }

    // The user has passed the location explanation and granted location; the first fix loads the groups.
    private static ActivityController<MainActivity> openMapAfterAFix() {
        Context context = RuntimeEnvironment.getApplication();
        AppPreferences.getInstance(context).putBoolean("key_show_dialog_explain", false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle(500);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(21.0);
        fix.setLongitude(105.8);
        // The simulated fix is delivered to the location listeners the activity registered while
        // starting.
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // Extra looper time for the groups and members loaded after the fix.
        idle(500);
        return controller;
    }

    /**
     * Reads, for each adapter position of the member list under R.id.kf, the text of the viewId
     * view in a freshly built row, so the result has one entry per adapter item.
     */
    private static List<String> memberRowTexts(MainActivity activity, int viewId) {
        ListView contacts = activity.findViewById(R.id.kf);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < contacts.getAdapter().getCount(); i++) {
            View row = contacts.getAdapter().getView(i, null, contacts);
            texts.add(((TextView) row.findViewById(viewId)).getText().toString());
        }
        return texts;
    }

    // The drawer slides in computeScroll, which runs as the window draws its frames.
    private static void drawFrames(MainActivity activity) {
        // A 320 × 480 ARGB_8888 bitmap gives the decor view something to draw on.
        android.graphics.Canvas canvas = new android.graphics.Canvas(
                android.graphics.Bitmap.createBitmap(320, 480, android.graphics.Bitmap.Config.ARGB_8888));
        // 40 frames of 16 ms advance the clock about 640 ms, drawing after each step so scrolling
        // work runs.
        for (int frame = 0; frame < 40; frame++) {
            idle(16);
            activity.getWindow().getDecorView().draw(canvas);
        }
    }

    /**
     * Advances the paused main looper's clock by millis and runs every task due by then; idle(0)
     * runs only what is due now.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
