/*
 * Lets the signed-in user edit their display name and avatar and save them. onCreate first fills
 * the form from a UserInfo passed in the intent, then asks UserDatabase for the current user's
 * record and group memberships. The fetched record goes through bindUserInfo, which sets userInfo
 * and records originalName once. clickSave writes name and avatar back through updateUserInfo, and
 * on success stores them in AppPreferences and may send a rename notice to every loaded group. A
 * new avatar is picked in ChooseAvatarActivity and comes back through onActivityResult.
 */
package com.jaldalix.gpstracker.phonetracker.profile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaldalix.gpstracker.phonetracker.R;
import com.jaldalix.gpstracker.phonetracker.authentication.ChooseAvatarActivity;
import com.jaldalix.gpstracker.phonetracker.base.BaseActivity;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

import unnamed.AppPreferences;
import unnamed.IconDialog;
import unnamed.GroupEventType;
import unnamed.PushType;
import unnamed.UserDatabase;
import unnamed.ResultCallback;
import unnamed.GroupMembership;
import unnamed.UserInfo;
import unnamed.NetworkUtils;
import unnamed.AndroidUtils;
import unnamed.LoadingDialog;

public class ProfileActivity extends BaseActivity {

    @BindView(R.id.fg) EditText edPhoneNumber;
    @BindView(R.id.fi) EditText edNameMe;
    @BindView(R.id.ip) ImageView ivMyAvatar;
    /**
     * Built lazily on the first offline save and reused after that; onDestroy dismisses it if it
     * is showing.
     */
    private IconDialog wifiDialog;
    private LoadingDialog loadingDialog;
    private UserDatabase userService;
    /**
     * Stays null until getUserInfo succeeds, and clickSave refuses to save while it is null, even
     * when the intent already filled the form.
     */
    private UserInfo userInfo;
    /**
     * Guards originalName so later bindUserInfo calls, such as the one after a save, keep the name
     * first loaded from the server.
     */
    private boolean nameInitialized = false;
    private String originalName;
    /**
     * Filled asynchronously by getGroups and stays empty until that returns.
     */
    private List<GroupMembership> memberships = new LinkedList<>();
    /**
     * The avatar currently picked, from the intent, the server record or the chooser; clickSave
     * sends this value.
     */
    private String avatarName;

    @OnClick(R.id.i7)
    void clickEditPhone() {
    }

    @OnClick(R.id.ru)
    void clickSave() {

        // Checked before anything else so no loading dialog opens while offline.
        if (!NetworkUtils.isNetworkAvailable(this)) {

            showWifiDialog();
            return;
        }

        if (userInfo == null) {
            AndroidUtils.showToastRes(this, R.string.jy);
            return;
        }

        if (edNameMe == null) {
            return;
        }

        // This trimmed, whitespace-normalized name is the one checked, stored and sent in the rename
        // notice.
        final String newName = AndroidUtils.normalizeWhitespace(edNameMe.getText().toString().trim());

        if(TextUtils.isEmpty(newName)){
            AndroidUtils.showToastRes(this, R.string.e5);
            return;
        }

        // Every callback branch below dismisses this dialog.
        loadingDialog = AndroidUtils.createLoadingDialog(this);
        loadingDialog.show();

        // These fields change on the shared object before the request, so after a failure they
        // stay changed in memory though not saved.
        userInfo.name = newName;
        userInfo.avatar = avatarName;

        userService.updateUserInfo(userService.getCurrentUid(), userInfo, new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                if (data) {

                    // Preferences take the new values only once the server has them.
                    AppPreferences.getInstance(ProfileActivity.this).setUserInfo(userInfo);
                    // nameInitialized is already true here, so originalName keeps the pre-edit
                    // name for the comparison below.
                    bindUserInfo(userInfo);

                    // A case-only edit also sends a group notice. A null originalName never
                    // matches, so a notice is sent.
                    if (!newName.equals(originalName)) {
                        notifyRename(newName);
                    }

                    AndroidUtils.dismissDialog(loadingDialog);

                    AndroidUtils.showToastRes(ProfileActivity.this, R.string.jz);
                    finish();
                } else {

                    AndroidUtils.dismissDialog(loadingDialog);

                    AndroidUtils.showToastRes(ProfileActivity.this, R.string.jy);
                }
            }

            @Override
            public void onFailure() {

                AndroidUtils.dismissDialog(loadingDialog);

                AndroidUtils.showToastRes(ProfileActivity.this, R.string.jy);
            }
        });
    }

    @OnClick(R.id.ip)
    void clickEditAvatar() {
        // The current avatar goes to the chooser, and 145 is the request code.
        Intent intent = new Intent(this, ChooseAvatarActivity.class);
        intent.putExtra("avatar_name", avatarName);
        startActivityForResult(intent, 145);
    }

    @OnClick(R.id.cy)
    void clickBack() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        userService = UserDatabase.getInstance();
        // Intent data fills the form at once, and the server fetch later overwrites it through
        // bindUserInfo.
        loadUserInfoFromIntent();
        loadProfileData();
    }

    @Override
    protected void onDestroy() {

        // Dismissed here so the dialog window is not left attached to a destroyed activity.
        if (wifiDialog != null && wifiDialog.isShowing()) {
            wifiDialog.dismissDialog();
        }

        super.onDestroy();
    }

    private void loadUserInfoFromIntent() {
        // The extra is optional; without it the fields stay empty and avatarName stays null. This
        // path never sets userInfo or originalName.
        UserInfo data = (UserInfo)getIntent().getSerializableExtra("user_info");
        if (data != null) {

            avatarName = data.avatar;
            showAvatar(data.avatar);
            edNameMe.setText(data.name);
            edPhoneNumber.setText(data.phone);
        }
    }

    private void loadProfileData() {
        final String uid = userService.getCurrentUid();

        // Both requests run at the same time, and their failures are ignored.
        userService.getUserInfo(uid, new ResultCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo info) {
                if (info != null) {
                    bindUserInfo(info);
                }
            }

            @Override
            public void onFailure() {
            }
        });

        userService.getGroups(uid, new ResultCallback<List<GroupMembership>>() {
            @Override
            public void onSuccess(List<GroupMembership> list) {
                // memberships is never null here. Each successful fetch appends to it, so a second
                // fetch would repeat groups.
                if (memberships != null) {
                    memberships.addAll(list);
                }
            }

            @Override
            public void onFailure() {
            }
        });
    }

    @Override
    protected Toolbar getToolbar() {
        return null;
    }

    // Tells every group the user belongs to about the name change.
    private void notifyRename(String newName) {
        // No notice goes out if the groups have not loaded yet or the user has none.
        if (memberships.size() <= 0) {
            return;
        }

        // Holds the push type, event type, current uid, new name and original name. If a put
        // throws, the keys added so far are still sent.
        JSONObject js = new JSONObject();

        try {
            js.put("rq", PushType.NOTIGROUP);
            js.put("ac", GroupEventType.USER_RENAME);
            js.put("ui", userService.getCurrentUid());
            js.put("unn", newName);
            js.put("uon", originalName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The same JSON object is sent once per group id.
        for(GroupMembership membership : memberships) {
            AndroidUtils.sendFcm(membership.groupId, js);
        }
    }

    private void bindUserInfo(UserInfo info) {
        if (info == null) {
            return;
        }

        // The caret goes to the end of the name; for example "Anna" gives 4, and an empty or null
        // name gives 0.
        int selection = 0;
        String name = info.name;

        if(!TextUtils.isEmpty(name)){
            selection = name.length();
        }

        userInfo = info;

        if(!nameInitialized){
            nameInitialized = true;
            originalName = name;
        }

        edNameMe.setText(name);
        edNameMe.setSelection(selection);

        showAvatar(info.avatar);
        edPhoneNumber.setText(info.phone);

        avatarName = info.avatar;
    }

    private void showWifiDialog() {
        // An existing dialog is shown again instead of building a second one.
        if (wifiDialog != null) {
            wifiDialog.showDialog(false, false);
            return;
        }

        wifiDialog = new IconDialog(this);
        wifiDialog.setIcon(R.drawable.gn)
                .setMessage(getString(R.string.d6))
                .setTitle(getString(R.string.d7))
                .setListener(() -> {
                    wifiDialog.dismissDialog();

                    // The listener closes the dialog, then opens the system Wi-Fi picker through
                    // this action string.
                    Intent intent = new Intent("android.net.wifi.PICK_WIFI_NETWORK");
                    startActivity(intent);
                }).showDialog(false, false);
    }

    private void showAvatar(String name) {
        ivMyAvatar.setImageResource(AndroidUtils.getDrawableIdentifier(this, name));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The request code is not checked; only the avatar chooser is started for a result in this
        // class.
        if (resultCode == Activity.RESULT_OK) {
            avatarName = data.getStringExtra("avatar_name");
            refreshAvatar();
        }
    }

    private void refreshAvatar() {
        // Does the same as showAvatar(avatarName).
        ivMyAvatar.setImageResource(AndroidUtils.getDrawableIdentifier(this, avatarName));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.aj;
    }
}
