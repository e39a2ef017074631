/*
 * Runs the confirm step for the current user leaving a group. An admin sees the group's members as
 * a single-choice list with the first one preselected. Confirming first gives the chosen member
 * the admin role. A non-admin goes straight to the leave path: fetch the group, clear SOS links,
 * remove the current uid, then close the screen and tell others. Every network step checks
 * connectivity first and reports any failure with the same toast.
 */
package com.jaldalix.gpstracker.phonetracker.groups.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaldalix.gpstracker.phonetracker.R;

import java.util.List;

import org.json.JSONObject;

import unnamed.AndroidUtils;
import unnamed.NetworkUtils;
import unnamed.AppPreferences;
import unnamed.BaseDialog;
import unnamed.GroupData;
import unnamed.GroupEvent;
import unnamed.GroupEventType;
import unnamed.GroupRepository;
import unnamed.MemberAdapter;
import unnamed.MemberRole;
import unnamed.PushType;
import unnamed.ResultCallback;
import unnamed.SosNotifications;
import unnamed.UserInfo;
import org.greenrobot.eventbus.EventBus;

public class OutGroupDialog extends BaseDialog {

    @BindView(R.id.sf)
    TextView tvTitleOutGroup;
    @BindView(R.id.kd)
    ListView listView;
    @BindView(R.id.ck)
    TextView btGroupCancel;
    @BindView(R.id.cm)
    TextView btGroupOut;

    /**
     * The list is held by reference and read again on each row click, so it must keep its order
     * while the dialog is open.
     */
    private List<UserInfo> members;
    /**
     * Compared with MemberRole.ADMIN.getValue() to choose the title, the list's visibility and
     * which confirm path runs.
     */
    private int role;
    /**
     * Uid of the checked row. It is set only for an admin with at least one member, so it stays
     * null otherwise.
     */
    private String selectedUserId;
    private String groupId;
    private Activity activity;
    private OnDismissListener dismissListener;

    private GroupRepository groupManager;

    public OutGroupDialog(Activity context, List<UserInfo> members, String groupId, int role) {
        super(context);
        this.members = members;
        this.role = role;
        this.activity = context;
        this.groupId = groupId;
        groupManager = GroupRepository.getInstance();
    }

    @Override
    protected View createView() {
        // The layout is inflated without a parent because BaseDialog receives the view from this
        // method.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.bt, null);

        // Binding must come before refreshViews, which reads the bound title and list fields.
        ButterKnife.bind(this, view);

        refreshViews();
        return view;
    }

    private void refreshViews() {
        tvTitleOutGroup.setText(getContext().getString(role == MemberRole.ADMIN.getValue() ? R.string.f7 : R.string.f8));
        listView.setVisibility(role == MemberRole.ADMIN.getValue() ? View.VISIBLE : View.GONE);
        setupMemberList();
    }

    private void setupMemberList() {
        // For a non-admin or an empty list no adapter is set and selectedUserId is left unset.
        if (role != MemberRole.ADMIN.getValue() || members.size() <= 0) {
            return;
        }

        // Row 0 is checked and its uid stored together, so confirming without tapping a row hands
        // the role to the first member.
        selectedUserId = members.get(0).uid;

        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new MemberAdapter(getContext(), members));
        listView.setItemChecked(0, true);
        // The position indexes members directly because the adapter is built from that same list.
        listView.setOnItemClickListener((parent, view, position, id) -> selectedUserId = members.get(position).uid);
    }

    @OnClick({R.id.ck, R.id.cm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ck:
                dismissDialog();
                break;
            case R.id.cm:
                // An admin leaves only once the role update has gone through, so the group keeps
                // an admin.
                if (role == MemberRole.ADMIN.getValue()) {
                    transferAdmin();
                } else {
                    leaveGroup();
                }
                break;
        }
    }

    /**
     * A false result is routed to onFailure, so it shows the same toast as a failed call, and
     * leaveGroup is never reached.
     */
    private void transferAdmin() {
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            AndroidUtils.showToast(getContext(), getContext().getResources().getString(R.string.iq));
            return;
        }

        groupManager.updateMemberRole(groupId, selectedUserId, MemberRole.ADMIN.getValue(), MemberRole.ADMIN.getValue(), new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean success) {
                if (success) {
                    leaveGroup();
                } else {
                    onFailure();
                }
            }

            @Override
            public void onFailure() {
                AndroidUtils.showToastRes(getContext(), R.string.groups_leave_failed);
            }

        });
    }

    /**
     * This network check also runs after a successful role transfer, because this method is both
     * the admin's second step and the non-admin's only step.
     */
    private void leaveGroup() {
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            AndroidUtils.showToast(getContext(), getContext().getResources().getString(R.string.iq));
            return;
        }

        groupManager.getGroup(groupId, new ResultCallback<GroupData>() {
            @Override
            public void onSuccess(GroupData group) {

                // A null group ends the path with no toast and leaves the dialog open.
                if (group == null) {
                    return;
                }

                //clear the SOS links with the group's members
                SosNotifications.clearSosWithMembers(groupManager.getCurrentUid(), group.members);

                groupManager.removeMember(groupId, groupManager.getCurrentUid(), new ResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean success) {
                        // The dialog closes on every reply from removeMember, including false,
                        // which then shows the failure toast as well.
                        dismissDialog();
                        if (success) {
                            // The activity finishes before notifyOutGroup, which still uses
                            // getContext for the user's name.
                            activity.finish();
                            notifyOutGroup();
                        } else {
                            onFailure();
                        }
                    }

                    @Override
                    public void onFailure() {
                        AndroidUtils.showToastRes(getContext(), R.string.groups_leave_failed);
                    }

                });
            }

            @Override
            public void onFailure() {
                AndroidUtils.showToastRes(getContext(), R.string.groups_leave_failed);
            }

        });

    }

    /**
     * Runs the local listener and posts the event first, then fetches the group again to build the
     * push payload from its key and name.
     */
    private void notifyOutGroup() {
        if (groupId == null) {
            return;
        }

        if (dismissListener != null) {
            dismissListener.onDismiss();
        }

        // The event carries the group id as its name and the leaving user's uid as its id.
        GroupEvent groupEvent = new GroupEvent.Builder().setName(groupId)
                .setId(groupManager.getCurrentUid())
                .setSilent(false)
                .setType(GroupEventType.OUT_GROUP)
                .build();
        EventBus.getDefault().post(groupEvent);

        // The group is fetched again only to get its key and name for the push. If this fetch
        // fails, nothing is sent.
        groupManager.getGroup(groupId, new ResultCallback<GroupData>() {
            @Override
            public void onSuccess(GroupData group) {
                if (group == null) {
                    return;
                }

                String name = AppPreferences.getInstance(getContext()).getUserInfo().name;
                // TextUtils.isEmpty is true for null as well, so a missing name is sent as "".
                if (TextUtils.isEmpty(name))
                    name = "";
                JSONObject object = new JSONObject();
                try {
                    object.put("rq", PushType.NOTIGROUP);
                    object.put("ac", GroupEventType.OUT_GROUP);
                    object.put("ui", groupManager.getCurrentUid());
                    object.put("gi", group.key);
                    object.put("idad", "");
                    object.put("gn", group.name);
                    object.put("un", name);
                    object.put("ogfa", false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AndroidUtils.sendFcm(groupId, object);
            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * Optional. When unset, notifyOutGroup skips the callback and still posts the event.
     */
    public void setDismissListener(OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public interface OnDismissListener {
        void onDismiss();
    }
}
