/*
 * Handles the SOS shortcut as a screen with no toolbar that only routes and then finishes. Until
 * the policy is accepted it sends the user to SplashActivity. Once accepted, it fetches the SOS
 * info, using the cache if present. It opens SosCountdownActivity with CALL_FROM_MAIN when the
 * list has entries, and SOSSettingActivity when the list is empty.
 */
package com.jaldalix.gpstracker.phonetracker.shortcut;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.calrevel.splashad.SplashAdUtils;
import com.jaldalix.gpstracker.phonetracker.R;
import com.jaldalix.gpstracker.phonetracker.base.BaseActivity;
import com.jaldalix.gpstracker.phonetracker.others.SplashActivity;
import com.jaldalix.gpstracker.phonetracker.sos.SOSSettingActivity;
import com.jaldalix.gpstracker.phonetracker.sos.SosCountdownActivity;

import unnamed.SosNotifications;

public class ShortcutSOSActivity extends BaseActivity {
    @Override
    protected int getLayoutResId() {
        return R.layout.an;
    }

    @Override
    protected Toolbar getToolbar() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SplashAdUtils splashAdUtils = SplashAdUtils.getInstance(this);
        if (!splashAdUtils.isPolicyAccepted()) {
            startActivity(new Intent(this, SplashActivity.class));
            // Returning here keeps the SOS fetch from running before the policy is accepted.
            finish();
            return;
        }
        SosNotifications.fetchSosInfo(this, SosNotifications.FetchMode.GET_CACHE_IF_EXISTS, (list, sosFriends) -> {
            Intent intent = new Intent(this, SosCountdownActivity.class);
            intent.putExtra("CALL_FROM_MAIN", true);
            // The countdown intent is built in every case but started only when the list is
            // non-empty; an empty list leads to the setup screen.
            startActivity(list.isEmpty() ? new Intent(this, SOSSettingActivity.class) : intent);
            finish();
        });
    }
}
