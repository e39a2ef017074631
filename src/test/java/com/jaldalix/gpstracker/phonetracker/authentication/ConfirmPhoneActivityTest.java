/*
 * Robolectric tests of ConfirmPhoneActivity against Firebase Auth, each starting signed out. With
 * a network, the code handed on during verification signs a new user in and the screen moves on to
 * EnterNameActivity with the phone number. The other tests open the screen offline, so the code is
 * filled in but not sent, then restore the network and type a code themselves to check the error
 * handling. The last test counts FirebaseAuth's listeners around the screen's lifecycle.
 */
package com.jaldalix.gpstracker.phonetracker.authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.EditText;

import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;
import com.jaldalix.gpstracker.phonetracker.R;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ConfirmPhoneActivityTest {

    /**
     * Passed as the "phone_number" extra and expected back on the next screen's intent.
     */
    private static final String PHONE = "+14155550123";

    @Before
    public void setUp() {
        // Firebase must be initialised before FirebaseAuth.getInstance; signing out clears any
        // user a previous test left behind.
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication());
        FirebaseAuth.getInstance().signOut();
    }

    @After
    public void tearDown() {
        FirebaseAuth.getInstance().signOut();
    }

    /**
     * Returns the controller unstarted, so each test chooses how far to take the lifecycle.
     */
    private ActivityController<ConfirmPhoneActivity> open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmPhoneActivity.class)
                .putExtra("phone_number", PHONE);
        return Robolectric.buildActivity(ConfirmPhoneActivity.class, intent);
    }

    @Test
    public void theHandedOnCodeSignsInANewUserAndAsksForTheName() {
        ConfirmPhoneActivity activity = open().setup().get();
        // Idling runs the queued verification and sign-in work before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(FirebaseAuth.getInstance().getCurrentUser());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EnterNameActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(PHONE, next.getStringExtra("phone_number"));
    }

    @Test
    public void aWrongCodeShowsTheErrorAndSignsNobodyIn() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be restored once the screen has opened offline.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // Offline, the code the stand-in hands on is filled in but not sent.
        shadowOf(cm).setActiveNetworkInfo(null);
        ConfirmPhoneActivity activity = open().setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Restored before the button press, so the wrong code is really sent and refused.
        shadowOf(cm).setActiveNetworkInfo(online);

        EditText pin = activity.findViewById(R.id.fh);
        pin.setText("12345");
        activity.findViewById(R.id.ce).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals(activity.getString(R.string.c2), ShadowToast.getTextOfLatestToast());
        // After a refused code the field is emptied.
        assertEquals("", pin.getText().toString());
    }

    @Test
    public void aFailedLinkOrSignInClosesTheLoadingDialogAndSaysWhy() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // A signed-in user links the number; a wrong code is refused.
        FirebaseAuth.getInstance().signInAnonymously();
        // The anonymous user's uid, to show later that the failed link leaves this user signed in.
        String uid = FirebaseAuth.getInstance().getUid();
        shadowOf(cm).setActiveNetworkInfo(null);
        ActivityController<ConfirmPhoneActivity> controller = open().setup();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(cm).setActiveNetworkInfo(online);
        ConfirmPhoneActivity activity = controller.get();
        EditText pin = activity.findViewById(R.id.fh);
        // The code filled in at launch, saved before it is overwritten so it can be typed back
        // later.
        String code = pin.getText().toString();
        pin.setText("12345");
        activity.findViewById(R.id.ce).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(uid, FirebaseAuth.getInstance().getUid());
        // The loading dialog must be closed again after the failure, not left showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(activity.getString(R.string.c2), ShadowToast.getTextOfLatestToast());

        // Signed out, the right code (a full PIN is sent as typed) meets a network still
        // connecting: the sign-in fails on it.
        FirebaseAuth.getInstance().signOut();
        // An available network that is still connecting, not connected.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTING,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTING));
        pin.setText(code);
        // Idling runs the send that typing the full code set off.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(cm).setActiveNetworkInfo(online);

        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(activity.getString(R.string.jl), ShadowToast.getTextOfLatestToast());
        // Unlike the wrong-code case, this failure keeps the typed code in the field.
        assertEquals(code, pin.getText().toString());
        // Taking the activity through to destroy ends its lifecycle before the next test.
        controller.pause().stop().destroy();
    }

    @Test
    public void stoppingTheScreenRemovesEveryAuthListenerItAdded() throws Exception {
        // Reads FirebaseAuth's private "listeners" list by reflection, so the test depends on that
        // field's name and type.
        Field field = FirebaseAuth.class.getDeclaredField("listeners");
        field.setAccessible(true);
        List<?> listeners = (List<?>) field.get(FirebaseAuth.getInstance());
        // Counted before the screen opens and compared after pause and stop, so every listener
        // added on start must be gone by stop.
        int before = listeners.size();
        ActivityController<ConfirmPhoneActivity> controller = open().setup().pause().stop();

        assertEquals(before, listeners.size());
        controller.destroy();
    }
}
