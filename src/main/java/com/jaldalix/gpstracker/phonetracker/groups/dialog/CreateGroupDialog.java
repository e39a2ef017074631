/*
 * Dialog that either creates a group or renames one, with the mode chosen by setCreateMode before
 * it is shown. Callers configure it through chained setters. createView then binds the views, sets
 * mode-specific text and adds a text watcher. The watcher enables the confirm button only for a
 * non-empty name under 25 characters that is not in the name list copied at construction. In
 * create mode, confirming draws random ids until one is not already an invite code, stores the
 * group, posts a CREATE_GROUP event and subscribes to the group's topic. In rename mode it saves
 * the name, posts a RENAME event and sends a push message to the group.
 */
package com.jaldalix.gpstracker.phonetracker.groups.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaldalix.gpstracker.phonetracker.R;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import unnamed.AndroidUtils;
import unnamed.BaseDialog;
import unnamed.GroupData;
import unnamed.GroupEvent;
import unnamed.GroupEventType;
import unnamed.GroupIdGenerator;
import unnamed.GroupRepository;
import unnamed.NetworkUtils;
import unnamed.PushType;
import unnamed.ResultCallback;
import unnamed.TimeUtils;

public class CreateGroupDialog extends BaseDialog {
    @BindView(R.id.ff)
    EditText edNameGroup;
    @BindView(R.id.se)
    TextView tvTitleGroup;
    @BindView(R.id.ck)
    TextView btGroupCancel;
    @BindView(R.id.cl)
    TextView btGroupCreate;
    @BindView(R.id.tc)
    View viewLineHori;

    private long lastClickTime = 0;

    private boolean isCreateMode = true;
    /**
     * Read only in createView, so setShowCancel must be called before the view is created.
     */
    private Boolean showCancel = true;
    private boolean cancelable = true;
    private String groupId;
    private String initialName;
    /**
     * Private copy of the caller's names, so later changes to the caller's list do not affect
     * validation.
     */
    private List<String> existingNames = new ArrayList<>();

    private OnConfirmListener listener;

    private GroupRepository groupRepository;

    /**
     * The list is copied, not kept; a null nameList would throw in addAll.
     */
    public CreateGroupDialog(Context context, List<String> nameList) {
        super(context);
        groupRepository = GroupRepository.getInstance();

        existingNames.clear();
        existingNames.addAll(nameList);
    }

    /**
     * When showCancel is false, the cancel button and its divider line are hidden together.
     */
    @Override
    protected View createView() {
        View view = View.inflate(getContext(), R.layout.bq, null);
        ButterKnife.bind(this, view);
        setupViews();
        if (!showCancel) {
            btGroupCancel.setVisibility(View.GONE);
            viewLineHori.setVisibility(View.GONE);
        }
        return view;
    }

    @OnClick({R.id.ck, R.id.cl})
    public void onViewClicked(View view) {
        // Cancel only dismisses. Confirm hides the dialog first, then applies the debounce on
        // lastClickTime, notifies the optional listener and dispatches on mode.
        switch (view.getId()) {
            case R.id.ck:
                dismissDialog();
                break;
            case R.id.cl:
                hideDialog();
                // Prevent double click
                if (TimeUtils.isRecent(lastClickTime)) return;
                lastClickTime = System.currentTimeMillis();

                if (listener != null) {
                    listener.onConfirm();
                }
                if (isCreateMode) {
                    createNewGroup();
                } else {
                    renameGroup();
                }
                break;
        }
    }

    /**
     * The mode picks the title and button texts, and a pre-filled name leaves the cursor at its
     * end. The initial enable state is validated without showing errors, so an empty field
     * disables the button with no error message; later edits show errors.
     */
    private void setupViews() {
        // Change dialog text according to mode
        tvTitleGroup.setText(isCreateMode ? R.string.f6 : R.string.f9);
        btGroupCreate.setText(isCreateMode ? R.string.ey : R.string.f5);

        // Setup name field
        if (!TextUtils.isEmpty(initialName)) {
            edNameGroup.setText(initialName);
            edNameGroup.setSelection(initialName.length());
        }
        edNameGroup.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                btGroupCreate.setEnabled(validateName(charSequence.toString().trim(), true));
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        btGroupCreate.setEnabled(validateName(edNameGroup.getText().toString().trim(), false));
    }

    /**
     * Whitespace in the typed name is normalized before saving. The posted event carries the group
     * id as name, the new name as invite code and the old name as sender.
     */
    private void renameGroup() {
        String newName = AndroidUtils.normalizeWhitespace(edNameGroup.getText().toString());

        // Save the new group name
        groupRepository.renameGroup(groupId, newName);

        // Post rename group event
        GroupEvent renameEvent = new GroupEvent.Builder()
            .setName(groupId)
            .setType(GroupEventType.RENAME)
            .setInviteCode(newName)
            .setName(groupId)
            .setSender(initialName)
            .build();
        EventBus.getDefault().post(renameEvent);

        // Send FCM rename group event
        sendRenameMessage(newName);
        
        dismissDialog();
    }

    /**
     * Builds a push payload of type NOTIGROUP and action RENAME, holding the group id, the current
     * user id and the old and new names, then sends it keyed by group id. A failed put is only
     * logged, and the object is still sent.
     */
    private void sendRenameMessage(String newName) {
        JSONObject json = new JSONObject();
        try {
            json.put("rq", PushType.NOTIGROUP);
            json.put("ac", GroupEventType.RENAME);
            json.put("gi", groupId);
            json.put("ui", groupRepository.getCurrentUid());
            json.put("gon", initialName);
            json.put("gnn", newName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AndroidUtils.sendFcm(groupId, json);
    }

    /**
     * Checks run in order: empty, length 25 or more, exact match with an existing name. Example: a
     * 24-character name passes the length check and a 25-character one fails. "Home" fails if
     * existingNames holds "Home", but "home" passes because contains is case-sensitive.
     */
    private boolean validateName(String nameString, boolean showError) {
        if (TextUtils.isEmpty(nameString)) {
            if (showError) {
                edNameGroup.setError(getContext().getString(R.string.ez));
            }
            return false;
        }

        if (nameString.length() >= 25) {
            if (showError) {
                edNameGroup.setError(getContext().getString(R.string.f3));
            }
            return false;
        }

        if (existingNames.contains(nameString)) {
            if (showError) {
                edNameGroup.setError(getContext().getString(R.string.f1));
            }
            return false;
        }

        return true;
    }

    /**
     * Draws a fresh id and asks whether it is already an invite code; on a hit it recurses to draw
     * another. The loop ends once an unused id is found, or when a lookup fails and a toast is
     * shown.
     */
    private void createNewGroup() {
        String id = GroupIdGenerator.generateId();
        groupRepository.inviteCodeExists(id, new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean exists) {
                if (!exists) {
                    createGroupWithId(id);
                } else {
                    createNewGroup(); // Repeat create new group
                }
            }

            @Override
            public void onFailure() {
                AndroidUtils.showToastRes(getContext(), R.string.cr);
            }
        });
    }

    /**
     * With no network, shows a toast and returns, leaving the dialog open. Otherwise it writes the
     * group, then looks it up by the same id as invite code to learn its key, which the event and
     * the topic name both use.
     */
    private void createGroupWithId(String id) {
        // Check connectivity
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            AndroidUtils.showToast(getContext(), getContext().getResources().getString(R.string.iq));
            return;
        }

        // Store new group in backend
        String groupName = AndroidUtils.normalizeWhitespace(edNameGroup.getText().toString());
        groupRepository.createGroup(groupName, id, null);

        // Look up the created group
        groupRepository.findByInviteCode(id, new ResultCallback<GroupData>() {
            @Override
            public void onSuccess(GroupData groupData) {
                // A null lookup result skips both the event and the topic subscription.
                if (groupData == null) {
                    return;
                }
                // Send create group event
                GroupEvent event = new GroupEvent.Builder()
                        .setName(groupData.key)
                        .setType(GroupEventType.CREATE_GROUP)
                        .build();
                // Subscribing to the topic "user_" plus the group key lets this device receive
                // messages sent to that topic.
                EventBus.getDefault().post(event);

                // Subscribe topic
                FirebaseMessaging.getInstance().subscribeToTopic("user_" + groupData.key);
            }

            @Override
            public void onFailure() {
                // Do nothing
            }
        });

        // Dismisses only if the dialog is still showing; the lookup callback may arrive after this
        // point.
        if (isShowing()) dismissDialog();
    }

    @Override
    protected boolean isCancelable() {
        return cancelable;
    }

    /**
     * Setters return this so calls can be chained. Mode, initial name and showCancel are read when
     * the view is created; mode and group id are read again on confirm.
     */
    public CreateGroupDialog setInitialName(String initialName) {
        this.initialName = initialName;
        return this;
    }

    public CreateGroupDialog setGroupId(String groupId) {
        this.groupId = groupId;
        return this;
    }

    public CreateGroupDialog setCreateMode(boolean createMode) {
        isCreateMode = createMode;
        return this;
    }

    public CreateGroupDialog setShowCancel(boolean showCancel) {
        this.showCancel = showCancel;
        return this;
    }

    public CreateGroupDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    /**
     * Called on confirm, before create or rename starts.
     */
    public interface OnConfirmListener {
        void onConfirm();
    }
}
