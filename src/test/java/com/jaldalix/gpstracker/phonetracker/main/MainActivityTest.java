package com.jaldalix.gpstracker.phonetracker.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.calrevel.splashad.SplashAdUtils;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;
import com.jaldalix.gpstracker.phonetracker.R;
import com.jaldalix.gpstracker.phonetracker.settings.SettingActivity;
import com.mindorks.placeholderview.PlaceHolderView;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import unnamed.ResultCallback;
import unnamed.UserDatabase;
import unnamed.UserInfo;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void signedInUserGetsTheMapWithItsDrawer() {
        Context context = RuntimeEnvironment.getApplication();
        FirebaseApp.initializeApp(context);
        SplashAdUtils.getInstance(context).setPolicyAccepted(true);
        FirebaseAuth.getInstance().signInAnonymously();
        idle(0);
        String uid = FirebaseAuth.getInstance().getUid();
        UserDatabase.getInstance().setUserInfo(uid, new UserInfo("avatar_2", "Alice", "+15550101"),
                new ResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean data) {
                    }

                    @Override
                    public void onFailure() {
                    }
                });
        idle(0);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(500);
        assertFalse(activity.isFinishing());
        assertNotNull(activity.findViewById(R.id.kq));
        DrawerLayout drawer = activity.findViewById(R.id.fd);
        PlaceHolderView menu = activity.findViewById(R.id.fe);
        // The header and the five entries
        assertEquals(6, menu.getViewResolverCount());

        // The map's menu button opens the drawer, whose header shows the user's name.
        activity.findViewById(R.id.io).performClick();
        drawFrames(activity);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        ArrayList<View> found = new ArrayList<>();
        menu.findViewsWithText(found, "Alice", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());

        // An entry closes the drawer and opens its screen.
        ShadowActivity shadow = shadowOf(activity);
        while (shadow.getNextStartedActivity() != null) {
            // drop what the start-up opened
        }
        found.clear();
        menu.findViewsWithText(found, context.getString(R.string.main_menu_settings), View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        drawFrames(activity);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        Intent started = shadow.getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), started.getComponent().getClassName());
    }

    // The drawer slides in computeScroll, which runs as the window draws its frames.
    private static void drawFrames(MainActivity activity) {
        android.graphics.Canvas canvas = new android.graphics.Canvas(
                android.graphics.Bitmap.createBitmap(320, 480, android.graphics.Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 40; frame++) {
            idle(16);
            activity.getWindow().getDecorView().draw(canvas);
        }
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
