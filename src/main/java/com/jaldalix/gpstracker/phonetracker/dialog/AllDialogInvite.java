/*
 * Builds the invite chooser from dialog_all_invite. Each of the three invite rows starts
 * InviteFriendActivity with its invite form and the group's code and name, and the fourth row
 * starts ShareAppActivity instead. Every click dismisses the dialog before starting the next
 * screen.
 */
package com.jaldalix.gpstracker.phonetracker.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.jaldalix.gpstracker.phonetracker.R;
import com.jaldalix.gpstracker.phonetracker.invitefriend.InviteFriendActivity;
import com.jaldalix.gpstracker.phonetracker.invitefriend.ShareAppActivity;

import unnamed.BaseDialog;
import unnamed.InviteTypes;

/**
 * Lets the user pick how to invite friends to a group: a QR code, a link or the invite code. Each
 * opens InviteFriendActivity in that form. The last row shares the app itself.
 */
public class AllDialogInvite extends BaseDialog {
    /**
     * The activity is kept alongside the dialog because the next screens are started from it.
     */
    private final Activity activity;
    private final String groupCode;
    private final String groupName;

    public AllDialogInvite(Activity activity, String groupCode, String groupName) {
        super(activity);
        this.activity = activity;
        this.groupCode = groupCode;
        this.groupName = groupName;
    }

    @Override
    protected View createView() {
        View view = View.inflate(getContext(), R.layout.dialog_all_invite, null);
        view.findViewById(R.id.invite_qr).setOnClickListener(v -> invite(InviteTypes.InviteType.QR_CODE));
        view.findViewById(R.id.invite_link).setOnClickListener(v -> invite(InviteTypes.InviteType.DEEP_LINK));
        view.findViewById(R.id.invite_id).setOnClickListener(v -> invite(InviteTypes.InviteType.INVITE_ID));
        view.findViewById(R.id.invite_app).setOnClickListener(v -> {
            dismissDialog();
            activity.startActivity(new Intent(activity, ShareAppActivity.class));
        });
        return view;
    }

    private void invite(InviteTypes.InviteType type) {
        dismissDialog();
        Intent intent = new Intent(activity, InviteFriendActivity.class);
        // The type is put as its name string, for example QR_CODE, and not as the enum value
        // itself.
        intent.putExtra("invite_type", type.name());
        intent.putExtra("invite_code", groupCode);
        intent.putExtra("group_name", groupName);
        activity.startActivity(intent);
    }
}
