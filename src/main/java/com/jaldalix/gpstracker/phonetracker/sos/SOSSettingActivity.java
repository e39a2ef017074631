/*
 * Shows the user's SOS contacts in three fixed slots. Each contact is marked accepted or pending
 * by matching its uid against the SharedMember list that arrives with the contacts. Contacts come
 * from the "sos_data" extra when it holds any, otherwise from SosNotifications.fetchSosInfo, and
 * every change is redrawn through showContacts. Sending runs from the SOS button through
 * SosCountdownActivity to sendSos on RESULT_OK, or straight from showContacts when the countdown
 * opened this screen. sendSos pushes to accepted contacts only, then asks SosSmsPermissionHelper
 * for SMS permission, whose result comes back through onRequestPermissionsResult.
 */
package com.jaldalix.gpstracker.phonetracker.sos;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.telephony.PhoneNumberUtils;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.jaldalix.gpstracker.phonetracker.R;
import com.jaldalix.gpstracker.phonetracker.base.BaseActivity;
import com.jaldalix.gpstracker.phonetracker.view.AvatarView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import pl.bclogic.pulsator4droid.library.PulsatorLayout;
import unnamed.AndroidUtils;
import unnamed.AppPreferences;
import unnamed.ConfirmCardView;
import unnamed.HomeAction;
import unnamed.PushType;
import unnamed.ResultCallback;
import unnamed.SharedMember;
import unnamed.SosInfoCache;
import unnamed.SosNotifications;
import unnamed.SosSmsPermissionHelper;
import unnamed.UserDatabase;
import unnamed.UserInfo;

/**
 * The SOS screen: up to three SOS contacts, the SOS button and a demo ("try it"). A contact is
 * added as a pending request and gets the SOS once it has accepted. Opened by the countdown, the
 * screen sends the SOS as soon as the contacts are known.
 */
public class SOSSettingActivity extends BaseActivity {

    /**
     * onActivityResult tells the friend picker from the countdown by these two codes.
     */
    private static final int REQUEST_FRIEND = 1;
    private static final int REQUEST_COUNTDOWN = 2;

    @BindView(R.id.pn)
    Toolbar toolbar;
    @BindView(R.id.iv_friend1)
    AvatarView ivFriend1;
    @BindView(R.id.iv_friend2)
    AvatarView ivFriend2;
    @BindView(R.id.iv_friend3)
    AvatarView ivFriend3;
    @BindView(R.id.tv_name_friend1)
    TextView tvNameFriend1;
    @BindView(R.id.tv_name_friend2)
    TextView tvNameFriend2;
    @BindView(R.id.tv_name_friend3)
    TextView tvNameFriend3;
    @BindView(R.id.tv_key_friend1)
    TextView tvKeyFriend1;
    @BindView(R.id.tv_key_friend2)
    TextView tvKeyFriend2;
    @BindView(R.id.tv_key_friend3)
    TextView tvKeyFriend3;
    @BindView(R.id.t1)
    View viewCenter;
    @BindView(R.id.iv_remove1)
    ImageView ivRemove1;
    @BindView(R.id.iv_remove2)
    ImageView ivRemove2;
    @BindView(R.id.iv_remove3)
    ImageView ivRemove3;
    @BindView(R.id.j8)
    View layoutAnim;
    @BindView(R.id.tj)
    PulsatorLayout viewRipple;
    @BindView(R.id.iu)
    AvatarView ivPhoneFound1;
    @BindView(R.id.iv)
    AvatarView ivPhoneFound2;
    @BindView(R.id.iw)
    AvatarView ivPhoneFound3;
    @BindView(R.id.s6)
    TextView tvStatus;
    @BindView(R.id.sj)
    TextView tvTryIt;
    @BindView(R.id.sg)
    TextView tvToolbarTitle;
    @BindView(R.id.j2)
    View ivSendSos;
    @BindView(R.id.s8)
    View tvTitle;
    @BindView(R.id.rw)
    TextView tvSendSos;
    @BindView(R.id.jn)
    ViewGroup layoutMain;

    /**
     * contacts fills the slots and members carries each uid's accept flag. showContacts replaces
     * both together.
     */
    private final List<UserInfo> contacts = new ArrayList<>();
    private final List<SharedMember> members = new ArrayList<>();
    /**
     * Set when the countdown opened this screen: the SOS goes out once the contacts are shown.
     */
    private boolean sendWhenLoaded;

    @Override
    protected Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.at;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tvToolbarTitle.setText(R.string.sos_setting_title);
        // The remove icons and the avatar clicks both go through clickSlot, so both act the same
        // for a given slot.
        ImageView[] removes = {ivRemove1, ivRemove2, ivRemove3};
        for (int i = 0; i < removes.length; i++) {
            final int slot = i;
            removes[i].setOnClickListener(v -> clickSlot(slot));
        }

        // The countdown forwards "sos_data" even when it is null (from the shortcut), so the key
        // alone tells that the countdown has run.
        sendWhenLoaded = getIntent().hasExtra("sos_data");
        SosInfoCache data = (SosInfoCache) getIntent().getSerializableExtra("sos_data");
        // Cached data with no contacts falls back to a fetch.
        if (data != null && !data.getContacts().isEmpty()) {
            showContacts(data.getContacts(), data.getFriends());
        } else {
            loadContacts();
        }

        AppPreferences preferences = AppPreferences.getInstance(this);
        // The instruction is skipped when the countdown opened the screen. It is marked as shown
        // before it starts, so it does not open again on the next visit.
        if (!sendWhenLoaded && preferences.shouldShowSosInstruction()) {
            preferences.markSosInstructionShown();
            startActivity(new Intent(this, SosInstructionActivity.class));
        }
    }

    @Override
    protected void onDestroy() {
        // Stopped on destroy whether or not sendSos started it.
        if (viewRipple != null) viewRipple.stop();
        super.onDestroy();
    }

    private void loadContacts() {
        // The fetched contacts and their SharedMember entries arrive in showContacts.
        SosNotifications.fetchSosInfo(this, SosNotifications.FetchMode.NEW_DATA, this::showContacts);
    }

    private void showContacts(List<UserInfo> sosInfo, List<SharedMember> sosFriends) {
        contacts.clear();
        contacts.addAll(sosInfo);
        members.clear();
        members.addAll(sosFriends);

        AvatarView[] avatars = {ivFriend1, ivFriend2, ivFriend3};
        TextView[] names = {tvNameFriend1, tvNameFriend2, tvNameFriend3};
        TextView[] keys = {tvKeyFriend1, tvKeyFriend2, tvKeyFriend3};
        ImageView[] removes = {ivRemove1, ivRemove2, ivRemove3};
        // Only the first three contacts get slots. An empty slot shows the empty drawable, the
        // placeholder name, no status and no remove icon. Example: two contacts fill slots 0 and 1
        // and leave slot 2 empty.
        for (int i = 0; i < avatars.length; i++) {
            boolean filled = i < contacts.size();
            UserInfo contact = filled ? contacts.get(i) : null;
            avatars[i].setImageResource(filled ? avatarOf(contact) : R.drawable.sos_slot_empty);
            names[i].setText(filled ? contact.name : getString(R.string.sos_slot_empty));
            keys[i].setText(!filled ? "" : getString(isAccepted(contact) ? R.string.sos_accepted : R.string.sos_pending));
            removes[i].setVisibility(filled ? View.VISIBLE : View.GONE);
        }

        // The flag is cleared before sending, so a later redraw, such as after a removal, does not
        // send the SOS again.
        if (sendWhenLoaded) {
            sendWhenLoaded = false;
            sendSos();
        }
    }

    /**
     * avatar holds a drawable resource name. An empty name, or one with no matching drawable
     * (identifier 0), falls back to the empty-slot image.
     */
    private int avatarOf(UserInfo contact) {
        int resId = TextUtils.isEmpty(contact.avatar) ? 0 : AndroidUtils.getDrawableIdentifier(this, contact.avatar);
        return resId != 0 ? resId : R.drawable.sos_slot_empty;
    }

    private boolean isAccepted(UserInfo contact) {
        // The first member whose uid matches decides, and members with a null uid are skipped. A
        // contact with no entry counts as pending.
        for (SharedMember member : members) {
            if (member.uid != null && member.uid.equals(contact.uid)) return member.acceptSos;
        }
        return false;
    }

    /**
     * Keeps the order of contacts, so sendSos shows the first three accepted ones in the found
     * avatars.
     */
    private List<UserInfo> acceptedContacts() {
        List<UserInfo> accepted = new ArrayList<>();
        for (UserInfo contact : contacts) {
            if (isAccepted(contact)) accepted.add(contact);
        }
        return accepted;
    }

    @OnClick(R.id.iv_friend1)
    void clickFriend1() {
        clickSlot(0);
    }

    @OnClick(R.id.iv_friend2)
    void clickFriend2() {
        clickSlot(1);
    }

    @OnClick(R.id.iv_friend3)
    void clickFriend3() {
        clickSlot(2);
    }

    /**
     * An empty slot opens the friend picker; a filled one asks to remove that contact.
     */
    private void clickSlot(int slot) {
        // Any empty slot opens the picker, but the picked friend is appended to contacts and lands
        // in the first free slot. Example: with one contact, tapping slot 2 puts the friend in
        // slot 1.
        if (slot >= contacts.size()) {
            Intent intent = new Intent(this, SOSFriendListActivity.class);
            // Copies of both lists go to the picker as "sos_data".
            intent.putExtra("sos_data", new SosInfoCache(new ArrayList<>(contacts), new ArrayList<>(members)));
            startActivityForResult(intent, REQUEST_FRIEND);
            return;
        }
        UserInfo contact = contacts.get(slot);
        showConfirm(getString(R.string.sos_remove_contact, contact.name), () -> removeContact(contact));
    }

    /**
     * Clears my sos.<contact> and the contact's sos_friends.<me>, tells the contact, and has the
     * home screen reload its SOS lists.
     */
    private void removeContact(UserInfo contact) {
        UserDatabase userDatabase = UserDatabase.getInstance();
        String myUid = userDatabase.getCurrentUid();
        userDatabase.clearSos(myUid, contact.uid, new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean removed) {
                // False means nothing was cleared, and the screen stays as it was with no message.
                if (!removed) return;
                SosNotifications.sendContactChangedEvent(myUid, contact.uid,
                        AppPreferences.getInstance(SOSSettingActivity.this).getDevicePhone());
                // The friends kept in AppPreferences are cleared here, as they are after adding a
                // friend in onActivityResult.
                AppPreferences.getInstance(SOSSettingActivity.this).clearFriends();
                EventBus.getDefault().post(HomeAction.DELETE_SOS);
                // The contacts are fetched again rather than edited locally.
                loadContacts();
            }

            @Override
            public void onFailure() {
                AndroidUtils.showToastRes(SOSSettingActivity.this, R.string.ar);
            }
        });
    }

    /**
     * Asks the picked friend to accept (RequestSosActivity on their side); the friend stays
     * pending until then.
     */
    private void sendSosRequest(UserInfo friend) {
        // The request carries the user's own uid, name and avatar from AppPreferences and is
        // addressed to the friend's uid.
        UserInfo me = AppPreferences.getInstance(this).getUserInfo();
        JSONObject json = new JSONObject();
        try {
            json.put("rp", PushType.SOS_REQUEST);
            json.put("ui", UserDatabase.getInstance().getCurrentUid());
            json.put("nm", me.name);
            json.put("av", me.avatar);
        } catch (Exception e) {
            // A JSON error is only logged, and the request is still pushed.
            e.printStackTrace();
        }
        AndroidUtils.sendFcm(friend.uid, json);
    }

    @OnClick(R.id.sj)
    void clickTryIt() {
        Intent intent = new Intent(this, SOSActivity.class);
        intent.putExtra("demo_sos", true);
        startActivity(intent);
    }

    /**
     * The button shows pressed while held; lifting it starts the countdown.
     */
    @OnTouch(R.id.j2)
    boolean clickSendSOS(View view, MotionEvent event) {
        // getActionMasked drops the pointer index bits. Events from a second finger match no case
        // and change nothing.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                view.setPressed(true);
                break;
            case MotionEvent.ACTION_UP:
                view.setPressed(false);
                // Only accepted contacts count, so with every contact pending the countdown never
                // starts.
                if (acceptedContacts().isEmpty()) {
                    AndroidUtils.showToastRes(this, R.string.sos_no_contact);
                } else {
                    startActivityForResult(new Intent(this, SosCountdownActivity.class), REQUEST_COUNTDOWN);
                }
                break;
            // A cancelled gesture only clears the pressed look and starts no countdown.
            case MotionEvent.ACTION_CANCEL:
                view.setPressed(false);
                break;
        }
        // Returning true consumes ACTION_DOWN; otherwise the view would not receive the later UP
        // or CANCEL.
        return true;
    }

    /**
     * Pushes the SOS to every accepted contact, shows who it went to, then texts them when SMS is
     * allowed.
     */
    private void sendSos() {
        List<UserInfo> accepted = acceptedContacts();
        // With no accepted contacts the status line says so, and nothing is pushed or texted.
        if (accepted.isEmpty()) {
            tvStatus.setText(R.string.sos_no_contact);
            return;
        }
        AvatarView[] found = {ivPhoneFound1, ivPhoneFound2, ivPhoneFound3};
        // At most three avatars are shown, but every accepted contact gets the push, even beyond
        // three. Example: with two accepted contacts, found1 and found2 are shown and found3 is
        // gone.
        for (int i = 0; i < found.length; i++) {
            found[i].setVisibility(i < accepted.size() ? View.VISIBLE : View.GONE);
            if (i < accepted.size()) found[i].setImageResource(avatarOf(accepted.get(i)));
        }
        for (UserInfo contact : accepted) {
            SosNotifications.sendSosMessage(this, contact.uid);
        }
        layoutAnim.setVisibility(View.VISIBLE);
        viewRipple.start();
        tvStatus.setText(getString(R.string.sos_sent, accepted.size()));
        // Permission is asked only after the pushes have gone out, so refusing SMS leaves the
        // pushes in place.
        SosSmsPermissionHelper.requestSmsPermission(this);
    }

    /**
     * Runs once SEND_SMS is granted: texts the SOS with this device's location to each accepted
     * contact that has a phone number.
     */
    public void sendSosSms() {
        AppPreferences preferences = AppPreferences.getInstance(this);
        String name = preferences.getUserInfo().name;
        // A missing name becomes an empty string. The location and deep link are the values stored
        // in AppPreferences.
        String text = getString(R.string.sos_sms_text, TextUtils.isEmpty(name) ? "" : name,
                preferences.getDevicePhoneLatitude(), preferences.getDevicePhoneLongitude(), preferences.getSosDeepLink());
        for (UserInfo contact : acceptedContacts()) {
            // Empty numbers, and numbers that isGlobalPhoneNumber rejects, are skipped rather than
            // tried.
            if (TextUtils.isEmpty(contact.phone) || !PhoneNumberUtils.isGlobalPhoneNumber(contact.phone)) continue;
            // Each send has its own try, so a failure for one contact does not stop the texts to
            // the others.
            try {
                SmsManager sms = SmsManager.getDefault();
                // divideMessage splits a long text into SMS-sized parts sent as one multipart
                // message. The null intents mean no sent or delivered callbacks.
                sms.sendMultipartTextMessage(contact.phone, null, sms.divideMessage(text), null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * SMS was refused for good: offers the app settings, where it can still be allowed.
     */
    public void showSettingsPromptDialog() {
        showConfirm(getString(R.string.sos_sms_settings), () -> startActivity(new Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null))));
    }

    /**
     * Both buttons dismiss the card. Confirm dismisses first, then runs the action, which may open
     * another screen or dialog.
     */
    private void showConfirm(String title, Runnable onConfirm) {
        ConfirmCardView dialog = new ConfirmCardView(this);
        dialog.setTitle(title)
                .setClosable(true)
                .setShowSecondButton(true)
                .setConfirmText(getString(R.string.dr))
                .setActionText(getString(R.string.dq))
                .setTextColor(ContextCompat.getColor(this, R.color.a7))
                .setListener(new ConfirmCardView.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        dialog.dismissDialog();
                        onConfirm.run();
                    }

                    @Override
                    public void onCancel() {
                        dialog.dismissDialog();
                    }
                });
        dialog.showDialog(true, false);
    }

    /**
     * SMS was refused this time: the SOS went out by push only.
     */
    public void onSmsPermissionDenied() {
        AndroidUtils.showToastRes(this, R.string.sos_sms_denied);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every permission result is handed on with its request code, and the helper decides
        // whether it answers the SMS request.
        SosSmsPermissionHelper.onSmsPermissionResult(this, requestCode, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, including a cancelled countdown or picker, is ignored.
        if (resultCode != RESULT_OK) return;
        if (requestCode == REQUEST_COUNTDOWN) {
            sendSos();
        } else if (requestCode == REQUEST_FRIEND && data != null) {
            // The picker returns the chosen friend as "user_info"; without it nothing changes.
            UserInfo friend = (UserInfo) data.getSerializableExtra("user_info");
            if (friend == null) return;
            sendSosRequest(friend);
            AppPreferences.getInstance(this).clearFriends();
            // New lists are built because showContacts clears contacts and members before copying
            // from its arguments, so passing the fields themselves would empty them. The friend is
            // shown as pending (acceptSos false) at once, without a fetch.
            List<UserInfo> newContacts = new ArrayList<>(contacts);
            newContacts.add(friend);
            List<SharedMember> newMembers = new ArrayList<>(members);
            newMembers.add(new SharedMember(friend.uid, false));
            showContacts(newContacts, newMembers);
        }
    }
}
