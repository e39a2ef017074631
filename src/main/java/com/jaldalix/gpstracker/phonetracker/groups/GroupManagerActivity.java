/*
 * Shows the signed-in user's groups in two lists: groups where the user's level equals the admin
 * role, and all the others. When there are none, an empty-state panel appears instead. onCreate
 * gets the data sources and starts a snapshot listener on the user's document. Each snapshot
 * clears both lists and the shared myGroupNames and groupIds, then fetches each membership's group
 * asynchronously and adds one row per group. myGroupNames feeds the create dialog and the detail
 * screen, while the size of groupIds is what the group-limit check counts. A RENAME event from the
 * bus re-registers the listener, and onDestroy removes it.
 */
package com.jaldalix.gpstracker.phonetracker.groups;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaldalix.gpstracker.phonetracker.R;
import com.jaldalix.gpstracker.phonetracker.base.BaseActivity;
import com.jaldalix.gpstracker.phonetracker.groups.dialog.CreateGroupDialog;
import com.jaldalix.gpstracker.phonetracker.invitefriend.JoinGroupActivity;
import com.jaldalix.gpstracker.phonetracker.view.CustomTextView;
import com.google.firebase.firestore.ListenerRegistration;
import com.mindorks.placeholderview.PlaceHolderView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AndroidUtils;
import unnamed.GroupEvent;
import unnamed.GroupData;
import unnamed.GroupItemView;
import unnamed.GroupMembership;
import unnamed.GroupRepository;
import unnamed.MemberRole;
import unnamed.NetworkUtils;
import unnamed.ResultCallback;
import unnamed.TimeUtils;
import unnamed.UserDatabase;

public class GroupManagerActivity extends BaseActivity {
    @BindView(R.id.pn)
    Toolbar toolbar;
    @BindView(R.id.sg)
    CustomTextView tvToolbarTitle;
    @BindView(R.id.gj)
    PlaceHolderView holderviewMyGroup;
    @BindView(R.id.gi)
    PlaceHolderView holderviewMemberGroup;

    @BindView(R.id.t9)
    CardView viewInviteGroup;
    @BindView(R.id.tl)
    ScrollView viewScrollGroup;
    @BindView(R.id.t5)
    ViewGroup viewGroupEmpty;
    @BindView(R.id.sc)
    TextView tvTitleOtherGroup;
    @BindView(R.id.sd)
    TextView tvTitleMyGroup;

    // Internal
    private UserDatabase groupDataSource;
    private GroupRepository groupRepository;

    /**
     * Live registration on the user document. listenToGroups replaces it and onDestroy removes it,
     * so at most one listener feeds the lists at a time.
     */
    private ListenerRegistration groupListener;

    private CreateGroupDialog createGroupDialog;

    /**
     * Time of the last accepted create request. TimeUtils.isRecent checks it to drop rapid repeat
     * taps.
     */
    private long lastClickTime = 0;

    /**
     * Holds the names of groups where the user is admin. It is passed to the create dialog
     * and to the detail screen for duplicate-name checks.
     */
    private List<String> myGroupNames = new ArrayList<>();
    /**
     * Ids of groups already added to a list for the current snapshot. It stops the same group
     * being added twice, and its size is the count passed to the limit check.
     */
    private List<String> groupIds = new ArrayList<>();

    /**
     * Only RENAME is handled: re-listening rebuilds both lists so the new name shows. Any other
     * event type falls through the switch and is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(GroupEvent event) {
        switch (event.getType()) {
            case RENAME:
                listenToGroups();
                return;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The isRegistered check stops a repeated onStart from registering twice, which EventBus
        // rejects with an exception. Unregistering happens only in onDestroy, so events still
        // arrive while the activity is stopped.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @OnClick(R.id.t9)
    public void onViewClicked() {
        // Joining is refused with a toast once the group count reaches the limit. No login check
        // runs on this path.
        if (canJoinMoreGroups()) {
            startJoinGroup();
        } else {
            AndroidUtils.showToastRes(this, R.string.fc);
        }
    }

    @OnClick({R.id.ch, R.id.cq})
    public void onEmptyClicked(View view) {
        // Both empty-state buttons require login first. Create then also passes the debounce,
        // network and limit checks in showCreateGroupDialog, while join opens the join screen
        // directly.
        switch (view.getId()) {
            case R.id.ch:
                if (!requireLogin()) return;
                showCreateGroupDialog();
                break;
            case R.id.cq:
                if (!requireLogin()) return;
                startJoinGroup();
                break;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.ae;
    }

    @Override
    protected Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both singletons are fetched before listening starts, because listenToGroups reads the
        // current uid and user document through groupDataSource.
        groupDataSource = UserDatabase.getInstance();
        groupRepository = GroupRepository.getInstance();

        // Setup toolbar
        tvToolbarTitle.setText(getString(R.string.fd));

        // Setup RecyclerView
        setupRecyclerViews();

        // Start listen data
        listenToGroups();
    }

    @Override
    protected void onDestroy() {
        // Stops bus events, closes any open dialogs, then removes the snapshot listener, so no
        // later callback updates the views of this destroyed activity.
        EventBus.getDefault().unregister(this);
        dismissLoginDialog();
        if (createGroupDialog != null && createGroupDialog.isShowing())
            createGroupDialog.dismissDialog();
        if (groupListener != null) {
            groupListener.remove();
        }
        super.onDestroy();
    }

    private void startJoinGroup() {
        startActivity(new Intent(this, JoinGroupActivity.class));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.b, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar create item runs through the same guarded path as the empty-state create
        // button.
        if (item.getItemId() == R.id.kv) {
            showCreateGroupDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Guards run in this order: login, debounce, network, limit. lastClickTime is stamped before
     * the network and limit checks, so even a tap refused for lack of network blocks another tap
     * within the isRecent window.
     */
    private void showCreateGroupDialog() {
        if (!requireLogin()) return;
        if (TimeUtils.isRecent(lastClickTime)) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        if (!NetworkUtils.isNetworkAvailable(this)) {
            AndroidUtils.showToast(this, getString(R.string.iq));
            return;
        }

        if (!canJoinMoreGroups()) {
            AndroidUtils.showToastRes(this, R.string.fc);
            return;
        }

        // Show group create dialog
        createGroupDialog = new CreateGroupDialog(this, myGroupNames);
        // Create mode with an empty group id and initial name. The dialog copies myGroupNames at
        // construction, so it can reject a name the user already uses for an admin group.
        createGroupDialog
            .setCreateMode(true)
            .setGroupId("")
            .setInitialName("")
            .setCancelable(true)
            .setShowCancel(true)
            .showDialog(false, true);
    }

    /**
     * Counts only groups whose fetch succeeded for the latest snapshot; fetches still pending or
     * failed are not included.
     */
    private boolean canJoinMoreGroups() {
        return AndroidUtils.canAddGroup(groupIds.size());
    }

    private void setupRecyclerViews() {
        // The admin list is fixed-size and the member list is not. Both keep up to ten off-screen
        // rows cached.
        holderviewMyGroup.getBuilder()
                .setHasFixedSize(true)
                .setItemViewCacheSize(10)
                .setLayoutManager(new LinearLayoutManager(this));

        holderviewMemberGroup.getBuilder()
                .setHasFixedSize(false)
                .setItemViewCacheSize(10)
                .setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * Shows either the scroll area together with the invite card, or the empty panel, never both.
     */
    private void setEmptyState(boolean empty) {
        viewScrollGroup.setVisibility(empty ? View.GONE : View.VISIBLE);
        viewInviteGroup.setVisibility(empty ? View.GONE : View.VISIBLE);
        viewGroupEmpty.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    /**
     * Each call replaces the listener. A Firestore snapshot listener delivers the current document
     * as soon as it is added, so calling this again is how the lists get rebuilt.
     */
    private void listenToGroups() {
        // Drop the previous listener before registering a new one
        if (groupListener != null) {
            groupListener.remove();
        }
        groupListener = groupDataSource.userDocument(groupDataSource.getCurrentUid())
            .addSnapshotListener((doc, error) -> {
                // On a listener error, switches to the empty panel and returns without touching
                // the lists or the name caches.
                if (error != null) {
                    // Handle error
                    setEmptyState(true);
                    return;
                }
                // A missing document returns early and leaves the current display unchanged.
                if (doc == null || !doc.exists()) {
                    return;
                }
                List<GroupMembership> groups = groupDataSource.parseGroups(doc);
                // Clear all view
                holderviewMyGroup.removeAllViews();
                holderviewMemberGroup.removeAllViews();

                myGroupNames.clear();
                groupIds.clear();
                // For a list, size() <= 0 means empty, which shows the empty panel with no fetches
                // started.
                if (groups.size() <= 0) {
                    // Handle empty
                    setEmptyState(true);
                    return;
                }
                setEmptyState(false);

                // Rows are added in the order the fetch callbacks return, not necessarily in the
                // document's order.
                for (GroupMembership g : groups) {
                    loadGroup(g);
                }
            });
    }

    /**
     * Empty ids are skipped. The membership level is copied onto the fetched group as rank, and
     * only the first callback for a given id adds a row. Example: memberships A (admin) and B
     * (member) give one row in each holder, and myGroupNames becomes [A's name].
     */
    private void loadGroup(GroupMembership membership) {
        String groupId = membership.groupId;
        if (TextUtils.isEmpty(groupId))
            return;

        groupRepository.fetchGroup(groupId, new ResultCallback<GroupData>() {
            @Override
            public void onSuccess(GroupData groupData) {
                groupData.rank = membership.level;
                if (groupIds.contains(groupId)) {
                    return;
                }
                groupIds.add(groupId);

                // Only a rank equal to ADMIN's value goes to the user's own list; every other
                // level goes to the member list.
                if (groupData.rank == MemberRole.ADMIN.getValue()) {
                    // Admin group
                    myGroupNames.add(groupData.name);
                    holderviewMyGroup
                            .addView(new GroupItemView(GroupManagerActivity.this, groupData, groupItemListener));
                } else {
                    // Member group
                    holderviewMemberGroup
                            .addView(new GroupItemView(GroupManagerActivity.this, groupData, groupItemListener));
                }

                // Refreshed after each row, so a section header appears as soon as its first row
                // is added.
                updateTitleVisibility();
            }

            @Override
            public void onFailure() {
                // Do nothing
            }
        });
    }

    private void updateTitleVisibility() {
        // Each section header is hidden while its holder has no rows.
        if (holderviewMyGroup.getViewResolverCount() == 0) {
            tvTitleMyGroup.setVisibility(View.GONE);
        } else {
            tvTitleMyGroup.setVisibility(View.VISIBLE);
        }
        if (holderviewMemberGroup.getViewResolverCount() == 0) {
            tvTitleOtherGroup.setVisibility(View.GONE);
        } else {
            tvTitleOtherGroup.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the detail screen with the group's key, rank, invite code and name, plus the admin
     * group names for duplicate checks. The ArrayList cast holds because myGroupNames is
     * initialised as an ArrayList and never reassigned here.
     */
    private GroupItemView.GroupItemListener groupItemListener = group -> {
        Intent intent = new Intent(this, GroupDetailActivity.class);
        intent.putExtra("group_id", group.key);
        intent.putExtra("group_admin", group.rank);
        intent.putExtra("invite_code", group.inviteCode);
        intent.putExtra("group_name", group.name);
        intent.putStringArrayListExtra("group_data", (ArrayList<String>) myGroupNames);

        startActivity(intent);
    };
}
