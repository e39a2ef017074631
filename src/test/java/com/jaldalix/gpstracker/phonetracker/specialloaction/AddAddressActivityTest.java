/*
 * Starts the add-address screen under Robolectric, takes its GoogleMap from the map fragment's
 * async callback, and moves the camera twice, 0.001 degree of latitude and 500 ms apart. The
 * latest toast after the second stop must hold a number, not Infinity or NaN.
 */
package com.jaldalix.gpstracker.phonetracker.specialloaction;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddAddressActivityTest {

    @Test
    public void twoCameraStopsWithinASecondShowAFiniteSpeed() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<AddAddressActivity> controller = Robolectric.buildActivity(AddAddressActivity.class).setup();
        // A one-element array lets the lambda hand the map out, since a captured local must be
        // effectively final.
        GoogleMap[] map = new GoogleMap[1];
        controller.get().mapFragment.getMapAsync(googleMap -> map[0] = googleMap);
        // Idling runs the posted map callback; without it map[0] would still be null on the next
        // line.
        shadowOf(Looper.getMainLooper()).idle();

        map[0].moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(21.0, 105.8), 13));
        shadowOf(Looper.getMainLooper()).idle();
        // About 110 m north, half a second later.
        Thread.sleep(500);
        // Moves the looper's clock by the same 500 ms the sleep moved the wall clock, so both
        // clocks show the gap between the stops.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        map[0].moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(21.001, 105.8), 13));
        shadowOf(Looper.getMainLooper()).idle();

        String speed = ShadowToast.getTextOfLatestToast();
        // A float speed divided by a zero time gives Infinity, or NaN when the distance is zero
        // too; the toast text is used as the failure message.
        assertFalse(speed, speed.contains("Infinity") || speed.contains("NaN"));
        controller.pause().stop().destroy();
    }
}
