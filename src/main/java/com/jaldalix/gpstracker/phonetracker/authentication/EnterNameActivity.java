/*
 * Collects a display name and avatar for the phone number passed in the launching intent, saves
 * them as a UserInfo through UserDatabase for the current uid, and then opens MainActivity. In
 * onCreate, readIntentExtras prefills the phone label, the name and the avatar. The avatar can be
 * changed through ChooseAvatarActivity, whose result updates avatarName and the image. The
 * nameSaved flag links the save callback to onDestroy: unless the database reports success,
 * destroying the screen resets the device user phone preference to an empty string. A keyboard
 * listener scrolls the form to the bottom whenever the soft keyboard shows or hides.
 */
package com.jaldalix.gpstracker.phonetracker.authentication;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

import com.jaldalix.gpstracker.phonetracker.R;
import com.jaldalix.gpstracker.phonetracker.base.BaseActivity;
import com.jaldalix.gpstracker.phonetracker.main.MainActivity;

import unnamed.AndroidUtils;
import unnamed.LoadingDialog;
import unnamed.PreferenceStore;
import unnamed.ResultCallback;
import unnamed.UserDatabase;
import unnamed.UserInfo;

public class EnterNameActivity extends BaseActivity {
    @BindView(R.id.pn)
    Toolbar toolbar;
    @BindView(R.id.rn)
    TextView tvPhoneNumber;
    @BindView(R.id.fi)
    EditText edUserName;
    @BindView(R.id.cj)
    TextView btNext;
    @BindView(R.id.j5)
    ImageView ivUserAvatar;
    @BindView(R.id.sg)
    TextView tvToolbarTitle;
    @BindView(R.id.nq)
    ScrollView scrollView;

    /**
     * Read from the "phone_number" extra and left null when there is no intent; it is shown in
     * tvPhoneNumber and written into the saved UserInfo.
     */
    private String phoneNumber;
    /**
     * Drawable resource name for the avatar, resolved by updateAvatar and saved in UserInfo; it
     * stays "avatar_2" unless the intent supplies both an avatar and a name, or the chooser
     * returns RESULT_OK.
     */
    private String avatarName= "avatar_2";
    /**
     * Created on each accepted Next tap; dismissed on a failed save or in onDestroy.
     */
    private LoadingDialog loadingDialog;

    /**
     * Set to true only when the database callback reports success with a true result; onDestroy
     * reads it.
     */
    private boolean nameSaved;

    @Override
    protected int getLayoutResId() {
        return R.layout.a7;
    }

    @Override
    protected Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerKeyboardListener();
        tvToolbarTitle.setText(R.string.e7);
        // readIntentExtras may replace avatarName, so updateAvatar must run after it to show the
        // avatar that was passed in.
        readIntentExtras();
        updateAvatar();
        AndroidUtils.linkButtonToText(this, btNext, edUserName);

    }


    private void readIntentExtras() {
        try {
            Intent intent = getIntent();
            if (intent == null) {
                return;
            }

            phoneNumber = intent.getStringExtra("phone_number");
            String avatar = intent.getStringExtra("avatar_name");
            String name = intent.getStringExtra("user_name");
            // Both extras must be non-empty: avatar "avatar_5" with an empty name keeps
            // "avatar_2".
            if (!TextUtils.isEmpty(avatar) && !TextUtils.isEmpty(name)) {
                avatarName = avatar;
            }
            tvPhoneNumber.setText(phoneNumber);

            // if name is supplied, fill it
            if (!TextUtils.isEmpty(name)) {
                edUserName.setText(name);
                // Places the caret after the prefilled text, then enables and styles the Next
                // button for the name that is already present.
                int position = name.length();
                edUserName.setSelection(position);
                btNext.setEnabled(true);
                btNext.setTextColor(AndroidUtils.getColorCompat(this, android.R.color.white));
                btNext.setBackgroundResource(R.drawable.af);
            }
        } catch (Exception ex) {
            // Any exception is only printed, so the screen still opens with its defaults.
            ex.printStackTrace();
        }
    }

    private void registerKeyboardListener() {
        KeyboardVisibilityEvent.setEventListener(this, keyboardListener);
    }

    private void unregisterKeyboardListener() {
        KeyboardVisibilityEvent.registerEventListener(this, keyboardListener).unregister();
    }

    @Override
    protected void onDestroy() {
        unregisterKeyboardListener();
        AndroidUtils.dismissDialog(loadingDialog);
        // clear the stored name if it was never saved
        if (!nameSaved) {
            PreferenceStore.getInstance(this).setDeviceUserPhone("");
        }
        super.onDestroy();
    }

    @OnClick(R.id.cj)
    void onButtonNextClicked() {
        final String name = edUserName.getText().toString();
        // Only an empty field is rejected; the check runs on the raw text before
        // normalizeWhitespace is applied.
        if (TextUtils.isEmpty(name)) {
            AndroidUtils.showToastRes(this, R.string.e5);
        } else {
            loadingDialog = AndroidUtils.createLoadingDialog(this);
            loadingDialog.show();
            final String normalizedName = AndroidUtils.normalizeWhitespace(name);
            final UserInfo userInfo = new UserInfo(avatarName, normalizedName, phoneNumber);
            // The save is asynchronous: the lines after this call run before either callback. That
            // includes writing the raw, unnormalized name to the device user phone preference.
            UserDatabase.getInstance().setUserInfo(UserDatabase.getInstance().getCurrentUid(),
                    userInfo, new ResultCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean result) {
                    // A false result is treated the same as onFailure.
                    if (result) {
                        nameSaved = true;
                        // Update user info in preference store
                        PreferenceStore pref = PreferenceStore.getInstance(EnterNameActivity.this);
                        // Keeps the preference copy of UserInfo in line with the name and avatar
                        // just written to the database.
                        UserInfo info = pref.getUserInfo();
                        info.name = normalizedName;
                        info.avatar = avatarName;
                        pref.setUserInfo(info);
                        startActivity(new Intent(EnterNameActivity.this, MainActivity.class));
                        // Finishing runs onDestroy, which now sees nameSaved as true and keeps the
                        // stored preference.
                        finish();
                    } else {
                        onSaveFailed();
                    }
                }

                @Override
                public void onFailure() {
                    onSaveFailed();
                }
            });

            // Save the name in preferences
            PreferenceStore.getInstance(this).setDeviceUserPhone(name);
        }
    }

    /**
     * Leaves nameSaved false and the screen open, so the user can tap Next again.
     */
    private void onSaveFailed() {
        AndroidUtils.dismissDialog(loadingDialog);
        AndroidUtils.showToastRes(this, R.string.ar);
    }

    @OnClick({R.id.j5, R.id.i6})
    void onUserAvatarClicked() {
        Intent intent = new Intent(EnterNameActivity.this, ChooseAvatarActivity.class);
        // The current avatar name goes out in the same "avatar_name" extra that onActivityResult
        // reads back.
        intent.putExtra("avatar_name", avatarName);
        startActivityForResult(intent, 12324);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled chooser leaves avatarName and the image unchanged.
        if (resultCode == RESULT_OK) {
            avatarName = data.getStringExtra("avatar_name");
            updateAvatar();
        }
    }

    private void updateAvatar() {
        int drResId = AndroidUtils.getDrawableIdentifier(EnterNameActivity.this, avatarName);
        ivUserAvatar.setImageResource(drResId);
    }

    /**
     * A field initializer, so it exists before onCreate registers it. The null check covers a
     * callback that arrives after the view bindings are cleared.
     */
    KeyboardVisibilityEventListener keyboardListener = new KeyboardVisibilityEventListener() {
        @Override
        public void onVisibilityChanged(boolean visibility) {
            if (scrollView != null) {
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        }
    };
}
