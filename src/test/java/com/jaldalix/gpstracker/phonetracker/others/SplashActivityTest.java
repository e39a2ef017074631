/*
 * Covers the start-up screens: SplashActivity, OnBoardingActivity and OptionLoginActivity. setUp
 * signs out, marks the splash policy as not accepted and sets up the splash and about
 * configuration, so each test starts signed out with the policy pending. Each test then sets
 * "first_open" and, where needed, sign-in and preferences to choose a path. It checks the next
 * activity started or the state left behind.
 */
package com.jaldalix.gpstracker.phonetracker.others;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.calrevel.splashad.SplashAdUtils;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;
import com.jaldalix.gpstracker.phonetracker.R;
import com.jaldalix.gpstracker.phonetracker.boarding.OnBoardingActivity;
import com.jaldalix.gpstracker.phonetracker.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import unnamed.AboutConfigBuilder;
import unnamed.PreferenceStore;
import unnamed.SplashConfigBuilder;
import unnamed.SplashInitializer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private PreferenceStore prefs;

    @Before
    public void setUp() {
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication());
        // Signing out keeps a user signed in by another test from changing which screen opens.
        FirebaseAuth.getInstance().signOut();
        prefs = PreferenceStore.getInstance(RuntimeEnvironment.getApplication());
        // Resets policy acceptance so that only the tests that set it see it accepted.
        SplashAdUtils.getInstance(RuntimeEnvironment.getApplication()).setPolicyAccepted(false);
        // What LocationApplication.onCreate sets up for the policy text.
        SplashInitializer.initialize(RuntimeEnvironment.getApplication(), new SplashConfigBuilder(),
                new AboutConfigBuilder().setActivity(AboutActivity.class));
    }

    @After
    public void tearDown() {
        // Signs out again so the user signed in here does not leak into the next test.
        FirebaseAuth.getInstance().signOut();
    }

    /**
     * Drains the main looper first so that a start posted to it has happened, then removes and
     * returns the next started intent, or null if there is none.
     */
    private Intent nextOf(SplashActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void aFirstLaunchShowsThePolicyAndAcceptingItOpensOnboarding() {
        prefs.putBoolean("first_open", true);
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();

        TextView policy = activity.findViewById(R.id.rp);
        // The policy text must have been filled in from the configuration set up in setUp.
        assertTrue(policy.getText().length() > 0);
        View accept = activity.findViewById(R.id.cx);
        assertEquals(View.VISIBLE, accept.getVisibility());
        accept.performClick();

        // Accepting the policy on a first open leads to onboarding.
        assertEquals(OnBoardingActivity.class.getName(), nextOf(activity).getComponent().getClassName());
    }

    @Test
    public void aLaterLaunchOfASignedInUserWithANameOpensTheMainScreen() {
        prefs.putBoolean("first_open", false);
        // Policy accepted, a signed-in user and a value stored with setDeviceUserPhone make up the
        // later-launch case.
        SplashAdUtils.getInstance(RuntimeEnvironment.getApplication()).setPolicyAccepted(true);
        FirebaseAuth.getInstance().signInAnonymously();
        prefs.setDeviceUserPhone("Ann");
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Two seconds of looper time let any delayed move on from the splash run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals(MainActivity.class.getName(), nextOf(activity).getComponent().getClassName());
    }

    @Test
    public void onboardingEndsTheFirstOpenAndOffersTheSignInOptions() {
        prefs.putBoolean("first_open", true);
        OnBoardingActivity activity = Robolectric.buildActivity(OnBoardingActivity.class).setup().get();
        activity.findViewById(R.id.onboarding_start).performClick();

        // Finishing onboarding clears the first-open flag in the store.
        assertFalse(prefs.isFirstOpen());
        assertEquals(OptionLoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tryingItWithoutAnAccountOfflineSaysSoAndSignsNobodyIn() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the device counts as offline for this test.
        shadowOf(cm).setActiveNetworkInfo(null);
        OptionLoginActivity activity = Robolectric.buildActivity(OptionLoginActivity.class).setup().get();
        activity.findViewById(R.id.qo).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // No user may be signed in, and the toast must show R.string.iq.
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals(activity.getString(R.string.iq), ShadowToast.getTextOfLatestToast());
    }
}
