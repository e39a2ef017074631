package com.jaldalix.gpstracker.phonetracker.boarding;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.jaldalix.gpstracker.phonetracker.R;
import com.jaldalix.gpstracker.phonetracker.others.OptionLoginActivity;

import unnamed.AppPreferences;
import unnamed.PreferenceStore;

/**
 * Shown once, after the policy is accepted on the first open. Starting ends the first open and
 * moves on to the sign-in options.
 */
public class OnBoardingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding);
        findViewById(R.id.onboarding_start).setOnClickListener(v -> start());
    }

    private void start() {
        AppPreferences.getInstance(this).markFirstOpenDone();
        // The sign-in options are offered once, as SplashActivity does.
        PreferenceStore.getInstance(this).putBoolean("accept_experience", true);
        startActivity(new Intent(this, OptionLoginActivity.class));
        finish();
    }
}
