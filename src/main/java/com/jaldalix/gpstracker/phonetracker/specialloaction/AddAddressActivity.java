/*
 * Shows a map whose centre the user pans to pick a location. Each time the camera stops, the
 * centre is saved in preferences under home_location_12 as "lat,lng" and reverse geocoded into an
 * address line. It is also fed to a speed estimate shown as a toast and compared with a fixed
 * point to show a home status. Start-up runs onCreate, then initMap, then the map-ready callback,
 * which attaches the idle listener and loads a start position: the saved point if present,
 * otherwise the device's last known location. Moving the camera there fires the idle listener,
 * which starts the first update cycle.
 */
package com.jaldalix.gpstracker.phonetracker.specialloaction;

import android.annotation.SuppressLint;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.TextView;

import com.jaldalix.gpstracker.phonetracker.R;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.maps.android.ui.IconGenerator;

import unnamed.AndroidUtils;
import unnamed.AddressLookupTask;
import unnamed.PreferenceStore;

public class AddAddressActivity extends FragmentActivity {

    private GoogleMap map;
    private IconGenerator iconGenerator;
    private FusedLocationProviderClient locationClient;
    private TextView addressText;
    private Marker marker;
    private AddressLookupTask geocodeTask;
    SupportMapFragment mapFragment;

    /**
     * The camera-idle listener is attached and the last location loaded only here, so map is
     * already set whenever cameraIdleListener or moveCamera runs. Location permission is not
     * checked here; the lint warning is suppressed.
     */
    private OnMapReadyCallback mapReadyCallback = new OnMapReadyCallback() {
        @SuppressLint("MissingPermission")
        @Override
        public void onMapReady(GoogleMap googleMap) {
            map = googleMap;
            map.setMyLocationEnabled(true);
            map.setOnCameraIdleListener(cameraIdleListener);
            loadLastLocation();
        }
    };

    /**
     * State kept between updateSpeed calls: the time and coordinates of the previous point.
     * firstFix seeds the coordinates from the first point, so that point's distance is zero.
     */
    long lastUpdateTime = 0;
    double lastLatitude = 0;
    double lastLongitude = 0;
    /**
     * Earth radius in metres used by distanceMeters, so its results are in metres.
     */
    double earthRadius = 6378100.0;
    boolean firstFix = true;

    private GoogleMap.OnCameraIdleListener cameraIdleListener = new GoogleMap.OnCameraIdleListener() {

        @Override
        public void onCameraIdle() {
            // The camera target is the map centre, so the saved and looked-up point is whatever
            // the user left in the middle of the screen.
            updateLocation(map.getCameraPosition().target, "YOU IN HERE");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.a2);
        addressText = findViewById(R.id.qp);
        iconGenerator = new IconGenerator(this);
        iconGenerator.setStyle(IconGenerator.STYLE_ORANGE);

        mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.kp);

        locationClient = LocationServices.getFusedLocationProviderClient(this);

        initMap();
    }

    private void updateLocation(LatLng position, String title) {
        if (marker != null) {
            marker.remove();
        }

        fetchAddress(position.latitude, position.longitude);

        // Stored as plain "lat,lng" text, the format loadLastLocation splits on the next start.
        PreferenceStore.getInstance(this).putString("home_location_12", position.latitude + "," + position.longitude);

        Location location = new Location("gps");
        location.setLatitude(position.latitude);
        location.setLongitude(position.longitude);

        updateSpeed(location);

        updateHomeStatus(position.latitude, position.longitude);
    }

    private void updateHomeStatus(double lat, double lng) {

        String status = "";
        double distance = distanceMeters(lat, lng, 21.00851437551335, 105.80044940114021);
        // Anything within 110 metres of the fixed point counts as home; for example, a point 150
        // metres away shows the out status.
        if (distance < 110) {
            status = "Wellcome home";
        } else {
            status = "Go out home";
        }
        addressText.setText(status);
    }

    private void updateSpeed(Location location) {
        long now = System.currentTimeMillis();

        double lat = location.getLatitude();
        double lng = location.getLongitude();

        if (firstFix) {
            lastLatitude = lat;
            lastLongitude = lng;

            firstFix = false;
        }

        // The Location built in updateLocation sets only latitude and longitude, so for those
        // calls hasSpeed is false and the computed branch runs.
        if (location.hasSpeed()) {

            float speed = location.getSpeed();

            AndroidUtils.showToast(getApplication(), "SPEED : " + String.valueOf(speed) + "m/s");

        } else {
            // Speed is distance since the previous point divided by elapsed seconds. For
            // example, 50 m over 10 s gives 5 m/s, or 18 km/h.
            double distance = distanceMeters(lat, lng, lastLatitude, lastLongitude);

            // Fractions are kept, so 500 ms counts as 0.5 s.
            double seconds = (now - lastUpdateTime) / 1000.0;
            double speedMS = distance / seconds;
            double speedKPH = speedMS * 3.6;

            // The point and time are replaced only after the speed is computed, so the next call
            // measures from this one.
            lastUpdateTime = now;
            lastLatitude = lat;
            lastLongitude = lng;

            AndroidUtils.showToast(getApplication(), "SPEED 2 : " + String.valueOf(speedKPH) + "km/h");
        }
    }

    /**
     * Haversine great-circle distance in metres. For two points one degree of latitude apart on
     * the same meridian, dLat is about 0.01745 rad and c is the same, giving about 111,300 metres.
     */
    public double distanceMeters(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double sindLat = Math.sin(dLat / 2);
        double sindLng = Math.sin(dLng / 2);
        double a = sindLat * sindLat
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * sindLng * sindLng;
        double c = 2 * Math.asin(Math.sqrt(a));

        return (earthRadius * c);
    }

    private void moveCamera(LatLng latLng) {
        // Zoom level 13 is fixed. When the animation ends, onCameraIdle fires, so each move also
        // saves and looks up the new centre.
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 13));
    }

    private void initMap() {

        mapFragment.getMapAsync(mapReadyCallback);
    }

    private void loadLastLocation() {
        locationClient.getLastLocation()
                .addOnCompleteListener(new OnCompleteListener<Location>() {
                    @Override
                    public void onComplete(Task<Location> task) {
                        // A failed task shows nothing here; the failure listener below shows its
                        // message as a toast.
                        if (task.isSuccessful()) {
                            Location location = task.getResult();

                            String latLon = PreferenceStore.getInstance(AddAddressActivity.this).getString("home_location_12", "");

                            System.out.println("============= latLon " + latLon);

                            // A saved point wins over the device location. With neither, the
                            // camera stays where the map opened.
                            if (TextUtils.isEmpty(latLon)) {
                                if (location != null) {
                                    moveCamera(new LatLng(location.getLatitude(), location.getLongitude()));
                                }
                            } else {
                                // Parentheses are stripped so a value wrapped in them still splits
                                // into two numbers; for example, "(21.0,105.8)" gives 21.0 and
                                // 105.8.
                                latLon = latLon.replace("(", "");
                                latLon = latLon.replace(")", "");
                                String[] split = latLon.split(",");

                                moveCamera(new LatLng(Double.parseDouble(split[0]), Double.parseDouble(split[1])));
                                System.out.println("============= latLon " + split[1]);
                                System.out.println("============= latLon " + split[0]);
                            }
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        AndroidUtils.showToast(getApplicationContext(), e.getMessage());
                    }
                });
    }

    private void showAddress(String address) {
        ((TextView) findViewById(R.id.qn)).setText(address);
        ((TextView) findViewById(R.id.qn)).setBackgroundColor(getResources().getColor(android.R.color.transparent));
    }

    private void fetchAddress(double lat, double lng) {
        // Any earlier lookup is cancelled first, so each camera stop starts one fresh lookup for
        // the new centre.
        if (geocodeTask != null) {
            geocodeTask.cancel(true);
        }
        geocodeTask = new AddressLookupTask(this);
        geocodeTask.setCallback((addressComponents -> {
            // The address line joins the street, area, city and country entries with commas, in
            // that order.
            String addr = addressComponents.get("street") + ", " +
                    addressComponents.get("area") + ", " +
                    addressComponents.get("city") + ", " +
                    addressComponents.get("country");
            showAddress(addr);
        }));
        geocodeTask.execute(lat, lng);
    }

    @Override
    protected void onDestroy() {
        // Cancels a lookup that is still pending when the activity goes away.
        if (geocodeTask != null) {
            geocodeTask.cancel(true);
        }
        super.onDestroy();
    }
}
