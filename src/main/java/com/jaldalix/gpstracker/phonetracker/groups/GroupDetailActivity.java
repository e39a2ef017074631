/*
 * Shows one group from the extras handed in: its id, the user's role, invite code, name and the
 * names of the user's groups. It then fetches the group and every member's profile before enabling
 * leave and delete. Admin rights come only from the "group_admin" extra, which decides whether
 * rename and delete are shown and how leaving goes. The screen listens on EventBus from onStart to
 * onDestroy so a RENAME event for this group updates the title. Deleting posts a local
 * DELETE_GROUP event, pushes a message addressed to the group id and closes the screen.
 */
package com.jaldalix.gpstracker.phonetracker.groups;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldalix.gpstracker.phonetracker.R;
import com.jaldalix.gpstracker.phonetracker.base.BaseActivity;
import com.jaldalix.gpstracker.phonetracker.dialog.AllDialogInvite;
import com.jaldalix.gpstracker.phonetracker.groups.dialog.CreateGroupDialog;
import com.jaldalix.gpstracker.phonetracker.groups.dialog.OutGroupDialog;
import com.jaldalix.gpstracker.phonetracker.view.CustomTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import unnamed.AndroidUtils;
import unnamed.GroupData;
import unnamed.GroupEvent;
import unnamed.GroupEventType;
import unnamed.GroupMember;
import unnamed.GroupRepository;
import unnamed.MemberAdapter;
import unnamed.MemberRole;
import unnamed.PushType;
import unnamed.ResultCallback;
import unnamed.UserDatabase;
import unnamed.UserInfo;

/**
 * One group, opened from the group list: its invite code and members, and the actions on it.
 * Inviting and leaving are open to everyone; renaming and deleting only to the admin.
 */
public class GroupDetailActivity extends BaseActivity {
    private CustomTextView tvTitle;
    private ListView lvMembers;
    private View btLeave;
    private View btDelete;

    private GroupRepository groupRepository;
    private UserDatabase userDatabase;

    private String groupId;
    /**
     * A MemberRole value. A missing extra counts as MEMBER, so the rename and delete buttons stay
     * hidden.
     */
    private int role;
    private String inviteCode;
    private String groupName;
    /**
     * Handed to CreateGroupDialog on rename. An absent extra becomes an empty list, so the dialog
     * never receives null.
     */
    private ArrayList<String> myGroupNames;
    /** Every member, the user included, once loaded. */
    private final List<UserInfo> members = new ArrayList<>();

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_group_detail;
    }

    @Override
    protected Toolbar getToolbar() {
        return findViewById(R.id.pn);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        groupRepository = GroupRepository.getInstance();
        userDatabase = UserDatabase.getInstance();

        groupId = getIntent().getStringExtra("group_id");
        role = getIntent().getIntExtra("group_admin", MemberRole.MEMBER.getValue());
        inviteCode = getIntent().getStringExtra("invite_code");
        groupName = getIntent().getStringExtra("group_name");
        myGroupNames = getIntent().getStringArrayListExtra("group_data");
        if (myGroupNames == null) myGroupNames = new ArrayList<>();
        boolean admin = role == MemberRole.ADMIN.getValue();

        tvTitle = findViewById(R.id.sg);
        tvTitle.setText(groupName);
        ((TextView) findViewById(R.id.detail_code)).setText(getString(R.string.groups_invite_code, inviteCode));
        lvMembers = findViewById(R.id.detail_members);
        btLeave = findViewById(R.id.detail_leave);
        btDelete = findViewById(R.id.detail_delete);
        View btRename = findViewById(R.id.detail_rename);
        btRename.setVisibility(admin ? View.VISIBLE : View.GONE);
        btDelete.setVisibility(admin ? View.VISIBLE : View.GONE);
        // Leaving and deleting need the member list, so they wait for it.
        btLeave.setEnabled(false);
        btDelete.setEnabled(false);

        // The invite dialog gets the code and name as they came in the extras.
        findViewById(R.id.detail_invite).setOnClickListener(v ->
            new AllDialogInvite(this, inviteCode, groupName).showDialog(true, false));
        // Rename reuses the create dialog in edit mode for this group id, preset to the current
        // name. The title changes later through onMessageEvent, not here.
        btRename.setOnClickListener(v -> new CreateGroupDialog(this, myGroupNames)
            .setCreateMode(false)
            .setGroupId(groupId)
            .setInitialName(groupName)
            .setCancelable(true)
            .setShowCancel(true)
            .showDialog(false, true));
        btLeave.setOnClickListener(v -> leaveGroup());
        btDelete.setOnClickListener(v -> confirmDelete());

        loadMembers();
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs on every return to the screen, and EventBus rejects registering a
        // subscriber that is already registered, so the check keeps the second call from
        // happening.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered only here, so renames still reach the title while the screen is stopped but
        // alive.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * A rename of this group carries the new name as the event's invite code.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(GroupEvent event) {
        // The event's name field holds the group id, so renames of other groups are ignored.
        if (event.getType() == GroupEventType.RENAME && groupId.equals(event.getName())) {
            groupName = event.getInviteCode();
            tvTitle.setText(groupName);
        }
    }

    /**
     * Fetches the group, then looks up each member's profile with one call apiece, and shows the
     * list once as many results have come back as the group has members. Example: with three
     * members the callbacks may arrive in any order; the third add brings the size to 3 and calls
     * showMembers, and the list keeps arrival order. A group with no members, or a failed group
     * fetch, never reaches showMembers, so leave and delete stay disabled.
     */
    private void loadMembers() {
        groupRepository.getGroup(groupId, new ResultCallback<GroupData>() {
            @Override
            public void onSuccess(GroupData group) {
                List<UserInfo> loaded = new ArrayList<>();
                for (GroupMember member : group.members) {
                    userDatabase.getUserInfo(member.uid, new ResultCallback<UserInfo>() {
                        @Override
                        public void onSuccess(UserInfo info) {
                            // A member without a profile is still listed, by uid alone.
                            if (info == null) {
                                info = new UserInfo();
                                info.uid = member.uid;
                            }
                            add(info);
                        }

                        @Override
                        public void onFailure() {
                            // A failed lookup is treated like a missing profile, so one failure
                            // does not keep the count from reaching the total.
                            UserInfo info = new UserInfo();
                            info.uid = member.uid;
                            add(info);
                        }

                        private void add(UserInfo info) {
                            loaded.add(info);
                            // Comparing with group.members.size() works as long as each lookup
                            // ends in exactly one of onSuccess or onFailure, each of which adds
                            // once.
                            if (loaded.size() == group.members.size()) showMembers(loaded);
                        }
                    });
                }
            }

            @Override
            public void onFailure() {
            }
        });
    }

    private void showMembers(List<UserInfo> loaded) {
        // The list is replaced, not appended to, so a second load would not duplicate members.
        members.clear();
        members.addAll(loaded);
        lvMembers.setAdapter(new MemberAdapter(this, members));
        // Enabled only now because leaving and deleting both read the members list.
        btLeave.setEnabled(true);
        btDelete.setEnabled(true);
    }

    /**
     * The leave dialog offers an admin the other members to hand the group to. An admin who is
     * alone in the group deletes it instead.
     */
    private void leaveGroup() {
        String uid = userDatabase.getCurrentUid();
        // The user is left out by uid, so others holds only the members who could take over the
        // group.
        List<UserInfo> others = new ArrayList<>();
        for (UserInfo member : members) {
            if (!member.uid.equals(uid)) others.add(member);
        }
        // A plain member who is alone still gets the leave dialog, with an empty list.
        if (role == MemberRole.ADMIN.getValue() && others.isEmpty()) {
            confirmDelete();
            return;
        }
        new OutGroupDialog(this, others, groupId, role).showDialog(true, false);
    }

    private void confirmDelete() {
        // Both the delete button and a lone admin's leave end here. Nothing is deleted until the
        // positive button calls deleteGroup.
        new AlertDialog.Builder(this)
            .setMessage(R.string.groups_delete_confirm)
            .setNegativeButton(R.string.groups_cancel, null)
            .setPositiveButton(R.string.groups_delete, (dialog, which) -> deleteGroup())
            .show();
    }

    private void deleteGroup() {
        // Without a network connection it returns before the repository is called.
        if (!AndroidUtils.ensureNetworkAvailable(this)) return;
        // Every loaded member's uid goes with the delete, the user's own included, since members
        // holds the whole group.
        List<String> memberIds = new ArrayList<>();
        for (UserInfo member : members) {
            memberIds.add(member.uid);
        }
        groupRepository.deleteGroup(groupId, memberIds, new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean deleted) {
                // A false result, like onFailure, leaves the screen open with no message.
                if (!deleted) return;
                // The local event goes out first, with the group id in the name field, so
                // subscribers in this app learn of the delete before the screen closes.
                EventBus.getDefault().post(new GroupEvent.Builder()
                    .setType(GroupEventType.DELETE_GROUP)
                    .setName(groupId)
                    .build());
                JSONObject json = new JSONObject();
                try {
                    json.put("rq", PushType.NOTIGROUP);
                    json.put("ac", GroupEventType.DELETE_GROUP);
                    json.put("ui", userDatabase.getCurrentUid());
                    json.put("gi", groupId);
                    json.put("gn", groupName);
                } catch (Exception e) {
                    // A JSON error is only logged, and the push is still sent with whatever keys
                    // were put.
                    e.printStackTrace();
                }
                // The push is addressed by group id, and the screen closes only after a successful
                // delete.
                AndroidUtils.sendFcm(groupId, json);
                finish();
            }

            @Override
            public void onFailure() {
            }
        });
    }
}
