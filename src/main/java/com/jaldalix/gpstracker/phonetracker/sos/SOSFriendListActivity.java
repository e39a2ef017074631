/*
 * Shows the signed-in user's group members so one can be picked as an SOS contact, and returns the
 * chosen user to the caller. On create it reads the current SOS contacts from the "sos_data"
 * extra, then loadFriends either reuses a cached contact list from AppPreferences or runs a
 * three-step fetch: group memberships, then each group's member list, then each member's UserInfo.
 * The listener interfaces chain these steps, and AtomicInteger counters fire each listener once
 * the last of its parallel results arrives. showFriends puts the result into a FriendAdapter, and
 * tapping a row writes an SOS pair before finishing with RESULT_OK.
 */
package com.jaldalix.gpstracker.phonetracker.sos;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaldalix.gpstracker.phonetracker.R;
import com.jaldalix.gpstracker.phonetracker.base.BaseActivity;
import com.jaldalix.gpstracker.phonetracker.groups.GroupManagerActivity;
import com.jaldalix.gpstracker.phonetracker.sos.adapter.FriendAdapter;
import com.google.firebase.firestore.DocumentSnapshot;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.AppLogger;
import unnamed.AppPreferences;
import unnamed.AndroidUtils;
import unnamed.GroupMember;
import unnamed.GroupMembership;
import unnamed.GroupRepository;
import unnamed.ResultCallback;
import unnamed.SosContactList;
import unnamed.SosInfoCache;
import unnamed.UserDatabase;
import unnamed.UserInfo;

public class SOSFriendListActivity extends BaseActivity {

    @BindView(R.id.pn)
    Toolbar toolbar;
    @BindView(R.id.kl)
    RecyclerView lvContact;
    @BindView(R.id.jd)
    View layoutEmpty;
    @BindView(R.id.sg)
    TextView tvToolbarTitle;
    @BindView(R.id.jr)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Last list given to the adapter, kept so that an identical reload does not rebuild the
     * adapter.
     */
    private List<UserInfo> friendList;
    private GroupRepository groupRepository;
    /**
     * Users already in the SOS list, left out of the pickable list; it stays empty if the extra is
     * absent or cannot be read.
     */
    private List<UserInfo> sosFriends = new ArrayList<>();

    @Override
    protected Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.ar;
    }

    @OnClick(R.id.q6)
    void clickAddFriend() {
        startActivity(new Intent(this, GroupManagerActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        groupRepository = GroupRepository.getInstance();
        setupViews();
    }

    private void setupViews() {
        tvToolbarTitle.setText(R.string.ej);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        lvContact.setLayoutManager(layoutManager);
        RecyclerView.ItemAnimator itemAnimator = lvContact.getItemAnimator();
        if (itemAnimator != null) {
            itemAnimator.setMoveDuration(0L);
        }
        // A swipe re-runs the whole load through loadFriends, cache check included.
        swipeRefreshLayout.setOnRefreshListener(this::loadFriends);

        // A missing extra makes getContacts throw on null, and the empty catch then keeps the
        // empty default list.
        try {
            SosInfoCache sosData = (SosInfoCache) getIntent().getSerializableExtra("sos_data");
            sosFriends = sosData.getContacts();
        } catch (Exception e) {
        }

        // The spinner is shown before the first load, and every ending branch of the load turns it
        // off again.
        swipeRefreshLayout.setRefreshing(true);
        loadFriends();
    }

    private void loadFriends() {
        // While a cached list exists, the network is not queried, so a swipe refresh only re-shows
        // the cache, less anyone already in the SOS list.
        SosContactList contactsData = AppPreferences.getInstance(this).getFriends();
        if (contactsData != null && contactsData.getContacts() != null) {
            AppLogger.log("Sos load contact cache");
            // Copies the cached list so that removing SOS members does not change the object held
            // by AppPreferences; removeAll matches by UserInfo.equals.
            List<UserInfo> friends = new ArrayList<>(contactsData.getContacts());
            friends.removeAll(sosFriends);
            showFriends(friends);
            return;
        }

        UserDatabase.getInstance().getGroups(UserDatabase.getInstance().getCurrentUid(), new ResultCallback<List<GroupMembership>>() {

            @Override
            public void onSuccess(List<GroupMembership> groups) {
                // With no groups there is no one to list, so the empty view is shown and the
                // spinner stops.
                if (groups == null || groups.isEmpty()) {
                    layoutEmpty.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setRefreshing(false);
                    return;
                }

                AppLogger.log("Sos load contact data " + groups.size());
                collectGroupMembers(groups, new GroupMembersListener() {
                    @Override
                    public void onGroupMembersCollected(List<GroupMember> groupMembers) {
                        displayGroupMembers(groupMembers, new FriendsListener() {
                            @Override
                            public void onFriendsReady(List<UserInfo> friends) {
                                showFriends(friends);
                            }
                        });
                    }
                });
            }

            @Override
            public void onFailure() {
                layoutEmpty.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Always stops the spinner first, so the cache, network and empty paths all end the refresh
     * here.
     */
    private void showFriends(List<UserInfo> contacts) {
        swipeRefreshLayout.setRefreshing(false);
        if (contacts == null || contacts.isEmpty()) {
            layoutEmpty.setVisibility(View.VISIBLE);
            return;
        }

        // Skips rebuilding when the new list equals the shown one by List.equals, which keeps the
        // scroll position on an unchanged refresh.
        if (friendList != null) {
            if (friendList.equals(contacts))
                return;
        }

        friendList = contacts;
        layoutEmpty.setVisibility(View.GONE);

        // The row callback receives the tapped user; the activity only finishes once setSosPair
        // reports success.
        FriendAdapter friendAdapter = new FriendAdapter(this, contacts, user -> {
            UserDatabase userDB = UserDatabase.getInstance();
            userDB.setSosPair(userDB.getCurrentUid(), user.uid, false, new ResultCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean dataResult) {
                    // The caller reads the picked user from the "user_info" extra of the result.
                    Intent intent = new Intent();
                    intent.putExtra("user_info", user);
                    setResult(RESULT_OK, intent);
                    finish();
                }

                @Override
                public void onFailure() {
                    // On failure the activity stays open with the list, so the user can tap again.
                    AndroidUtils.showToastRes(SOSFriendListActivity.this, R.string.ar);
                }
            });
        });
        lvContact.setAdapter(friendAdapter);
    }

    /**
     * Turns group members into UserInfo objects. The current user and anyone in the SOS list are
     * left out, and the listener gets the list once every lookup has answered.
     */
    private void displayGroupMembers(List<GroupMember> groupMembers, FriendsListener listener) {
        AppLogger.log("SoS displayGroupMembers " + groupMembers.size());
        List<UserInfo> collectedFriends = new ArrayList<>();
        UserDatabase userDatabase = UserDatabase.getInstance();

        // A user in several groups appears once per group, so uids are made unique first; for
        // example, members [A, B, A, me] become {A, B, me}.
        Set<String> groupFriends = new HashSet<>();
        for (GroupMember gm : groupMembers) {
            groupFriends.add(gm.uid);
        }

        List<String> memberUids = new ArrayList<>(groupFriends);
        // Removing the current user leaves [A, B] in that example, so resultCount is 2 and exactly
        // two callbacks are awaited.
        int currentUserIndex = memberUids.indexOf(userDatabase.getCurrentUid());
        if (currentUserIndex >= 0)
            memberUids.remove(currentUserIndex);

        int resultCount = memberUids.size();
        // With no one left to look up, no callback would ever arrive, so the listener is called at
        // once with an empty list.
        if (resultCount <= 0) {
            listener.onFriendsReady(new ArrayList<>());
            return;
        }

        // Each lookup counts as done, success or failure; the listener fires after the last one
        AtomicInteger count = new AtomicInteger();
        for (String uid : memberUids) {
            userDatabase.getUserInfo(uid, new ResultCallback<UserInfo>() {
                @Override
                public void onSuccess(UserInfo userInfo) {
                    int countResult = count.incrementAndGet();

                    // Duplicates are checked again by UserInfo.equals, because different uids
                    // could still yield equal objects.
                    if (userInfo != null && !collectedFriends.contains(userInfo) && !isInSosList(userInfo))
                        collectedFriends.add(userInfo);
                    // The cache is written only when the final callback is a success; if the last
                    // lookup fails, the list is shown but not cached.
                    if (listener != null && countResult == resultCount) {
                        AppPreferences.getInstance(SOSFriendListActivity.this).setFriends(new SosContactList(collectedFriends));
                        listener.onFriendsReady(collectedFriends);
                    }
                }

                @Override
                public void onFailure() {
                    int countResult = count.incrementAndGet();
                    // Only the callback that brings the count to resultCount reports, whether it
                    // succeeds or fails.
                    if (countResult != resultCount)
                        return;

                    if (listener != null)
                        listener.onFriendsReady(collectedFriends);
                }
            });
        }
    }

    /**
     * Matches by UserInfo.equals through indexOf.
     */
    private boolean isInSosList(UserInfo contact) {
        if (sosFriends.isEmpty())
            return false;

        return sosFriends.indexOf(contact) >= 0;
    }

    /**
     * Gathers the members of every group into one list. The caller passes a non-empty list, since
     * a group count of zero would never reach the final callback.
     */
    private void collectGroupMembers(List<GroupMembership> groups, GroupMembersListener listener) {
        List<GroupMember> collectedGMs = new ArrayList<>();
        int groupSize = groups.size();
        AtomicInteger count = new AtomicInteger();
        for (GroupMembership gm : groups) {
            fetchGroupMembers(gm.groupId, new MembersFetchListener() {
                @Override
                public void onMembersFetched(List<GroupMember> members) {
                    int countResult = count.incrementAndGet();
                    // Members are appended in the order the fetches complete, not in group order,
                    // and duplicates across groups are kept for displayGroupMembers to remove.
                    collectedGMs.addAll(members);

                    AppLogger.log("Sos count group result: " + countResult);
                    if (countResult == groupSize) {
                        listener.onGroupMembersCollected(collectedGMs);
                    }
                }
            });
        }
    }

    /**
     * Loads one group document and always calls the listener exactly once, with an empty list if
     * the read fails or the document does not exist, so the counter in collectGroupMembers always
     * reaches groupSize.
     */
    private void fetchGroupMembers(String groupId, MembersFetchListener listener) {
        groupRepository.groupRef(groupId).get().addOnCompleteListener(task -> {
            List<GroupMember> result = new ArrayList<>();
            if (task.isSuccessful()) {
                DocumentSnapshot documentSnapshot = task.getResult();
                if (documentSnapshot.exists()) {
                    List<GroupMember> members = groupRepository.parseMembers(documentSnapshot);
                    result.addAll(members);
                }
            }

            listener.onMembersFetched(result);
        });
    }

    /**
     * Callbacks for the three stages: all groups' members, one group's members, and the final user
     * list.
     */
    interface GroupMembersListener {
        void onGroupMembersCollected(List<GroupMember> groupMembers);
    }

    public interface MembersFetchListener {
        void onMembersFetched(List<GroupMember> members);
    }

    interface FriendsListener {
        void onFriendsReady(List<UserInfo> contactList);
    }
}
