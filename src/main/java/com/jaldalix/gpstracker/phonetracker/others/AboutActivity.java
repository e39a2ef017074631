/*
 * Configures an about screen from ConsentAboutActivity so that its update, rate and feedback
 * buttons all show, and throttles the update and feedback actions using two per-instance
 * timestamps. Both the update and rate actions end at the store page through AppLinks.
 */
package com.jaldalix.gpstracker.phonetracker.others;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.jaldalix.gpstracker.phonetracker.R;

import net.valvinex.common.internal.consent.ConsentAboutActivity;

import unnamed.AppLinks;
import unnamed.NetworkUtils;
import unnamed.TimeUtils;

public class AboutActivity extends ConsentAboutActivity{
    // Last update check time
    private long lastUpdateCheckTime = 0;
    // Last feedback send time
    private long lastFeedbackTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean isCheckUpdateHidden() {
        return false;
    }

    @Override
    public boolean isRateHidden() {
        return false;
    }

    @Override
    public boolean isFeedbackHidden() {
        return false;
    }

    @Override
    public int getBackIconRes() {
        return R.drawable.k2;
    }

    @Override
    public void onCheckUpdateClicked(View v) {
        checkUpdates();
    }

    @Override
    public void onRateClicked(View v) {
        AppLinks.openStorePage(this);
    }

    @Override
    public void onFeedbackClicked(View v) {
        // The click is dropped while TimeUtils.isRecent reports the previous send time as recent;
        // the time is stamped before sending, so a quick second tap is ignored.
        if (TimeUtils.isRecent(lastFeedbackTime)) {
            return;
        }
        lastFeedbackTime = System.currentTimeMillis();
        AppLinks.sendFeedback(this);
    }

    private void checkUpdates() {
        if (TimeUtils.isRecent(lastUpdateCheckTime)) {
            return;
        }
        // The time is stamped before the network test, so a tap made offline still starts the
        // throttle: tapping offline and again at once gives one toast and then nothing.
        lastUpdateCheckTime = System.currentTimeMillis();

        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, R.string.am, Toast.LENGTH_SHORT).show();
            return;
        }
        AppLinks.openStorePage(this);
    }
}
