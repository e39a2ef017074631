/*
 * Takes an invite code from the "invite_code" extra, the text field or a QR scan, and joins the
 * signed-in user to the matching group in three asynchronous steps. It finds the group by code,
 * reloads it by key to check membership, then adds the user with the MEMBER role. After a join it
 * pushes a JOIN_GROUP message addressed to the group key, posts a local event and closes. Each
 * failing step ends with a toast and leaves the screen open for another try.
 */
package com.jaldalix.gpstracker.phonetracker.invitefriend;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.EditText;

import com.jaldalix.gpstracker.phonetracker.R;
import com.jaldalix.gpstracker.phonetracker.base.BaseActivity;
import com.jaldalix.gpstracker.phonetracker.view.CustomTextView;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import unnamed.AndroidUtils;
import unnamed.AppPreferences;
import unnamed.GroupData;
import unnamed.GroupEvent;
import unnamed.GroupEventType;
import unnamed.GroupMember;
import unnamed.GroupRepository;
import unnamed.MemberRole;
import unnamed.NetworkUtils;
import unnamed.PushType;
import unnamed.ResultCallback;
import unnamed.UserDatabase;

/**
 * Joins a group by its invite code. The code is typed, handed in as the "invite_code" extra (deep
 * links) or read from a QR code by ScanQRCodeActivity.
 */
public class JoinGroupActivity extends BaseActivity {
    /**
     * Only a RESULT_OK reply carrying this request code fills the field.
     */
    private static final int REQUEST_SCAN = 1;

    private Toolbar toolbar;
    private EditText edCode;

    private GroupRepository groupRepository;
    private UserDatabase userDatabase;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_join_group;
    }

    @Override
    protected Toolbar getToolbar() {
        // Looked up once and then kept in the field.
        if (toolbar == null) toolbar = findViewById(R.id.pn);
        return toolbar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        groupRepository = GroupRepository.getInstance();
        userDatabase = UserDatabase.getInstance();

        ((CustomTextView) findViewById(R.id.sg)).setText(R.string.groups_join_title);
        edCode = findViewById(R.id.join_code);
        String inviteCode = getIntent().getStringExtra("invite_code");
        // A code handed in is only filled in, not submitted; the user still taps submit.
        if (!TextUtils.isEmpty(inviteCode)) {
            edCode.setText(inviteCode);
        }
        findViewById(R.id.join_submit).setOnClickListener(v -> joinGroup());
        findViewById(R.id.join_scan).setOnClickListener(v ->
            startActivityForResult(new Intent(this, ScanQRCodeActivity.class), REQUEST_SCAN));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled scan, or a reply without data, leaves the field unchanged.
        if (requestCode == REQUEST_SCAN && resultCode == RESULT_OK && data != null) {
            // The scanned text replaces anything typed and is submitted at once, so joinGroup
            // reads it from the field like a typed code.
            edCode.setText(data.getStringExtra("invite_code"));
            joinGroup();
        }
    }

    /**
     * Looks the code up, then adds the user to the group unless they are already in it.
     */
    private void joinGroup() {
        // The login check comes first, so nothing else is checked for a signed-out user.
        if (!requireLogin()) return;
        // Trimmed, so a code of only spaces counts as empty and sets the field error.
        String code = edCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            edCode.setError(getString(R.string.groups_code_hint));
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(this)) {
            AndroidUtils.showToast(this, getString(R.string.iq));
            return;
        }
        groupRepository.findByInviteCode(code, new ResultCallback<GroupData>() {
            @Override
            public void onSuccess(GroupData group) {
                // Null means the lookup ran and no group has this code. A failed lookup goes to
                // onFailure, which shows join-failed instead.
                if (group == null) {
                    AndroidUtils.showToastRes(JoinGroupActivity.this, R.string.groups_code_not_found);
                    return;
                }
                joinFoundGroup(group);
            }

            @Override
            public void onFailure() {
                AndroidUtils.showToastRes(JoinGroupActivity.this, R.string.groups_join_failed);
            }
        });
    }

    private void joinFoundGroup(GroupData found) {
        String uid = userDatabase.getCurrentUid();
        // The group is fetched again by its key, and the membership check reads the members list
        // of that result.
        groupRepository.getGroup(found.key, new ResultCallback<GroupData>() {
            @Override
            public void onSuccess(GroupData group) {
                for (GroupMember member : group.members) {
                    // A user already in the group gets a toast and nothing is written or pushed.
                    if (uid.equals(member.uid)) {
                        AndroidUtils.showToastRes(JoinGroupActivity.this, R.string.groups_already_member);
                        return;
                    }
                }
                int role = MemberRole.MEMBER.getValue();
                userDatabase.joinGroup(group.key, uid, role, role, new ResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean joined) {
                        // A false result is routed to onFailure, so both cases show the same
                        // join-failed toast.
                        if (!joined) {
                            onFailure();
                            return;
                        }
                        onJoined(group, uid);
                    }

                    @Override
                    public void onFailure() {
                        AndroidUtils.showToastRes(JoinGroupActivity.this, R.string.groups_join_failed);
                    }
                });
            }

            @Override
            public void onFailure() {
                // A failed reload is reported as code-not-found, not as join-failed.
                AndroidUtils.showToastRes(JoinGroupActivity.this, R.string.groups_code_not_found);
            }
        });
    }

    /**
     * Tells the group's other members and this app (the map loads the group), then closes.
     */
    private void onJoined(GroupData group, String uid) {
        // An empty or missing name is sent as an empty string under "un".
        String name = AppPreferences.getInstance(this).getUserInfo().name;
        JSONObject json = new JSONObject();
        try {
            json.put("rq", PushType.NOTIGROUP);
            json.put("ac", GroupEventType.JOIN_GROUP);
            json.put("ui", uid);
            json.put("gi", group.key);
            json.put("gn", group.name);
            json.put("un", TextUtils.isEmpty(name) ? "" : name);
        } catch (Exception e) {
            // A JSON error is only logged, and the push still goes out.
            e.printStackTrace();
        }
        AndroidUtils.sendFcm(group.key, json);

        // Posted after the push: the map subscribes to the group's topic on this event, and the
        // push is meant for the other members.
        EventBus.getDefault().post(new GroupEvent.Builder()
            .setType(GroupEventType.JOIN_GROUP)
            .setName(group.key)
            .setId(uid)
            .build());

        // The toast names the joined group before the screen closes.
        AndroidUtils.showToast(this, getString(R.string.groups_joined, group.name));
        finish();
    }
}
