/*
 * Shows an incoming SOS in a dialog-style screen: the sender's name and avatar, plus a street
 * address looked up from the coordinates in the intent. When "demo_sos" is set, it instead shows a
 * fixed name and the device's stored position, and it can be closed by tapping the root or
 * pressing back. For a real alert, back is ignored and loading the alert calls
 * SosNotifications.sendSosMessage for the sender. Accept opens directions from the device's stored
 * position to the sender's and then closes.
 */
package com.jaldalix.gpstracker.phonetracker.sos;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaldalix.gpstracker.phonetracker.R;
import com.jaldalix.gpstracker.phonetracker.base.BaseActivityDialog;

import unnamed.AddressLookupTask;
import unnamed.AndroidUtils;
import unnamed.AppPreferences;
import unnamed.DeviceIdProvider;
import unnamed.SosNotifications;

public class SOSActivity extends BaseActivityDialog {

    @BindView(R.id.re)
    TextView tvNameContact;

    @BindView(R.id.r7)
    TextView tvLocationContact;

    @BindView(R.id.sw)
    ImageView viewAvatar;

    @BindView(R.id.js)
    View layoutRoot;

    @BindView(R.id.ja)
    View layoutCardview;

    private String contactName;
    private String avatarName;

    /**
     * The coordinates stay as the extras' strings, so clickAccept can check them for emptiness and
     * join them without formatting.
     */
    private String longitude;
    private String latitude;

    private String contactId;


    private AddressLookupTask geocodeTask;
    /**
     * Set in setupContentView; it controls whether a root tap or back can close the screen.
     */
    private boolean isDemo;

    @Override
    protected Object getContentLayout() {
        return R.layout.ao;
    }

    @OnClick(R.id.js)
    void clickLayoutRoot() {
        // Outside demo mode, tapping the root does nothing.
        if (isDemo) {
            finish();
        }
    }

    @OnClick(R.id.q4)
    void clickAccept() {
        AppPreferences preferences = AppPreferences.getInstance(this);
        // Both coordinates must be non-empty. Each point is "latitude,longitude", e.g.
        // "10.5,20.1".
        if (!TextUtils.isEmpty(longitude) && !TextUtils.isEmpty(latitude)) {
            String from =preferences.getDevicePhoneLatitude() + "," + preferences.getDevicePhoneLongitude();
            String to = latitude + "," + longitude;
            DeviceIdProvider.openDirections(this, from, to);

        } else {
            // Without coordinates only a toast appears; the screen finishes in both branches.
            AndroidUtils.showToastRes(this, R.string.e9);
        }

        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupContentView();
    }

    @Override
    protected void onDestroy() {
        // Cancels any address lookup still pending when the screen goes away.
        if (geocodeTask != null) geocodeTask.cancel(true);

        super.onDestroy();
    }

    /**
     * Setup content view.
     */
    private void setupContentView() {
        // Any exception during setup is logged and the screen stays partly filled, for example
        // when the stored coordinates in demo mode do not parse.
        try {
            Intent intent = getIntent();
            // A null intent leaves every view in its layout default.
            if (intent == null) return;

            isDemo = intent.getBooleanExtra("demo_sos", false);
            if (isDemo) {
                // The root is made clickable so a tap reaches clickLayoutRoot.
                layoutRoot.setClickable(true);
                layoutRoot.requestFocus();

                showDemoContact();
            } else {
                loadContact(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadContact(Intent intent) {
        contactName = intent.getStringExtra("nm");
        avatarName = intent.getStringExtra("av");
        longitude = intent.getStringExtra("loi");
        latitude = intent.getStringExtra("lti");
        contactId = intent.getStringExtra("ui");

        // A missing name shows as "N/A", and a missing avatar falls back to "avatar_1".
        if (TextUtils.isEmpty(contactName)) contactName = "N/A";

        if (TextUtils.isEmpty(avatarName))
            avatarName = "avatar_1";

        tvNameContact.setText(Html.fromHtml(getString(R.string.m2, contactName)));

        try {
            // parseDouble throws on a null or non-numeric extra, and the catch shows "N/A" in
            // place of an address.
            lookupAddress(Double.parseDouble(latitude), Double.parseDouble(longitude));
        } catch (Exception e) {
            tvLocationContact.setText("N/A");
            e.printStackTrace();
        }

        // getIdentifier returns 0 when there is no drawable with that name.
        viewAvatar.setImageResource(getResources().getIdentifier(avatarName, "drawable", getPackageName()));
        // Called once the views are filled, whether or not the address lookup started.
        SosNotifications.sendSosMessage(this, contactId);
    }

    private void showDemoContact() {
        AppPreferences preferences = AppPreferences.getInstance(this);

        String demoName = getResources().getString(R.string.lo);

        tvNameContact.setText(Html.fromHtml(getString(R.string.m2, demoName)));
        lookupAddress(Double.parseDouble(preferences.getDevicePhoneLatitude()), Double.parseDouble(preferences.getDevicePhoneLongitude()));
        viewAvatar.setImageResource(getResources().getIdentifier("avatar_1", "drawable", getPackageName()));
    }

    private void lookupAddress(double latitude, double longitude) {
        // Any earlier lookup is cancelled, so only the newest one updates the label.
        if (geocodeTask != null) geocodeTask.cancel(true);

        geocodeTask = new AddressLookupTask(this);
        geocodeTask.setCallback(address -> {
            String fullAddress;
            // Without a house number the address joins street, area, city and country with ", ";
            // with one, the number comes first.
            if (TextUtils.isEmpty(address.get("number"))) {
                fullAddress = address.get("street") + ", " + address.get("area") + ", " + address.get("city") + ", " + address.get("country");
            } else {
                fullAddress = address.get("number") + ", " + address.get("street") + ", " + address.get("area") + ", " + address.get("city") + ", " + address.get("country");
            }
            tvLocationContact.setText(Html.fromHtml(getString(R.string.m1, fullAddress)));
        });
        geocodeTask.execute(latitude, longitude);
    }


    @Override
    public void onBackPressed() {
        // For a real alert, back is ignored; only demo mode can close the screen this way.
        if (!isDemo) return;

        super.onBackPressed();
    }
}
