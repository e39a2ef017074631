/*
 * Runs the main map screen, which shows where the current user and the members of the selected
 * group are, plus a contact list, a group dropdown, a drawer menu and SOS entry points. onCreate
 * checks for Play Services, then initialize sets up shared singletons, the panels, the drawer, the
 * GoogleApiClient, deep-link handling and the member popup menu. When the client connects, the
 * permission flow runs. Once tracking starts, loadCurrentLocation feeds fixes to
 * onLocationChanged, and the first fix reaches initLocationMap, which loads the user's groups.
 * syncSelectedGroup and selectGroup then attach one snapshot listener per member, and updateMember
 * turns member updates into list rows and map markers. EventBus events (HomeAction, GroupEvent),
 * registered in onStart and unregistered in onDestroy, drive menu actions and changes to group
 * membership.
 */
package com.jaldalix.gpstracker.phonetracker.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.calrevel.splashad.SplashAdUtils;
import com.jaldalix.gpstracker.phonetracker.R;
import com.jaldalix.gpstracker.phonetracker.authentication.LoginActivity;
import com.jaldalix.gpstracker.phonetracker.base.BaseActivity;
import com.jaldalix.gpstracker.phonetracker.dialog.AllDialogInvite;
import com.jaldalix.gpstracker.phonetracker.groups.dialog.CreateGroupDialog;
import com.jaldalix.gpstracker.phonetracker.history.HistoryUserActivity;
import com.jaldalix.gpstracker.phonetracker.invitefriend.JoinGroupActivity;
import com.jaldalix.gpstracker.phonetracker.main.drawer.DrawerHeader;
import com.jaldalix.gpstracker.phonetracker.others.InstructionMainActivity;
import com.jaldalix.gpstracker.phonetracker.others.SplashActivity;
import com.jaldalix.gpstracker.phonetracker.sos.SOSSettingActivity;
import com.jaldalix.gpstracker.phonetracker.sos.SosCountdownActivity;
import com.jaldalix.gpstracker.phonetracker.view.MapViewer;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.GeoPoint;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.maps.android.SphericalUtil;
import com.mindorks.placeholderview.PlaceHolderView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import unnamed.ActivityRecognitionManager;
import unnamed.Analytics;
import unnamed.AppLogger;
import unnamed.AppPreferences;
import unnamed.AndroidUtils;
import unnamed.AnimationHelper;
import unnamed.DeviceIdProvider;
import unnamed.DeviceListAdapter;
import unnamed.GroupData;
import unnamed.GroupEvent;
import unnamed.GroupMembership;
import unnamed.GroupMemberAdapter;
import unnamed.GroupRepository;
import unnamed.HomeAction;
import unnamed.IconDialog;
import unnamed.LocationHistoryController;
import unnamed.LocationPermissionHelper;
import unnamed.LocationTracker;
import unnamed.LoggerFactory;
import unnamed.MainMenuItem;
import unnamed.MemberRole;
import unnamed.MenuActionListener;
import unnamed.MemberDetails;
import unnamed.NetworkUtils;
import unnamed.PermissionDialog;
import unnamed.PopupMenuWindow;
import unnamed.PreferenceStore;
import unnamed.PushType;
import unnamed.ResultCallback;
import unnamed.SharedMember;
import unnamed.SosInfoCache;
import unnamed.SosNotifications;
import unnamed.TimeUtils;
import unnamed.TopicStore;
import unnamed.TrackingStatus;
import unnamed.TwoButtonDialog;
import unnamed.UpdateChecker;
import unnamed.UrlRequester;
import unnamed.UserDatabase;
import unnamed.UserInfo;
import unnamed.GroupMember;

/**
 * The activity is its own MenuActionListener for drawer items and its own GoogleApiClient
 * connection listener; onConnected is where the location-permission flow starts.
 */
public class MainActivity extends BaseActivity implements
        MenuActionListener,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {
    private String logTag = "===MainActivity";

    /**
     * The sliding-up panel that holds the contact list; contact taps, taps on the faded content
     * and back presses collapse it when it is expanded or anchored.
     */
    @BindView(R.id.o_)
    SlidingUpPanelLayout mLayout;

    /**
     * Stores the ids whose "user_" messaging topics were subscribed through subscribeGroupTopics,
     * so that unsubscribeAllTopics can undo all of them on sign-out.
     */
    private TopicStore topicStore;

    @BindView(R.id.kq)
    MapViewer mapViewer;

    /**
     * Holds the persisted flags read here: "key_group" (the id of the selected group, empty when
     * none), "share_location", "key_show_dialog_explain", "rate_app_release" and
     * "show_instruction_main". It stays null when onCreate stopped early for lack of Play
     * Services, and onResume tests that.
     */
    private AppPreferences prefs;
    private GoogleApiClient googleApiClient;
    /**
     * Receives only the first accepted location fix, through onLocationChanged, together with
     * setRequestTracking(true).
     */
    private LocationHistoryController locationReporter;
    private PreferenceStore userSession;

    @BindView(R.id.kf)
    ListView lvContacts;

    @BindView(R.id.hr)
    ImageView ivArrowGroup;

    @BindView(R.id.jc)
    View layoutContentGroup;

    @BindView(R.id.km)
    ListView lvGroup;

    @BindView(R.id.im)
    ImageView layoutMapOffline;

    private IconDialog offlineDialog;
    /**
     * Armed by the first back press that reaches the exit step. A Handler disarms it after 2000
     * ms, so only a second press inside that window calls super.onBackPressed.
     */
    private boolean exitArmed = false;

    @BindView(R.id.fd)
    DrawerLayout mDrawer;
    private PlaceHolderView drawerView;

    @BindView(R.id.jz)
    View layoutShowGroup;

    @BindView(R.id.k2)
    View layoutSuggestShareLocation;

    @BindView(R.id.jo)
    View mLayoutMapContent;

    /**
     * Set when a permission dialog sends the user off to grant location access. onResume starts
     * tracking if access was granted and otherwise finishes the activity while this is still true.
     */
    private boolean permissionPending = false;
    /**
     * The groups the user belongs to. fetchGroup fills it, DELETE_GROUP and OUT_GROUP events prune
     * it, and its size is checked against AndroidUtils.canAddGroup before a group is created or
     * joined.
     */
    private List<GroupData> groups = new ArrayList<>();

    /**
     * The rows of the contact list: the members of the selected group, or only the current user in
     * no-group mode. It is kept sorted by selfFlag and copied into contactAdapter after each
     * change.
     */
    private List<MemberDetails> memberLocations = new ArrayList<>();

    private DeviceListAdapter contactAdapter;
    private GroupMemberAdapter groupAdapter;

    private AllDialogInvite inviteDialog;
    private TwoButtonDialog explainDialog;

    /**
     * One snapshot registration per member uid of the selected group. listenToUserLocation keeps
     * the first registration for a uid. A ConcurrentHashMap lets the teardown loops remove entries
     * while iterating keySet without ConcurrentModificationException.
     */
    private Map<String, ListenerRegistration> groupListeners = new ConcurrentHashMap<>();

    /**
     * Makes signOutUser act only once, even when several snapshot listeners report missing data at
     * the same time.
     */
    private boolean signingOut = false;
    /**
     * Reset to true in every onStart; startLocationTracking calls loadCurrentLocation only while
     * it is true and clears it first.
     */
    private boolean firstStart = true;
    private CreateGroupDialog createGroupDialog;
    private TwoButtonDialog joinDialog;
    private PopupMenuWindow memberMenu;
    private GroupRepository groupRepository;
    /**
     * sosRecords and sosContacts are replaced as a whole by each loadSosInfo callback and are
     * packed into a SosInfoCache when the SOS button is pressed.
     */
    private List<UserInfo> sosRecords = new ArrayList<>();
    private List<SharedMember> sosContacts = new ArrayList<>();
    /**
     * groupCode and groupName are set by selectGroup and are handed to the invite dialog for the
     * INVITE_FRIEND action.
     */
    private String groupCode;
    private String groupName;
    /**
     * Map marker per member uid, filled by drawMemberMarkers. The entry for the current uid
     * decides whether onLocationChanged may skip a small move and which marker refreshMyMarker and
     * focusMyLocation reuse.
     */
    private Map<String, Marker> markers = new ConcurrentHashMap<>();
    private String currentUserId;
    private UserDatabase repository;
    private Location currentLocation;
    /**
     * Set by updateMember when a new snapshot replaced an existing row for the same uid. It makes
     * updateMember move that one marker instead of redrawing all of them, and it is cleared again
     * on that path once a location point exists.
     */
    private boolean memberReplaced = false;
    /**
     * Set by JOIN_GROUP and DELETE_GROUP events. While it is true, tapping the group that is
     * already selected in the dropdown reselects and reloads it.
     */
    private boolean groupsChanged = false;
    private LocationTracker locationProvider;

    /**
     * Handles HomeAction events on the main thread. Actions that touch groups return early when
     * requireLogin fails. Creating and joining are also refused with a toast once
     * AndroidUtils.canAddGroup rejects the current group count.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HomeAction event) {
        switch (event) {
            case MENU_LEFT:
                openMenuDrawer();
                break;
            case CREATE_GROUP_TOP:
                if (!requireLogin()) {
                    return;
                }
                toggleGroupList();
                break;
            case CREATE_GROUP_IN_MENU:
                if (!requireLogin()) {
                    return;
                }
                if (!AndroidUtils.canAddGroup(groups.size())) {
                    AndroidUtils.showToastRes(this, R.string.fc);
                    return;
                }
                showCreateGroupDialog();
                break;
            case JOIN_GROUP:
                if (!requireLogin()) {
                    return;
                }
                if (!AndroidUtils.canAddGroup(groups.size())) {
                    AndroidUtils.showToastRes(this, R.string.fc);
                    return;
                }
                startActivity(new Intent(this, JoinGroupActivity.class));
                break;
            case INVITE_FRIEND:
                if (!requireLogin()) {
                    return;
                }
                // With no group there is no invite code to share, so the join-or-create dialog is
                // shown instead of the invite dialog.
                if (groups.size() < 1) {
                    showJoinOrCreateDialog();
                    return;
                }
                inviteDialog = new AllDialogInvite(this, groupCode, groupName);
                inviteDialog.showDialog(true, false);
                break;
            case OPEN_SOS_CONFIGS:
                startActivity(new Intent(this, SOSSettingActivity.class));
                break;
            case DELETE_SOS:
                loadSosInfo(SosNotifications.FetchMode.NEW_DATA);
                PreferenceStore.getInstance(this).clearFriends();
                break;
            case MY_LOCATION:
                // Debounces repeated taps: lastMyLocationClick is updated only for accepted taps,
                // so a burst of taps centres the map once.
                if (TimeUtils.isRecent(lastMyLocationClick)) {
                    return;
                }
                lastMyLocationClick = System.currentTimeMillis();
                focusMyLocation();
                break;
            default:
                break;
        }
    }

    /**
     * Các sự kiện nhóm: tạo, đổi tên, xoá, rời, xoá nhóm
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(GroupEvent event) {
        // Every event carries the group id in getName. JOIN_GROUP and OUT_GROUP also carry the
        // affected member's uid in getId. RENAME passes getInviteCode to setNameGroup.
        String groupId = event.getName();
        switch (event.getType()) {
            case CREATE_GROUP:
                // The creator gets ADMIN rank. When the fetch succeeds, fetchGroup adds the group,
                // records its topics and re-syncs the selection.
                fetchGroup(groupId, MemberRole.ADMIN.getValue());
                FirebaseMessaging.getInstance().subscribeToTopic("user_" + groupId);
                break;
            case JOIN_GROUP:
                // Setting groupsChanged lets a tap on the current group reload it.
                groupsChanged = true;
                FirebaseMessaging.getInstance().subscribeToTopic("user_" + groupId);
                String memberUid = event.getId();
                // Only the joining user fetches the group. A join by someone else matters here
                // only when it targets the selected group, where a listener is added for the new
                // member.
                if (memberUid.equalsIgnoreCase(repository.getCurrentUid())) {
                    fetchGroup(groupId, MemberRole.MEMBER.getValue());
                }
                if (prefs.getString("key_group", "").equalsIgnoreCase(groupId)) {
                    // listenToUserLocation keeps an existing registration for this uid, so a
                    // repeated join event does not attach a second listener.
                    listenToUserLocation(memberUid);
                }
                loadSosInfo(SosNotifications.FetchMode.NEW_DATA);
                break;
            case RENAME:
                String inviteCode = event.getInviteCode();
                if (prefs.getString("key_group", "").equalsIgnoreCase(groupId)) {
                    mapViewer.setNameGroup(inviteCode);
                }
                // The group list is rebuilt from the server instead of patching one entry:
                // loadUserGroups fetches every membership again, and each fetch re-syncs the
                // selection.
                groups.clear();
                groupAdapter.clear();
                loadUserGroups();
                break;
            case DELETE_GROUP:
                groupsChanged = true;
                FirebaseMessaging.getInstance().unsubscribeFromTopic("user_" + groupId);
                // Removes every group whose key matches case-insensitively. The iterator's remove
                // avoids the ConcurrentModificationException that removing from the list inside a
                // for-each would raise.
                Iterator<GroupData> iterator = groups.iterator();
                while (iterator.hasNext()) {
                    GroupData group = iterator.next();
                    if (group.key.equalsIgnoreCase(groupId)) {
                        iterator.remove();
                    }
                }
                groupAdapter.clear();
                groupAdapter.setItems(groups);
                groupAdapter.notifyDataSetChanged();
                // Member listeners are torn down only when the deleted group was the selected one.
                // The screen then falls back either to no-group mode (key cleared, own location
                // only) or to the first remaining group.
                if (groupId.equalsIgnoreCase(prefs.getString("key_group", ""))) {
                    // A null registration raises inside the try and is logged, and the loop goes
                    // on with the next uid.
                    for (String uid : groupListeners.keySet()) {
                        try {
                            groupListeners.get(uid).remove();
                            groupListeners.remove(uid);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    memberLocations.clear();
                    contactAdapter.clear();
                    if (groups.size() < 1) {
                        mapViewer.setStatusShown(true);
                        prefs.putString("key_group", "");
                        groupAdapter.clear();
                        groupAdapter.notifyDataSetChanged();
                        listenToMyLocation();
                    } else {
                        selectGroup(groups.get(0));
                    }
                }
                loadSosInfo(SosNotifications.FetchMode.NEW_DATA);
                break;
            case OUT_GROUP:
                String leavingUid = event.getId();
                // Two cases. If the current user left, the group is dropped as in DELETE_GROUP,
                // and the adapter is refilled after the new selection. If another member left the
                // selected group, only that member's listener, row and marker are removed.
                if (leavingUid.equalsIgnoreCase(repository.getCurrentUid())) {
                    FirebaseMessaging.getInstance().unsubscribeFromTopic("user_" + groupId);
                    Iterator<GroupData> groupIterator = groups.iterator();
                    while (groupIterator.hasNext()) {
                        GroupData group = groupIterator.next();
                        if (group.key.equalsIgnoreCase(groupId)) {
                            groupIterator.remove();
                        }
                    }
                    groupAdapter.clear();
                    groupAdapter.setItems(groups);
                    groupAdapter.notifyDataSetChanged();
                    if (groupId.equalsIgnoreCase(prefs.getString("key_group", ""))) {
                        for (String uid : groupListeners.keySet()) {
                            try {
                                groupListeners.get(uid).remove();
                                groupListeners.remove(uid);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        memberLocations.clear();
                        contactAdapter.clear();
                        if (groups.size() < 1) {
                            mapViewer.setStatusShown(true);
                            prefs.putString("key_group", "");
                            groupAdapter.clear();
                            groupAdapter.notifyDataSetChanged();
                            listenToMyLocation();
                        } else {
                            selectGroup(groups.get(0));
                            groupAdapter.clear();
                            groupAdapter.setItems(groups);
                            groupAdapter.notifyDataSetChanged();
                        }
                    }
                    loadSosInfo(SosNotifications.FetchMode.NEW_DATA);
                    return;
                }
                if (groupId.equalsIgnoreCase(prefs.getString("key_group", ""))) {
                    AppLogger.log(logTag, "=== my id " + repository.getCurrentUid());
                    // A member whose listener was never registered is skipped here, but their row
                    // and marker are still removed below.
                    if (groupListeners.containsKey(leavingUid)) {
                        AppLogger.log(logTag, "=== xóa listener " + leavingUid);
                        groupListeners.get(leavingUid).remove();
                        groupListeners.remove(leavingUid);
                    }
                    Iterator<MemberDetails> memberIterator = memberLocations.iterator();
                    while (memberIterator.hasNext()) {
                        MemberDetails member = memberIterator.next();
                        if (member.uid.equalsIgnoreCase(leavingUid)) {
                            memberIterator.remove();
                        }
                    }
                    contactAdapter.clear();
                    contactAdapter.setItems(memberLocations);
                    contactAdapter.notifyDataSetChanged();
                    // Marker keys are compared case-insensitively, matching how the leaving uid is
                    // compared with rows.
                    for (String uid : markers.keySet()) {
                        try {
                            if (uid.equalsIgnoreCase(leavingUid)) {
                                Marker marker = markers.get(uid);
                                marker.remove();
                                markers.remove(uid);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // JOIN_GROUP, DELETE_GROUP and OUT_GROUP end by refetching SOS info; CREATE_GROUP
                // and RENAME do not.
                loadSosInfo(SosNotifications.FetchMode.NEW_DATA);
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.jz)
    void clickOutGroupList() {
        toggleGroupList();
    }

    /**
     * With no groups, a tap on the group title opens the create dialog instead of the dropdown.
     * Otherwise the dropdown toggles, and it slides in and refreshes its adapter when shown.
     */
    void toggleGroupList() {
        if (groups.size() < 1) {
            showCreateGroupDialog();
            return;
        }
        if (layoutShowGroup.getVisibility() == View.GONE) {
            layoutShowGroup.setVisibility(View.VISIBLE);
            AnimationHelper.slideInFromTop(layoutContentGroup);
            groupAdapter.notifyDataSetChanged();
        } else {
            layoutShowGroup.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.s1)
    void clickShareLocation() {
        // Hide the share-location suggestion
        layoutSuggestShareLocation.setVisibility(View.GONE);
        // onResume shows the suggestion again only while this flag is false, and it defaults to
        // true.
        prefs.putBoolean("share_location", true);
    }

    private long lastSosClick = 0;

    /**
     * Debounced through lastSosClick. fetchSosShareLink runs on every accepted press but only
     * sends a request while no link is cached.
     */
    @OnClick(R.id.j2)
    void clickSOS() {
        if (TimeUtils.isRecent(lastSosClick)) {
            return;
        }
        lastSosClick = System.currentTimeMillis();
        // SOS button, user must be logged in
        if (!requireLogin()) {
            return;
        }
        fetchSosShareLink();
        // Open SOS page
        Intent intent;
        intent = new Intent(this, SosCountdownActivity.class);
        intent.putExtra("sos_data", new SosInfoCache(sosRecords, sosContacts));
        // The countdown opens only when SOS records exist and at least one contact accepts SOS.
        // Otherwise the settings screen opens instead. The replacement intent does not carry
        // sos_data, while CALL_FROM_MAIN is set on whichever intent is chosen.
        if (!SosNotifications.anyAcceptsSos(sosContacts) || sosRecords.isEmpty()) {
            intent = new Intent(this, SOSSettingActivity.class);
        }
        intent.putExtra("CALL_FROM_MAIN", true);
        startActivity(intent);
    }

    /**
     * The group dropdown is closed first so it does not sit above the drawer. openDrawer throws
     * when no drawer view matches the gravity, so the catch retries with Gravity.LEFT.
     */
    void openMenuDrawer() {
        if (layoutShowGroup.getVisibility() == View.VISIBLE) {
            layoutShowGroup.setVisibility(View.GONE);
        }
        if (mDrawer != null) {
            try {
                mDrawer.openDrawer(GravityCompat.START);
            } catch (Exception e) {
                mDrawer.openDrawer(Gravity.LEFT);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without Play Services, initialize is skipped, so prefs, locationProvider, drawerView and
        // the listeners stay null. onResume and onDestroy test for that.
        if (!checkPlayServices(this)) {
            return;
        }
        initialize();
    }

    /**
     * Returns false for any result other than SUCCESS. Only a user-resolvable error is logged and
     * gets the system error dialog, which uses request code 2404.
     */
    public boolean checkPlayServices(Activity activity) {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(activity);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                Analytics.getInstance().logEvent("GOOGLE_PLAY_SERVICE_ERROR");
                apiAvailability.getErrorDialog(activity, resultCode, 2404).show();
            }
            return false;
        }
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs on every return to the foreground, so the check keeps EventBus from
        // registering this activity twice, which it would reject.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Pairs with onStop, which stops the fused updates: a later startLocationTracking call
        // runs loadCurrentLocation again.
        firstStart = true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is needed because checkDeeplink reads the dynamic link from getIntent(), which
        // would otherwise still return the intent that created the activity.
        setIntent(intent);
        checkDeeplink();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A signed-out user is sent to login before anything else, even when initialization ran.
        if (FirebaseAuth.getInstance().getCurrentUser() == null) {
            goToLogin();
            return;
        }
        // Without Play Services onCreate initialised nothing, so there is nothing to resume.
        if (prefs == null) {
            return;
        }
        if (!prefs.getBoolean("share_location", true)) {
            layoutSuggestShareLocation.setVisibility(View.VISIBLE);
        }
        // Tracking resumes only when GPS is on, both coarse and fine location are granted, and a
        // permission dialog had left permissionPending set.
        if (locationProvider.isGpsEnabled()) {
            // Check permission
            int coarseLocation = checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
            int fineLocation = checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
            boolean granted = coarseLocation == PackageManager.PERMISSION_GRANTED && fineLocation == PackageManager.PERMISSION_GRANTED;
            if (granted) {
                if (permissionPending) {
                    permissionPending = false;
                    startLocationTracking();
                }
            }
        }
        // Still pending here means the user came back without granting access or with GPS off, so
        // the screen closes.
        if (permissionPending) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Transient UI such as the fab sheet and the group dropdown is hidden so it is not still
        // open when the user returns.
        if (mapViewer != null && mapViewer.fabMenu != null && mapViewer.fabMenu.isSheetVisible()) {
            mapViewer.fabMenu.hideSheet();
        }
        if (layoutShowGroup.getVisibility() == View.VISIBLE) {
            layoutShowGroup.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops only the fused updates from loadCurrentLocation. The tracker created in
        // scheduleBackgroundUpdates is not kept in a field and is not stopped here.
        if (locationProvider != null) {
            locationProvider.stopFusedUpdates();
        }
    }

    @Override
    protected void onDestroy() {
        // Teardown releases pending update checks, the EventBus registration, all snapshot
        // listeners, the login dialog and the client callbacks before the open dialogs are
        // dismissed.
        UpdateChecker.cancelRequests();
        EventBus.getDefault().unregister(this);
        removeGroupListeners();
        dismissLoginDialog();
        if (googleApiClient != null) {
            googleApiClient.unregisterConnectionCallbacks(this);
            googleApiClient.unregisterConnectionFailedListener(this);
        }
        try {
            // Without Play Services the drawer was never set up.
            if (drawerView != null) {
                // Position 0 holds the DrawerHeader because setupDrawer adds it first. Its own
                // snapshot registration has to be removed here, and an empty drawer raises the
                // IndexOutOfBoundsException that is caught below.
                DrawerHeader header = (DrawerHeader) drawerView.getViewResolverAtPosition(0);
                if (header.listenerRegistration != null) {
                    header.listenerRegistration.remove();
                }
            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }

        if (inviteDialog != null && inviteDialog.isShowing()) {
            inviteDialog.dismissDialog();
        }
        if (explainDialog != null && explainDialog.isShowing()) {
            explainDialog.dismissDialog();
        }
        if (joinDialog != null && joinDialog.isShowing()) {
            joinDialog.dismissDialog();
        }
        super.onDestroy();
    }

    /**
     * Removes every member listener of the selected group and also the own-document listener used
     * in no-group mode.
     */
    private void removeGroupListeners() {
        try {
            for (String uid : groupListeners.keySet()) {
                groupListeners.get(uid).remove();
                groupListeners.remove(uid);
            }
            if (userListener != null) {
                userListener.remove();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Part of the onCreate path after the Play Services check. buildGoogleApiClient leads to
     * onConnected and the permission flow, and location tracking (and with it the group loading)
     * starts only after that.
     */
    private void initialize() {
        // Initialize tracker
        locationProvider = new LocationTracker(this);
        locationReporter = LocationHistoryController.getInstance(this);
        // loadSosInfo uses PreferenceStore directly, so it can run before the fields below are
        // assigned. fetchSosShareLink comes last because it reads userSession.
        loadSosInfo(SosNotifications.FetchMode.NEW_DATA);
        prefs = AppPreferences.getInstance(this);
        groupRepository = GroupRepository.getInstance();
        repository = UserDatabase.getInstance();
        currentUserId = repository.getCurrentUid();
        userSession = PreferenceStore.getInstance(this);
        topicStore = TopicStore.getInstance(this);
        // Subscribes to the user's own "user_" topic. subscribeGroupTopics later records this uid
        // in topicStore, so sign-out can unsubscribe it too.
        FirebaseMessaging.getInstance().subscribeToTopic("user_" + groupRepository.getCurrentUid());
        setupPanels();
        initNavigation();
        buildGoogleApiClient();
        checkDeeplink();
        setupMemberMenu();
        fetchSosShareLink();
    }

    /**
     * Clears the stored friends, then fetches SOS data asynchronously. The callback replaces both
     * lists, so the last callback to arrive decides what clickSOS sends.
     */
    private void loadSosInfo(final SosNotifications.FetchMode mode) {
        PreferenceStore.getInstance(this).clearFriends();
        SosNotifications.fetchSosInfo(this, mode, (sosInfoData, sosSharedMembers) -> {
            sosRecords.clear();
            sosRecords.addAll(sosInfoData);
            sosContacts.clear();
            sosContacts.addAll(sosSharedMembers);
        });
    }

    /**
     * Requests a share link only when none is cached and a uid is known. The template's {action}
     * and {uid} placeholders are filled in, and a successful result is cached in userSession. A
     * failure caches nothing, so the next call tries again.
     */
    private void fetchSosShareLink() {
        final String sosLink = userSession.getSosDeepLink();
        final String uid = UserDatabase.getInstance().getCurrentUid();
        if (TextUtils.isEmpty(sosLink) && !TextUtils.isEmpty(uid)) {
            final String deepLink = "https://app.example/sos?uid={uid}&action={action}"
                    .replace("{action}", "sos")
                    .replace("{uid}", uid);
            UrlRequester.request(deepLink, new UrlRequester.RequestCallback() {
                @Override
                public void onSuccess(String result) {
                    userSession.setSosDeepLink(result);
                }

                @Override
                public void onFailure(String error) {
                }
            });
        }
    }

    /**
     * The contact and group adapters must exist before any EventBus handler or callback calls
     * clear or setItems on them; EventBus registration happens later, in onStart.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setupPanels() {
        setupSlidingPanel();
        setupContacts();
        setupGroups();
    }

    private void setupSlidingPanel() {
        // Set listener for panel changed
        mLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                // The fab sheet is hidden only when it is visible and the panel reaches EXPANDED
                // or ANCHORED; other state changes are ignored.
                boolean expanded = SlidingUpPanelLayout.PanelState.EXPANDED == newState || SlidingUpPanelLayout.PanelState.ANCHORED == newState;
                boolean collapsed = mapViewer == null || mapViewer.fabMenu == null || !mapViewer.fabMenu.isSheetVisible();
                // Unnecessary to collapse fabMenu
                if (collapsed) {
                    return;
                }
                // Collapse fabMenu
                if (expanded) {
                    mapViewer.fabMenu.hideSheet();
                }
            }

            @Override
            public void onPanelSlide(View panel, float slideOffset) {
            }
        });
        // Set panel collapse when click at content behind panel
        mLayout.setFadeOnClickListener(v -> mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED));
    }

    private void setupContacts() {
        contactAdapter = new DeviceListAdapter(this);
        lvContacts.setAdapter(contactAdapter);
        // A "menu" action opens the member popup, provided the user is logged in. Any other tap
        // needs network access, collapses the panel and centres the map on the member. For other
        // members it may also send a tracking push.
        contactAdapter.setListener((v, data, action, position) -> {
            if (mapViewer != null && mapViewer.fabMenu != null && mapViewer.fabMenu.isSheetVisible()) {
                mapViewer.fabMenu.hideSheet();
            }
            // Click on menu
            if (action.equals("menu")) {
                // Check login
                if (!requireLogin()) {
                    return;
                }
                memberMenu.show(this, data, v, position);
                return;
            }
            if (!NetworkUtils.isNetworkAvailable(this)) {
                showOfflineDialog();
                return;
            }
            // Collapse panel
            collapsePanel();
            updateMemberMarker(data);

            if (!data.uid.equals(repository.getCurrentUid())){
                // Click more than once
                if (TimeUtils.isWithin(lastContactClick, 10_000)) {
                    return;
                }
                lastContactClick = System.currentTimeMillis();
                sendTrackingRequest(data);
            }
        });
    }

    /**
     * Collapses only from EXPANDED or ANCHORED, so a hidden or already collapsed panel keeps its
     * state.
     */
    private void collapsePanel() {
        if (mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED ||
                mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED) {
            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }
    }

    /**
     * Centres on a member at zoom 17, reusing the member's existing marker when markers holds one.
     * Used for contact taps and for SOS deep links.
     */
    private void updateMemberMarker(MemberDetails data) {
        // Like drawMemberMarkers, a member without info or a location point gets no marker.
        if (data.info == null || data.lastHistory == null || data.lastHistory.geoPoint == null) {
            return;
        }
        GeoPoint geoPoint = data.lastHistory.geoPoint;
        // For the current user the live fix replaces the stored history point, because the stored
        // point can lag behind the device.
        if (data.uid.equalsIgnoreCase(repository.getCurrentUid()) && currentLocation != null) {
            geoPoint = new GeoPoint(currentLocation.getLatitude(), currentLocation.getLongitude());
        }
        LatLng position = new LatLng(geoPoint.getLatitude(), geoPoint.getLongitude());
        MarkerOptions markerOptions = new MarkerOptions().position(position)
                .icon(BitmapDescriptorFactory.fromBitmap(NetworkUtils.createMarkerBitmap(this, AndroidUtils.getDrawableId(this, data.info.avatar), false)))
                .title(data.info.name)
                .anchor(0.5f, 1.0f);
        mapViewer.showMarkerZoom17(markerOptions, markers.get(data.uid));
    }

    /**
     * lastBuzzTime limits buzzes to one per 120 s. lastMarkerUpdate limits refreshes of the own
     * marker to one per 4 s. locationInitialized makes initLocationMap run its body once per
     * activity instance.
     */
    private long lastBuzzTime = 0;
    private long lastMarkerUpdate = 0;
    private boolean locationInitialized = false;

    /**
     * Send tracking request
     */
    private void sendTrackingRequest(MemberDetails data) {
        if (data.uid.equals(repository.getCurrentUid())) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("rq", PushType.TRACKING);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AndroidUtils.sendFcm(data.uid, json);
    }

    private void setupGroups() {
        groupAdapter = new GroupMemberAdapter(this);
        lvGroup.setAdapter(groupAdapter);
        // Select a group
        groupAdapter.setListener((v, groupData, pos) -> {
            // The dropdown is toggled closed before the choice is applied.
            toggleGroupList();
            // Tapping the group that is already selected does nothing, unless a join or delete
            // event has set groupsChanged. In that case it is reloaded.
            if (groupData.key.equalsIgnoreCase(prefs.getString("key_group", "")) && !groupsChanged) {
                groupsChanged = false;
                return;
            }
            memberLocations.clear();
            contactAdapter.clear();
            // Select group
            selectGroup(groupData);
        });
    }

    /**
     * Fetch group
     *
     * @param groupId key of group
     */
    private void fetchGroup(String groupId, int rank) {
        // rank comes from the caller: ADMIN for a created group, MEMBER for a joined one, the
        // stored level when groups are loaded. loadUserGroups fetches each group separately, so
        // this callback and syncSelectedGroup run once per group, and each run can rebuild the
        // member listeners.
        groupRepository.fetchGroup(groupId, new ResultCallback<GroupData>() {
            @Override
            public void onSuccess(GroupData groupData) {
                if (groupData == null) {
                    return;
                }
                groupData.rank = rank;
                // contains relies on GroupData equality, so a group fetched again is not added
                // twice.
                if (!groups.contains(groupData)) {
                    groups.add(groupData);
                }
                // Subscribe topic when a user join or create a group
                subscribeGroupTopics(groupData);
                groupAdapter.clear();
                groupAdapter.setItems(groups);
                groupAdapter.notifyDataSetChanged();
                // Select group
                MainActivity.this.syncSelectedGroup();
                if (groups.size() < 1) {
                    mapViewer.setStatusShown(true);
                } else {
                    mapViewer.setStatusShown(false);
                }
            }

            @Override
            public void onFailure() {
            }
        });
    }

    /**
     * Subscribes to the group's topic and the user's own topic and merges both ids into the stored
     * set, starting a new set when none is stored. That set is the only list unsubscribeAllTopics
     * works from.
     */
    private void subscribeGroupTopics(GroupData groupData) {
        FirebaseMessaging.getInstance().subscribeToTopic("user_" + groupData.key);
        FirebaseMessaging.getInstance().subscribeToTopic("user_" + repository.getCurrentUid());
        // Save subscribed ids
        Set<String> ids = topicStore.getTopicIds();
        if (ids == null) {
            ids = new HashSet<>();
        }
        if (!ids.contains(groupData.key)) {
            ids.add(groupData.key);
        }
        if (!ids.contains(repository.getCurrentUid())) {
            ids.add(repository.getCurrentUid());
        }
        topicStore.saveTopicIds(ids);
    }

    /**
     * Load group
     */
    private void loadUserGroups() {
        // A null result is ignored. An empty membership list means no-group mode with only the
        // user's own location. Otherwise a stale selection is cleared before the groups are
        // fetched, so syncSelectedGroup can fall back to the first group.
        repository.getGroups(repository.getCurrentUid(), new ResultCallback<List<GroupMembership>>() {
            @Override
            public void onSuccess(List<GroupMembership> data) {
                if (data == null) {
                    return;
                }
                if (data.size() == 0) {
                    MainActivity.this.listenToMyLocation();
                    return;
                }
                clearMissingGroupSelection(data);
                for (GroupMembership item : data) {
                    fetchGroup(item.groupId, item.level);
                }
            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * Clear current group key if the user is no longer in that group
     */
    private void clearMissingGroupSelection(List<GroupMembership> data) {
        // Example: memberships A and B with key_group C give a count of 0, so the key is cleared;
        // with key_group B the count is 1 and the key stays.
        int countSelected = 0;
        for (GroupMembership item : data) {
            if (item.groupId.equalsIgnoreCase(prefs.getString("key_group", ""))) {
                countSelected++;
            }
        }
        // Selected group not found
        if (countSelected < 1) {
            prefs.putString("key_group", "");
        }
    }

    /**
     * The selection is persisted before the async group fetch, and all old member listeners and
     * rows are dropped first, so the list stays empty until the new members' snapshots arrive.
     */
    private void selectGroup(GroupData selectedGroup) {
        // A group without key or name is ignored, leaving the current selection and
        // listeners untouched.
        if (selectedGroup == null || selectedGroup.key == null || selectedGroup.name == null) {
            return;
        }
        // Save group id
        prefs.putString("key_group", selectedGroup.key);
        mapViewer.setStatusShown(false);
        // Set group name at mapViewer title
        mapViewer.setNameGroup(selectedGroup.name);
        // Save group name
        groupCode = selectedGroup.inviteCode;
        groupName = selectedGroup.name;
        // Remove all subscriptions
        for (String uid : groupListeners.keySet()) {
            try {
                groupListeners.get(uid).remove();
                groupListeners.remove(uid);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Clear list member
        memberLocations.clear();
        contactAdapter.clear();
        // Listen to member's location
        groupRepository.getGroup(selectedGroup.key, new ResultCallback<GroupData>() {
            @Override
            public void onSuccess(GroupData data) {
                if (data == null) {
                    return;
                }
                for (GroupMember member : data.members) {
                    MainActivity.this.listenToUserLocation(member.uid);
                }
            }

            @Override
            public void onFailure() {
            }
        });
    }

    /**
     * Listen to each member's user document
     *
     * @param uid id of the group member
     */
    private void listenToUserLocation(String uid) {
        // The listener is attached before the map is checked. When the uid already has a
        // registration, the new one is removed at once, so each member keeps a single live
        // listener.
        ListenerRegistration registration = repository.userDocument(uid).addSnapshotListener((documentSnapshot, e) -> {
            // Snapshot errors and missing documents are ignored; only an existing document is
            // parsed and passed to updateMember.
            if (e != null) {
                return;
            }
            if (documentSnapshot != null && documentSnapshot.exists()) {
                updateMember(repository.parseMemberDetails(uid, documentSnapshot));
            }
        });
        if (!groupListeners.containsKey(uid)) {
            groupListeners.put(uid, registration);
        } else {
            registration.remove();
        }
    }

    /**
     * Called for every member snapshot. A missing profile for the current user signs them out. A
     * snapshot equal to an existing row changes nothing in the list, while a changed one replaces
     * the row with the same uid. The list is then re-sorted and pushed to the adapter.
     */
    private void updateMember(MemberDetails data) {
        if (data == null) {
            return;
        }
        if (data.info == null && data.uid.equals(repository.getCurrentUid())) {
            // Any reason to get user sign out
            signOutUser();
            return;
        }
        if (!memberLocations.contains(data)) {
            // Remove old member if existed
            for (int i = 0; i < memberLocations.size(); i++) {
                try {
                    if (memberLocations.get(i).uid.equals(data.uid)) {
                        memberReplaced = true;
                        memberLocations.remove(i);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Add member
            memberLocations.add(data);
        }
        sortMembers(memberLocations);
        contactAdapter.clear();
        contactAdapter.setItems(memberLocations);
        contactAdapter.notifyDataSetChanged();

        // After a replacement only this uid's marker moves to the new history point. For a new row
        // all markers are redrawn. A member with no history point leaves the flag set until a
        // later snapshot with a point arrives.
        if (memberReplaced) {
            if (data.lastHistory == null) {
                return;
            }
            for (String key : markers.keySet()) {
                if (markers.get(key) == null) {
                    return;
                }
                if (key.equalsIgnoreCase(data.uid)) {
                    Marker marker = markers.get(key);
                    LatLng latLng = new LatLng(data.lastHistory.geoPoint.getLatitude(), data.lastHistory.geoPoint.getLongitude());
                    marker.setPosition(latLng);
                }
            }
            memberReplaced = false;
        } else {
            // Draw markers
            drawMemberMarkers(memberLocations);
        }
    }

    /**
     * Listener on the current user's own document, used in no-group mode. Each listenToMyLocation
     * call replaces it, and removeGroupListeners removes it.
     */
    private ListenerRegistration userListener;

    /**
     * No-group mode: the list and the map show only the current user. A missing document or a
     * missing profile signs the user out; an error event is ignored.
     */
    private void listenToMyLocation() {
        memberLocations.clear();
        // Clear old listener
        if (userListener != null) {
            userListener.remove();
        }
        userListener = repository.userDocument(currentUserId).addSnapshotListener((documentSnapshot, e) -> {
            if (e != null) {
                return;
            }
            if (documentSnapshot != null && documentSnapshot.exists()) {
                MemberDetails data = repository.parseMemberDetails(currentUserId, documentSnapshot);
                if (data == null) {
                    return;
                }
                if (data.info == null) {
                    // Any reason to get user sign out
                    signOutUser();
                    return;
                }
                if (!memberLocations.contains(data)) {
                    // Remove old member if existed
                    for (int i = 0; i < memberLocations.size(); i++) {
                        try {
                            if (memberLocations.get(i).uid.equals(currentUserId)) {
                                memberLocations.remove(i);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    // Add member
                    memberLocations.add(data);
                }
                sortMembers(memberLocations);
                contactAdapter.clear();
                contactAdapter.setItems(memberLocations);
                contactAdapter.notifyDataSetChanged();
                // Draw markers
                drawMemberMarkers(memberLocations);
            } else {
                // Any reason to get user sign out
                signOutUser();
            }
        });
    }

    /**
     * Clears all map markers, then adds one per member that has a profile and a location point.
     * Entries in markers are overwritten per uid and not cleared first.
     */
    private void drawMemberMarkers(List<MemberDetails> memberLocations) {
        mapViewer.clearMarkers();
        Marker marker;
        for (MemberDetails data : memberLocations) {
            if (data == null) {
                continue;
            }
            try {
                if (data.info != null && data.lastHistory != null && data.lastHistory.geoPoint != null) {
                    LatLng position = new LatLng(data.lastHistory.geoPoint.getLatitude(), data.lastHistory.geoPoint.getLongitude());
                    MarkerOptions markerOptions = new MarkerOptions().position(position)
                            .icon(BitmapDescriptorFactory.fromBitmap(NetworkUtils.createMarkerBitmap(this, AndroidUtils.getDrawableId(this, data.info.avatar), false)))
                            .title(data.info.name)
                            .anchor(0.5f, 1.0f);
                    marker = mapViewer.addMarker(markerOptions);
                    if (markers == null) {
                        markers = new ConcurrentHashMap<>();
                    }
                    markers.put(data.uid, marker);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void showCreateGroupDialog() {
        // Offline, a toast is shown and no dialog opens.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            AndroidUtils.showToast(this, getString(R.string.iq));
            return;
        }
        createGroupDialog = new CreateGroupDialog(this, new ArrayList<>())
                .setCancelable(true)
                .setShowCancel(true);
        createGroupDialog.showDialog(false, true);
    }

    /**
     * Adds four popup items: history, dial, SMS and buzz. Each receives the member the popup was
     * shown for and checks that member for null before acting.
     */
    private void setupMemberMenu() {
        memberMenu = new PopupMenuWindow(this);
        // Read location history
        memberMenu.addItem(R.drawable.da, getString(R.string.hh), data -> {
            if (data == null || data.uid == null) {
                return;
            }
            Intent intent = new Intent(this, HistoryUserActivity.class);
            intent.putExtra("user_id", data.uid);
            startActivity(intent);
        });
        // Call a member
        memberMenu.addItem(R.drawable.d9, getString(R.string.hg), data -> {
            if (data == null || data.info == null) {
                return;
            }
            // ACTION_DIAL opens the dialer with the number filled in and places no call, so no
            // call permission is needed.
            Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + data.info.phone));
            callIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(callIntent);
        });
        // Send message
        memberMenu.addItem(R.drawable.de, getString(R.string.hi), data -> {
            if (data == null || data.info == null) {
                return;
            }
            AndroidUtils.sendSms(this, data.info.phone);
        });
        // Buzz a member
        memberMenu.addItem(R.drawable.dd, getString(R.string.hf), data -> {
            if (data == null || data.info == null) {
                return;
            }
            // The 120-second limit is shared by all members. Within it, a toast shows how long ago
            // the last buzz went out, and nothing is sent.
            if (TimeUtils.isWithin(lastBuzzTime, 120_000)) {
                Toast.makeText(this, TimeUtils.getShortTimeAgo(lastBuzzTime, this), Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(this, getString(R.string.ba, data.info.name), Toast.LENGTH_SHORT).show();
            lastBuzzTime = System.currentTimeMillis();
            sendBuzz(data);
        });
    }

    /**
     * Sends the current user's phone, avatar and name under the keys "up", "av" and "nm", with
     * "rq" set to BUZZ. An empty avatar becomes "avatar_2" and an empty name "N/A". Without
     * session user info nothing is sent.
     */
    private void sendBuzz(MemberDetails member) {
        JSONObject msg = new JSONObject();
        try {
            if (userSession == null || userSession.getUserInfo() == null) {
                return;
            }
            String name = userSession.getUserInfo().name;
            String avatar = userSession.getUserInfo().avatar;
            if (TextUtils.isEmpty(avatar)) {
                avatar = "avatar_2";
            }
            if (TextUtils.isEmpty(name)) {
                name = "N/A";
            }
            msg.put("rq", PushType.BUZZ);
            msg.put("up", userSession.getUserInfo().phone);
            msg.put("av", avatar);
            msg.put("nm", name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AndroidUtils.sendFcm(member.uid, msg);
    }

    private void initNavigation() {
        setupDrawer();
        promptEnableLocation();
    }

    /**
     * showRateApp lets the rate dialog appear at most once per activity instance, and only while
     * "rate_app_release" is false.
     */
    private long lastContactClick = 0;
    private long lastMyLocationClick = 0;
    private boolean showRateApp = true;

    /**
     * Each back press closes one layer, in this order: fab sheet, create-group dialog, group
     * dropdown, expanded panel, one-time rate dialog, then the double-press exit. Dismissing the
     * member popup does not consume the press, so the same press continues down this chain.
     */
    @Override
    public void onBackPressed() {
        if (mapViewer != null && mapViewer.fabMenu != null && mapViewer.fabMenu.isSheetVisible()) {
            mapViewer.fabMenu.hideSheet();
            return;
        }
        if (createGroupDialog != null && createGroupDialog.isShowing()) {
            createGroupDialog.dismissDialog();
            return;
        }
        if (memberMenu != null && memberMenu.isShowing()) {
            memberMenu.dismiss();
        }
        if (layoutShowGroup.getVisibility() == View.VISIBLE) {
            layoutShowGroup.setVisibility(View.GONE);
            return;
        }
        if (mLayout != null && (mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED
                || mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)) {
            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            return;
        }
        // Rate app
        if (prefs != null && !prefs.getBoolean("rate_app_release", false) && showRateApp) {
            showRateApp = false;
            NetworkUtils.showRateDialog(this);
            return;
        }
        // Example: a first press shows the toast and arms the exit; a second press within 2000 ms
        // exits; after 2000 ms the Handler disarms it and the toast shows again.
        if (exitArmed) {
            super.onBackPressed();
            return;
        }
        AndroidUtils.showToast(this, getString(R.string.hc));
        exitArmed = true;
        new Handler().postDelayed(() -> exitArmed = false, 2000L);
    }

    /**
     * firstLocation marks the first fix to pass the distance filter, which is the one passed to
     * locationReporter. backgroundUpdatesPending makes the background start run once per instance.
     */
    private boolean firstLocation = true;
    private boolean backgroundUpdatesPending = true;

    /**
     * Load current location
     */
    private void loadCurrentLocation() {
        // Checks the location settings, seeds the map from the last stored fix when there is one,
        // and starts fused updates that feed onLocationChanged. The foreground flag of the
        // callback is not used.
        AppLogger.log("===loadCurrentLocation ");
        requestLocationSettings();
        final Location location = locationProvider.getLastStoredLocation();
        if (location != null) {
            currentLocation = location;
            initLocationMap(location);
        }
        locationProvider.startFusedUpdates((newLocation, isForeground) -> onLocationChanged(newLocation));
    }

    private void onLocationChanged(Location location) {
        if (location == null) {
            return;
        }
        // initLocationMap runs its body only for the first fix. A fix at most 7 m from the last
        // accepted one is dropped once an own marker exists. currentLocation is not moved then, so
        // small steps add up: fixes at 3, 6 and 9 m from it are dropped, dropped and accepted.
        double distance = distanceBetween(currentLocation, location);
        AppLogger.log("onLocationChange " + firstLocation + " distance: " + distance);
        initLocationMap(location);
        if (distance <= 7.0 && currentLocation != null) {
            if (markers.get(repository.getCurrentUid()) != null) {
                return;
            }
        }
        currentLocation = location;
        // Update location history
        if (firstLocation) {
            locationReporter.setRequestTracking(true);
            locationReporter.onLocationChanged(location);
        }
        firstLocation = false;
        // The own marker is redrawn at most every 4000 ms. lastMarkerUpdate changes only when a
        // redraw happens, so accepted fixes inside the window update currentLocation but not the
        // marker.
        if (TimeUtils.isWithin(lastMarkerUpdate, 4000L)) {
            return;
        }
        refreshMyMarker();
        lastMarkerUpdate = System.currentTimeMillis();
    }

    /**
     * Great-circle distance in metres from SphericalUtil. Returns 0 when either fix is null, which
     * is why the caller also checks currentLocation for null.
     */
    private double distanceBetween(Location location1, Location location2) {
        if (location1 == null || location2 == null) {
            return 0;
        }
        return SphericalUtil.computeDistanceBetween(new LatLng(location1.getLatitude(), location1.getLongitude()),
                new LatLng(location2.getLatitude(), location2.getLongitude()));
    }

    /**
     * Runs once per instance, on whichever fix comes first: stored or live. Group loading starts
     * here, so the group list appears only after the first location is known.
     */
    private void initLocationMap(Location location) {
        if (locationInitialized) {
            return;
        }
        locationInitialized = true;
        // Initialize mapViewer
        mapViewer.onLocationUpdate(location);
        // Save tracking status
        saveTrackingStatus();
        // Load groups, then listen to location history
        loadUserGroups();
    }

    /**
     * Writes battery level, mode 0, no SOS and speed 0 for the current user. Both result callbacks
     * ignore the outcome.
     */
    private void saveTrackingStatus() {
        TrackingStatus status = new TrackingStatus();
        status.battery = DeviceIdProvider.getBatteryLevel(this);
        status.mode = 0;
        status.sos = false;
        status.speed = 0;
        repository.updateTrackingStatus(repository.getCurrentUid(), status, new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {

            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * Opens the location settings when neither GPS nor network location is on
     */
    private void promptEnableLocation() {
        // Nothing is prompted while offline.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            return;
        }
        NetworkUtils.enableLocation(this);
    }

    /**
     * Show dialog no internet access
     */
    private void showOfflineDialog() {
        if (offlineDialog != null) {
            offlineDialog.showDialog(false, false);
            return;
        }
        offlineDialog = new IconDialog(this);
        offlineDialog
                .setIcon(R.drawable.gn)
                .setMessage(getString(R.string.d6))
                .setTitle(getString(R.string.d7))
                .setListener(() -> {
                    offlineDialog.dismissDialog();
                    if (!NetworkUtils.isNetworkAvailable(this)) {
                        layoutMapOffline.setVisibility(View.GONE);
                        return;
                    }
                    startActivity(new Intent("android.net.wifi.PICK_WIFI_NETWORK"));
                })
                .showDialog(false, false);
    }

    /**
     * Set up menu drawer
     */
    private void setupDrawer() {
        // The status bar colour follows the drawer: R.color.a7 while open, R.color.eb once closed.
        // The header is added first, and onDestroy relies on it being at position 0.
        drawerView = findViewById(R.id.fe);
        // Set color status bar
        mDrawer.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerStateChanged(int i) {

            }

            @Override
            public void onDrawerOpened(View view) {
                setStatusBarColor(R.color.a7);
            }

            @Override
            public void onDrawerClosed(View view) {
                setStatusBarColor(R.color.eb);
            }

            @Override
            public void onDrawerSlide(View view, float v) {

            }
        });

        drawerView
                .addView(new DrawerHeader(this, this))
                .addView(new MainMenuItem(this, this, MainMenuItem.Kind.GROUPS))
                .addView(new MainMenuItem(this, this, MainMenuItem.Kind.PLACES))
                .addView(new MainMenuItem(this, this, MainMenuItem.Kind.SHARE_APP))
                .addView(new MainMenuItem(this, this, MainMenuItem.Kind.SETTINGS))
                .addView(new MainMenuItem(this, this, MainMenuItem.Kind.ABOUT));
    }

    /**
     * Change status bar color
     *
     * @param color color resource id
     */
    private void setStatusBarColor(int color) {
        // Below Lollipop the status bar colour cannot be set through the Window API, so nothing
        // changes there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();

            // draw system bar backgrounds and clear FLAG_TRANSLUCENT_STATUS flag
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // finally change the color
            window.setStatusBarColor(getResources().getColor(color));
        }
    }

    @Override
    public void onMenuAction() {
        // Called back by drawer items after they act, so the drawer closes.
        mDrawer.closeDrawers();
    }

    /**
     * Until the explain dialog's negative button sets "key_show_dialog_explain" to false, every
     * connection shows that dialog before permissions are requested.
     */
    @Override
    public void onConnected(Bundle bundle) {
        if (prefs.getBoolean("key_show_dialog_explain", true)) {
            showExplainDialog();
        } else {
            LocationPermissionHelper.checkAndRequest(this);
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    /**
     * Redraws the user's own marker from the session profile, with the same avatar and name
     * fallbacks as sendBuzz. It passes the existing marker from markers, which may be null.
     */
    private void refreshMyMarker() {
        if (currentLocation == null || userSession == null || userSession.getUserInfo() == null) {
            return;
        }
        String name = userSession.getUserInfo().name;
        String avatar = userSession.getUserInfo().avatar;
        if (TextUtils.isEmpty(avatar)) {
            avatar = "avatar_2";
        }
        if (TextUtils.isEmpty(name)) {
            name = "N/A";
        }
        LatLng position = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
        MarkerOptions markerOptions = new MarkerOptions().position(position)
                .icon(BitmapDescriptorFactory.fromBitmap(NetworkUtils.createMarkerBitmap(this, AndroidUtils.getDrawableId(this, avatar), false)))
                .title(name)
                .anchor(0.5f, 1.0f);
        mapViewer.updateMarker(markerOptions, markers.get(repository.getCurrentUid()));
    }

    /**
     * Not cancelable and built once. The negative button stores that the dialog was seen and
     * requests permissions; the positive button closes the activity.
     */
    private void showExplainDialog() {
        if (explainDialog != null) {
            explainDialog.showDialog(false, false);
            return;
        }
        explainDialog = new TwoButtonDialog(this)
                .setTitle(getString(R.string.cu))
                .setCancelable(false)
                .setShowSecondButton(true)
                .setNegativeText(getString(R.string.cv))
                .setPositiveText(getString(R.string.cw))
                .setListener(new TwoButtonDialog.ButtonListener() {
                    @Override
                    public void onNegativeClick() {
                        prefs.putBoolean("key_show_dialog_explain", false);
                        LocationPermissionHelper.checkAndRequest(MainActivity.this);
                        explainDialog.dismissDialog();
                    }

                    @Override
                    public void onPositiveClick() {
                        finish();
                    }
                });
        explainDialog.showDialog(false, false);
    }

    /**
     * Built once and reused. The negative button opens the create-group dialog; the positive
     * button opens JoinGroupActivity.
     */
    private void showJoinOrCreateDialog() {
        if (joinDialog != null) {
            joinDialog.showDialog(false, false);
            return;
        }
        joinDialog = new TwoButtonDialog(this)
                .setTitle(getString(R.string.dn))
                .setCancelable(true)
                .setShowSecondButton(true)
                .setNegativeText(getString(R.string.dm))
                .setPositiveText(getString(R.string.dl))
                .setListener(new TwoButtonDialog.ButtonListener() {
                    @Override
                    public void onNegativeClick() {
                        joinDialog.dismissDialog();
                        showCreateGroupDialog();
                    }

                    @Override
                    public void onPositiveClick() {
                        joinDialog.dismissDialog();
                        startActivity(new Intent(MainActivity.this, JoinGroupActivity.class));
                    }
                });

        joinDialog.showDialog(true, false);
    }

    /**
     * Get user out when have a error in their data
     */
    private void signOutUser() {
        // Topics are unsubscribed before Firebase sign-out, and signingOut blocks repeat calls
        // from other listeners firing in the meantime.
        if (!signingOut) {
            // Unsubscribe user when log out
            unsubscribeAllTopics();
            signingOut = true;
            FirebaseAuth.getInstance().signOut();
            goToLogin();
        }
    }

    private void unsubscribeAllTopics() {
        // Unsubscribe from topic
        for (String item : topicStore.getTopicIds()) {
            FirebaseMessaging.getInstance().unsubscribeFromTopic("user_" + item);
        }
        // Clear saved values
        topicStore.clearTopicIds();
    }

    private void goToLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        // CLEAR_TASK together with NEW_TASK clears the back stack, so back from the login screen
        // cannot return to this map.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Sort members in descending order of their flag
     *
     * @param actives list of all active members status
     */
    private void sortMembers(List<MemberDetails> actives) {
        // Sorts by selfFlag, highest first. Example: flags 0, 2, 1 become 2, 1, 0.
        // Collections.sort is stable, so equal flags keep their arrival order.
        Collections.sort(actives, (member1, member2) -> member2.selfFlag - member1.selfFlag);
    }

    /**
     * Reloads the current location once per start cycle (firstStart) and schedules the background
     * updates once per instance.
     */
    public void startLocationTracking() {
        if (firstStart) {
            firstStart = false;
            loadCurrentLocation();
        }
        scheduleBackgroundUpdates();
    }

    private void scheduleBackgroundUpdates() {
        if (!backgroundUpdatesPending) {
            return;
        }
        backgroundUpdatesPending = false;
        // After a 2 s delay on the main looper, activity recognition and system location updates
        // start on a new LocationTracker that is not kept in a field.
        Handler handler = new Handler(getMainLooper());
        handler.postDelayed(() -> {
            ActivityRecognitionManager arManager = new ActivityRecognitionManager(MainActivity.this, LoggerFactory.create(false));
            LocationTracker tracker = new LocationTracker(MainActivity.this);
            arManager.start();
            tracker.startSystemUpdates();
        }, 2_000);
    }

    /**
     * With no groups it switches to no-group mode. Otherwise it selects the group stored in
     * "key_group". When the key is empty, the first iteration selects groups.get(0) and sets the
     * key, so later iterations match nothing and select no other group.
     */
    private void syncSelectedGroup() {
        if (groups == null) {
            Analytics.getInstance().logEvent("LIST_GROUP_NULL");
            return;
        }
        if (groups.size() < 1) {
            mapViewer.setStatusShown(true);
            prefs.putString("key_group", "");
            groupAdapter.clear();
            groupAdapter.notifyDataSetChanged();
            listenToMyLocation();
            return;
        }
        mapViewer.setStatusShown(false);
        for (GroupData item : groups) {
            try {
                if (item.key.equals(prefs.getString("key_group", ""))) {
                    selectGroup(item);
                } else if (TextUtils.isEmpty(prefs.getString("key_group", ""))) {
                    // No group selected yet
                    selectGroup(groups.get(0));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Result handling is delegated to LocationPermissionHelper, which decides which permission
        // dialog, if any, comes next.
        LocationPermissionHelper.handlePermissionResult(this, requestCode, grantResults);
    }

    /**
     * The first button requests the permissions again and marks the request pending; the second
     * closes the activity.
     */
    public void showPermissionRationaleDialog() {
        try {
            new PermissionDialog(this).showDialog(R.string.cp, R.string.b0,
                    view -> {
                        LocationPermissionHelper.checkAndRequest(MainActivity.this);
                        permissionPending = true;
                    },
                    view -> {
                        finish();
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The first button opens the app's system settings and marks the request pending, so onResume
     * later either starts tracking or closes the screen. The second button closes the activity.
     */
    public void showPermissionDeniedDialog() {
        try {
            new PermissionDialog(this).showDialog(R.string.bi, R.string.kw,
                    view -> {
                        permissionPending = true;
                        new PermissionDialog(this).openAppSettings();
                    },
                    view -> {
                        finish();
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * enableAutoManage ties connecting and disconnecting to this activity's lifecycle. onConnected
     * therefore runs after each connection and starts the permission flow.
     */
    private synchronized void buildGoogleApiClient() {
        googleApiClient = new GoogleApiClient.Builder(getApplicationContext())
                .enableAutoManage(this, 0, this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    private void requestLocationSettings() {
        // Runs only with a connected client and fine location granted. The request asks for
        // balanced-power accuracy every 10 s, at most every 5 s. setAlwaysShow shows the settings
        // dialog without a "never" choice. A resolvable failure opens it with request code 323,
        // and the result comes back in onActivityResult.
        if (googleApiClient == null || !googleApiClient.isConnected()) {
            return;
        }
        int granted = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION);
        if (granted == PackageManager.PERMISSION_GRANTED) {
            LocationRequest mLocationRequest = new LocationRequest();
            mLocationRequest.setInterval(10000L);
            mLocationRequest.setFastestInterval(5000L);
            mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(mLocationRequest);
            builder.setAlwaysShow(true);
            Task<LocationSettingsResponse> result =
                    LocationServices.getSettingsClient(this).checkLocationSettings(builder.build());
            // Success, location settings are satisfied
            result.addOnSuccessListener(locationSettingsResponse -> {
                showInstructionIfNeeded();
            });
            // Failure, location settings are not satisfied
            result.addOnFailureListener(e -> {
                if (e instanceof ResolvableApiException) {
                    try {
                        ResolvableApiException resolvable = (ResolvableApiException) e;
                        resolvable.startResolutionForResult(MainActivity.this, 323);
                    } catch (IntentSender.SendIntentException sendEx) {
                        AppLogger.log(sendEx.getMessage());
                    }
                }
            });
        }
    }

    private void showInstructionIfNeeded() {
        // The instruction screen opens at most once, because the flag is set before it starts, and
        // never for anonymous users.
        if (!isAnonymousUser() && !prefs.getBoolean("show_instruction_main", false)) {
            prefs.putBoolean("show_instruction_main", true);
            startActivity(new Intent(this, InstructionMainActivity.class));
        }
    }

    /**
     * Same marker build as refreshMyMarker, but it centres the map on the user at zoom 13.
     */
    private void focusMyLocation() {
        if (currentLocation == null || userSession == null || userSession.getUserInfo() == null) {
            return;
        }
        String name = userSession.getUserInfo().name;
        String avatar = userSession.getUserInfo().avatar;
        if (TextUtils.isEmpty(avatar)) {
            avatar = "avatar_2";
        }
        if (TextUtils.isEmpty(name)) {
            name = "N/A";
        }
        LatLng position = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
        MarkerOptions markerOptions = new MarkerOptions().position(position)
                .icon(BitmapDescriptorFactory.fromBitmap(NetworkUtils.createMarkerBitmap(this, AndroidUtils.getDrawableId(this, avatar), false)))
                .title(name)
                .anchor(0.5f, 1.0f);
        mapViewer.showMarkerZoom13(markerOptions, markers.get(repository.getCurrentUid()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result of the location settings resolution
        if (requestCode == 323) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    showInstructionIfNeeded();
                    break;
                case Activity.RESULT_CANCELED:
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // The whole screen closes whenever the system reports low memory.
        finish();
    }

    /**
     * Runs from initialize and onNewIntent. The policy check comes first, then sign-in. Only after
     * both may a dynamic link act: "join_group" opens the join screen with the invite code, and
     * "sos" centres the map on the given uid's last point.
     */
    private void checkDeeplink() {
        Log.i(logTag, "checkDeeplink");
        if (!(SplashAdUtils.getInstance(this).isPolicyAccepted())) {
            startActivity(new Intent(this, SplashActivity.class));
            finish();
            return;
        }
        if (FirebaseAuth.getInstance().getCurrentUser() == null) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(getIntent())
                .addOnSuccessListener(this, pendingDynamicLinkData -> {
                    Uri deepLink = null;
                    if (pendingDynamicLinkData != null) {
                        deepLink = pendingDynamicLinkData.getLink();
                    }

                    if (deepLink == null) {
                        return;
                    }
                    String action = deepLink.getQueryParameter("action");
                    // JOIN GROUP
                    if ("join_group".equalsIgnoreCase(action)) {
                        // The group cap also applies to invite links, before the join screen
                        // opens.
                        if (!AndroidUtils.canAddGroup(groups.size())) {
                            AndroidUtils.showToastRes(this, R.string.fc);
                            return;
                        }
                        String inviteCode = deepLink.getQueryParameter("group");
                        Intent intent = new Intent(this, JoinGroupActivity.class);
                        intent.putExtra("invite_code", inviteCode);
                        startActivity(intent);
                    } else if ("sos".equalsIgnoreCase(action)) {
                        String uid = deepLink.getQueryParameter("uid");
                        if (TextUtils.isEmpty(uid)) {
                            return;
                        }
                        // The member's document is read once and not kept under a listener. Failed
                        // reads and missing documents are ignored.
                        repository.userDocument(uid).get().addOnCompleteListener(task -> {
                            if (task.isSuccessful()) {
                                DocumentSnapshot snapshot = task.getResult();
                                if (snapshot.exists()) {
                                    MemberDetails data = repository.parseMemberDetails(uid, snapshot);
                                    if (data == null) {
                                        return;
                                    }
                                    updateMemberMarker(data);
                                }
                            }
                        });
                    }
                })
                .addOnFailureListener(this, e -> AppLogger.log(logTag, " Deep Link onFailure "));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.ad;
    }

    /**
     * Returns null, so this screen supplies no Toolbar to the base class.
     */
    @Override
    protected Toolbar getToolbar() {
        return null;
    }
}
