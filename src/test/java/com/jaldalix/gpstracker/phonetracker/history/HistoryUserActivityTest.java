/*
 * Drives HistoryUserActivity against location records written through UserDatabase for the user id
 * passed in the "user_id" extra. Each test stores the user's info, writes records dated relative
 * to the current day with addRecord, and then builds the activity. Every write is followed by
 * idle() so its main-looper callbacks have run before the next step. The tests then alternate
 * Thread.sleep with looper idling, so records that arrive over wall-clock time are handled before
 * the list, map camera and header texts are checked.
 */
package com.jaldalix.gpstracker.phonetracker.history;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.FirebaseApp;
import com.google.firebase.firestore.GeoPoint;
import com.jaldalix.gpstracker.phonetracker.R;
import com.mindorks.placeholderview.PlaceHolderView;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.LocationItem;
import unnamed.LocationRecord;
import unnamed.ResultCallback;
import unnamed.UserDatabase;
import unnamed.UserInfo;

@RunWith(RobolectricTestRunner.class)
public class HistoryUserActivityTest {

    @Test
    public void showsTheChosenDaysRecordsOfTheUserNewestFirst() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        FirebaseApp.initializeApp(context);
        UserDatabase db = UserDatabase.getInstance();
        String uid = "history-user";
        // The user's info is stored before the activity opens; the assertion on R.id.sb expects
        // the name Bob from it.
        db.setUserInfo(uid, new UserInfo("avatar_2", "Bob", "+15550100"), ignore());
        idle();
        addRecord(db, uid, "Home", 0, 8);
        addRecord(db, uid, "Work", 0, 12);
        // A dayOffset of -1 dates this record yesterday, and the assertions expect it left out of
        // the list the screen opens with.
        addRecord(db, uid, "Yesterday", -1, 12);

        Intent intent = new Intent(context, HistoryUserActivity.class).putExtra("user_id", uid);
        // setup() takes the activity through create, start, resume and becoming visible.
        HistoryUserActivity activity = Robolectric.buildActivity(HistoryUserActivity.class, intent).setup().get();
        PlaceHolderView list = activity.findViewById(R.id.m9);
        // Records arrive one by one, 60 ms apart.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(25);
            idle();
        }

        // Two rows: Home and Work; the record dated yesterday must not be counted.
        assertEquals(2, list.getViewResolverCount());
        // Newest first means Work, at 12:00, comes before Home, at 8:00.
        assertEquals("Work", ((LocationItem) list.getViewResolverAtPosition(0)).locationRecord.address);
        assertEquals("Home", ((LocationItem) list.getViewResolverAtPosition(1)).locationRecord.address);
        assertEquals("Bob", ((TextView) activity.findViewById(R.id.sb)).getText().toString());
        // The expected text is R.string.fi formatted with 2, the number of records shown.
        assertEquals(context.getString(R.string.fi, 2), ((TextView) activity.findViewById(R.id.s_)).getText().toString());
    }

    @Test
    public void theFirstRecordFocusesTheMapAndShowsMyLocation() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        FirebaseApp.initializeApp(context);
        // Fine location is granted so that the my-location button checked at the end is expected
        // to be visible.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        String uid = "history-focus";
        UserDatabase.getInstance().setUserInfo(uid, new UserInfo("avatar_2", "Bob", "+15550100"), ignore());
        idle();
        addRecord(UserDatabase.getInstance(), uid, "Home", 0, 8);
        addRecord(UserDatabase.getInstance(), uid, "Work", 0, 12);

        Intent intent = new Intent(context, HistoryUserActivity.class).putExtra("user_id", uid);
        ActivityController<HistoryUserActivity> controller = Robolectric.buildActivity(HistoryUserActivity.class, intent).setup();
        // Both records are emitted before the screen handles the first.
        Thread.sleep(500);
        // A single idle after the sleep handles both queued records in one pass, so the camera
        // must end on the newest one, whatever the order of arrival.
        idle();

        HistoryUserActivity activity = controller.get();
        // The map moved to the newest record, Work.
        LatLng target = activity.mapViewerHistory.getGoogleMap().getCameraPosition().target;
        // addRecord sets the latitude to 21.0 + hour / 100.0, so Work at hour 12 gives 21.12 while
        // Home at hour 8 would give 21.08.
        assertEquals(21.12, target.latitude, 1e-9);
        // The button is looked up by its tag anywhere in the window's view tree.
        View myLocation = activity.getWindow().getDecorView().findViewWithTag("GoogleMapMyLocationButton");
        assertEquals(View.VISIBLE, myLocation.getVisibility());
        controller.pause().stop().destroy();
    }

    @Test
    public void anotherDayDropsTheRecordsOfTheDayBefore() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        FirebaseApp.initializeApp(context);
        String uid = "history-switch";
        UserDatabase.getInstance().setUserInfo(uid, new UserInfo("avatar_2", "Bob", "+15550100"), ignore());
        idle();
        // Hours 8 to 11 give four records for today, each idled after its write.
        for (int hour = 8; hour < 12; hour++) {
            addRecord(UserDatabase.getInstance(), uid, "Today " + hour, 0, hour);
        }
        addRecord(UserDatabase.getInstance(), uid, "Yesterday", -1, 12);

        Intent intent = new Intent(context, HistoryUserActivity.class).putExtra("user_id", uid);
        ActivityController<HistoryUserActivity> controller = Robolectric.buildActivity(HistoryUserActivity.class, intent).setup();
        // The previous day, while today's records are still on their way.
        controller.get().findViewById(R.id.ic).performClick();
        // About 500 ms of wall time (20 × 25 ms) lets records still in flight after the click
        // arrive and be handled.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(25);
            idle();
        }

        PlaceHolderView list = controller.get().findViewById(R.id.m9);
        // Only the record dated yesterday may remain; a late record from today must not be added
        // after the day was switched.
        assertEquals(1, list.getViewResolverCount());
        assertEquals("Yesterday", ((LocationItem) list.getViewResolverAtPosition(0)).locationRecord.address);
        controller.pause().stop().destroy();
    }

    /**
     * Builds one record on the day dayOffset from today, at the given hour with minutes set to
     * zero (seconds and milliseconds keep the current clock). It lasts 30 minutes and has latitude
     * 21.0 + hour / 100 (hour 8 gives 21.08). The helper idles after the write so the records are
     * stored in call order.
     */
    private static void addRecord(UserDatabase db, String uid, String address, int dayOffset, int hour) {
        Calendar start = Calendar.getInstance();
        // Calendar.add normalises the date, so an offset of -1 on the first of a month gives the
        // last day of the month before.
        start.add(Calendar.DAY_OF_MONTH, dayOffset);
        start.set(Calendar.HOUR_OF_DAY, hour);
        start.set(Calendar.MINUTE, 0);
        LocationRecord record = new LocationRecord();
        record.startTime = start.getTimeInMillis();
        // 30 × 60,000 ms = 1,800,000 ms, a half-hour visit.
        record.endTime = record.startTime + 30 * 60_000L;
        record.geoPoint = new GeoPoint(21.0 + hour / 100.0, 105.8);
        record.address = address;
        db.addLocation(uid, record, ignore());
        idle();
    }

    /**
     * A no-op callback for writes whose result the tests do not check; it is public static so that
     * MainActivityTest can import it.
     */
    public static <T> ResultCallback<T> ignore() {
        return new ResultCallback<T>() {
            @Override
            public void onSuccess(T data) {
            }

            @Override
            public void onFailure() {
            }
        };
    }

    /**
     * Runs the main-looper tasks that are due now without moving the clock forward, unlike
     * idleFor.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
