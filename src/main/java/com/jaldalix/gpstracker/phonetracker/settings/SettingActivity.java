/*
 * Builds the settings screen. Two switches mirror boolean preferences and write every change
 * straight back. Three buttons add a home-screen shortcut, open the trusted-contact settings, or
 * ask to log out. Logging out unsubscribes each stored topic from Firebase Messaging, clears the
 * stored ids, signs out of Firebase Auth and starts LoginActivity in a new, cleared task. The
 * logout dialog is built on first use and reused after that, and onDestroy dismisses it if it is
 * still showing.
 */
package com.jaldalix.gpstracker.phonetracker.settings;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaldalix.gpstracker.phonetracker.R;
import com.jaldalix.gpstracker.phonetracker.authentication.LoginActivity;
import com.jaldalix.gpstracker.phonetracker.base.BaseActivity;
import com.jaldalix.gpstracker.phonetracker.sos.TrustedContactSettingActivity;
import com.jaldalix.gpstracker.phonetracker.view.CustomTextView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.messaging.FirebaseMessaging;

import unnamed.AppLinks;
import unnamed.PreferenceStore;
import unnamed.TopicStore;
import unnamed.TwoButtonDialog;

public class SettingActivity extends BaseActivity {

    @BindView(R.id.sg)
    CustomTextView tvToolbarTitle;

    @BindView(R.id.pn)
    Toolbar toolbar;

    @BindView(R.id.ov)
    SwitchCompat swHistory;

    @BindView(R.id.ow)
    SwitchCompat swLocationShare;

    private PreferenceStore preferences;
    /**
     * Stays null until the logout button is first pressed, so each later use has to check it or be
     * reached only after showLogoutDialog.
     */
    private TwoButtonDialog logoutDialog;

    @Override
    protected Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.al;
    }


    @OnClick(R.id.jy)
    void clickCreateShortcut() {
        // requireLogin comes from BaseActivity; when it returns false, no shortcut is created.
        if (!requireLogin()) return;
        AppLinks.createShortcut(this, "send-sos");
    }


    @OnClick(R.id.k4)
    void trustedContactButtonClicked() {
        startActivity(new Intent(this, TrustedContactSettingActivity.class));
    }

    @OnClick(R.id.jm)
    void clickLogoutView() {
        showLogoutDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        preferences = PreferenceStore.getInstance(this);
        tvToolbarTitle.setText(getString(R.string.l4));
        // When a key is absent, the history switch starts off and the location-sharing switch
        // starts on.
        swHistory.setChecked(preferences.getBoolean("key_show_dialog_ask_history", false));
        swLocationShare.setChecked(preferences.getBoolean("share_location", true));
        // The listeners are attached after setChecked, so loading the stored state does not write
        // it back to preferences.
        swHistory.setOnCheckedChangeListener((buttonView, isChecked) -> {
            preferences.putBoolean("key_show_dialog_ask_history", isChecked);
        });
        swLocationShare.setOnCheckedChangeListener((buttonView, isChecked) -> {
            preferences.putBoolean("share_location", isChecked);
        });
    }

    @Override
    protected void onDestroy() {
        dismissLoginDialog();
        // The dialog is only dismissed if it was created and is visible; a dialog that was never
        // opened is skipped.
        if (logoutDialog != null && logoutDialog.isShowing()) {
            logoutDialog.dismissDialog();
        }
        super.onDestroy();
    }

    private void logout() {
        // Runs before signOut, so the topic ids are read and cleared while the session is still
        // active.
        unsubscribeFromTopics();
        FirebaseAuth.getInstance().signOut();
        // CLEAR_TASK together with NEW_TASK drops the existing back stack, so pressing back on the
        // login screen cannot return to settings.
        Intent intent = new Intent(this, LoginActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void unsubscribeFromTopics() {
        // unsubscribe all topics when logout
        TopicStore topicStore = TopicStore.getInstance(this);
        for (String item : topicStore.getTopicIds()) {
            // Each stored id is prefixed before unsubscribing, e.g. id "abc" becomes topic
            // "user_abc".
            FirebaseMessaging.getInstance().unsubscribeFromTopic("user_" + item);
        }
        // Clearing after the loop leaves no ids behind for the next signed-in user.
        topicStore.clearTopicIds();
    }

    private void showLogoutDialog() {
        // Later presses show the same instance with its listener already set.
        if (logoutDialog != null) {
            logoutDialog.showDialog(false, false);
            return;
        }
        logoutDialog = new TwoButtonDialog(this)
                .setTitle(getResources().getString(R.string.db))
                .setCancelable(false)
                .setShowSecondButton(true)
                .setNegativeText(getString(R.string.ax))
                .setPositiveText(getString(R.string.aw))
                .setListener(new TwoButtonDialog.ButtonListener() {
                    // Here the negative button logs out and the positive button only closes the
                    // dialog.
                    @Override
                    public void onNegativeClick() {
                        // logout starts LoginActivity before the dialog is dismissed.
                        logout();
                        logoutDialog.dismissDialog();
                    }

                    @Override
                    public void onPositiveClick() {
                        logoutDialog.dismissDialog();
                    }
                });
        logoutDialog.showDialog(false, false);
    }
}
