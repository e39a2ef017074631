package com.jaldalix.gpstracker.phonetracker.others;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;
import com.jaldalix.gpstracker.phonetracker.R;
import com.jaldalix.gpstracker.phonetracker.boarding.OnBoardingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private PreferenceStore prefs;

    @Before
    public void setUp() {
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication());
        FirebaseAuth.getInstance().signOut();
        prefs = PreferenceStore.getInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        FirebaseAuth.getInstance().signOut();
    }

    private Intent nextOf(SplashActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void aFirstLaunchShowsThePolicyAndAcceptingItOpensOnboarding() {
        prefs.putBoolean("first_open", true);
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();

        TextView policy = activity.findViewById(R.id.rp);
        assertTrue(policy.getText().length() > 0);
        View accept = activity.findViewById(R.id.cx);
        assertEquals(View.VISIBLE, accept.getVisibility());
        accept.performClick();

        assertEquals(OnBoardingActivity.class.getName(), nextOf(activity).getComponent().getClassName());
    }

    @Test
    public void onboardingEndsTheFirstOpenAndOffersTheSignInOptions() {
        prefs.putBoolean("first_open", true);
        OnBoardingActivity activity = Robolectric.buildActivity(OnBoardingActivity.class).setup().get();
        activity.findViewById(R.id.onboarding_start).performClick();

        assertFalse(prefs.isFirstOpen());
        assertEquals(OptionLoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
