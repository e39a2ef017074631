/*
 * Lists the current user's SOS contacts with a switch for each one, and falls back to an empty
 * state when there are none. setupViews starts the refresh spinner and loadContacts, which fetches
 * the SOS friends, turns them into UserInfo contacts through collectSosInfo, and then hands them
 * to showContacts to build the adapter. When a switch changes, updateContactSos writes the new
 * value. Only after a successful write does it send a contact-changed event and a push to that
 * contact. Events on the EventBus for a changed SOS contact or a DELETE action trigger a reload,
 * so the screen registers on the bus in onCreate and unregisters in onDestroy.
 */
package com.jaldalix.gpstracker.phonetracker.sos;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.jaldalix.gpstracker.phonetracker.R;
import com.jaldalix.gpstracker.phonetracker.base.BaseActivity;
import com.jaldalix.gpstracker.phonetracker.sos.adapter.TrustedContactAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

import unnamed.AppPreferences;
import unnamed.GroupEventType;
import unnamed.PushType;
import unnamed.GroupEvent;
import unnamed.UserDatabase;
import unnamed.ResultCallback;
import unnamed.SharedMember;
import unnamed.UserInfo;
import unnamed.ContactChangeAction;
import unnamed.SosNotifications;
import unnamed.AndroidUtils;

public class TrustedContactSettingActivity extends BaseActivity {

    @BindView(R.id.pn)
    Toolbar toolbar;
    @BindView(R.id.kl)
    RecyclerView lvContact;
    @BindView(R.id.sg)
    TextView tvToolbarTitle;
    @BindView(R.id.jr)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.jd)
    View layoutEmpty;
    @BindView(R.id.q6)
    View tvAddFriend;
    @BindView(R.id.qm)
    TextView tvEmptyDesc;
    @BindView(R.id.s8)
    TextView tvTitle;
    /**
     * Holds the latest non-empty result of getSosFriends; the adapter receives it together with
     * the contacts list.
     */
    private List<SharedMember> friends;
    /**
     * Holds the last contacts list that was shown; it lets showContacts skip rebuilding the
     * adapter, and setting it to null forces the next load to rebuild.
     */
    private List<UserInfo> contacts;

    @Override
    protected Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.ap;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws if the same subscriber registers twice, so registration is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        setupViews();
    }

    private void setupViews() {
        tvToolbarTitle.setText(R.string.le);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        lvContact.setLayoutManager(layoutManager);
        // Pulling to refresh runs loadContacts again; the spinner turned on below for the first
        // load is turned off in showEmptyState or showContacts.
        swipeRefreshLayout.setOnRefreshListener(this::loadContacts);
        swipeRefreshLayout.setRefreshing(true);
        loadContacts();
    }

    private void loadContacts() {
        UserDatabase userDatabase = UserDatabase.getInstance();
        // Both a null or empty result and a failure lead to the empty state; otherwise the friends
        // are stored before their contact details are collected.
        userDatabase.getSosFriends(userDatabase.getCurrentUid(), new ResultCallback<List<SharedMember>>() {
            @Override
            public void onSuccess(List<SharedMember> result) {
                if (result == null || result.isEmpty()) {
                    showEmptyState();
                } else {
                    friends = result;
                    // Only the collected contact list is used; the members list passed to the
                    // callback is ignored.
                    SosNotifications.collectSosInfo(TrustedContactSettingActivity.this, result, false,
                        (list, members) -> showContacts(list));
                }
            }

            @Override
            public void onFailure() {
                showEmptyState();
            }
        });
    }

    private void showEmptyState() {
        // The empty state hides the list, the title and the add-friend entry, and sets the empty
        // description. The shown contacts are forgotten, so the next load shows the list again.
        contacts = null;
        swipeRefreshLayout.setRefreshing(false);
        layoutEmpty.setVisibility(View.VISIBLE);
        tvAddFriend.setVisibility(View.GONE);
        lvContact.setVisibility(View.GONE);
        tvTitle.setVisibility(View.GONE);
        tvEmptyDesc.setText(R.string.ld);
    }

    private void showContactList() {
        tvTitle.setVisibility(View.VISIBLE);
        lvContact.setVisibility(View.VISIBLE);
        layoutEmpty.setVisibility(View.GONE);
    }

    /**
     * Every GroupEvent is logged, but only SOS_CONTACT_CHANGED reloads the list.
     */
    @Subscribe
    public void onUserEvent(GroupEvent event) {
        Log.i("devtag", "onUserEvent: "+event);
        if (event.getType().equals(GroupEventType.SOS_CONTACT_CHANGED)) {
            loadContacts();
        }
    }

    private void showContacts(List<UserInfo> contacts) {
        swipeRefreshLayout.setRefreshing(false);
        // A friend list can still collect to no contacts, which also leads to the empty state.
        if (contacts == null || contacts.isEmpty()) {
            showEmptyState();
            return;
        }
        // Skip rebuilding the adapter when the contact list has not changed
        if (this.contacts != null && this.contacts.equals(contacts)) {
            return;
        }
        this.contacts = contacts;
        showContactList();
        TrustedContactAdapter adapter = new TrustedContactAdapter(this, friends, contacts, new TrustedContactAdapter.OnTrustedContactActionListener() {
            @Override
            public void onContactLongClick(UserInfo contact) {
                // A long press opens a delete dialog; a DELETE ContactChangeAction posted on the
                // bus then reloads the list through onEvent.
                DialogDeleteTrustedContact dialogDeleteTrustedContact = new DialogDeleteTrustedContact(TrustedContactSettingActivity.this, contact);
                dialogDeleteTrustedContact.showDialog(true, false);
            }

            @Override
            public void onSosChanged(UserInfo contact, boolean newValue) {
                if (contact == null) {
                    return;
                }
                // The push to the contact goes out only once the database write succeeds.
                updateContactSos(contact, newValue);
            }
        });
        lvContact.setAdapter(adapter);
    }

    private void updateContactSos(UserInfo contact, boolean value) {
        // The write sets the SOS flag for the pair made of the current user and contact.uid.
        UserDatabase.getInstance().setSos(UserDatabase.getInstance().getCurrentUid(), contact.uid, value, new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                // A failed write also reports here, with false, before onFailure.
                if (!result) return;
                // Tells the contact's side that the SOS contact changed, along with the current
                // user's id and this device's phone.
                SosNotifications.sendContactChangedEvent(contact.uid,
                    UserDatabase.getInstance().getCurrentUid(),
                    AppPreferences.getInstance(TrustedContactSettingActivity.this).getDevicePhone());
                reportContactChange(contact, value);
            }

            @Override
            public void onFailure() {
                // Reloads so the switch shows the stored state again.
                AndroidUtils.showToastRes(TrustedContactSettingActivity.this, R.string.ar);
                // Clearing contacts makes the reload rebuild the adapter even when the data is the
                // same, so each switch goes back to its stored value.
                contacts = null;
                loadContacts();
            }
        });
    }

    /**
     * Null events are ignored, and any action other than DELETE is ignored too.
     */
    @Subscribe
    public void onEvent(ContactChangeAction event) {
        if (event == null) {
            return;
        }
        if (ContactChangeAction.DELETE.equals(event)) {
            loadContacts();
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate, so a destroyed screen no longer receives
        // events.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void reportContactChange(UserInfo contact, boolean value) {
        if (contact == null) {
            return;
        }

        UserDatabase userDatabase = UserDatabase.getInstance();
        // The push carries the push type, the sender's uid, the sender's phone and the new SOS
        // value. If a put fails, the stack trace is printed and the push is still sent with the
        // keys added before the failure.
        JSONObject data = new JSONObject();
        try {
            data.put("rp", PushType.SOS_REQUEST);
            data.put("ui", userDatabase.getCurrentUid());
            data.put("nm", AppPreferences.getInstance(this).getDeviceUserPhone());
            data.put("usos", value);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The push goes to the contact whose switch was changed.
        AndroidUtils.sendFcm(contact.uid, data);
    }
}
