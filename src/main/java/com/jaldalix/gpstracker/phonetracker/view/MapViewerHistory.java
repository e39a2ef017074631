/*
 * Shows a map for replaying a location history: route polylines, markers tagged with addresses,
 * accuracy circles and camera moves to single points. The map arrives through getMapAsync, so
 * every map method checks for it first. selectedMarker and skipInfoWindow are shared between the
 * methods that add or move markers and HistoryInfoAdapter, which reads skipInfoWindow to decide
 * whether to draw its own contents. showLocation installs that adapter and shows the selected
 * marker's window, so it needs a selected marker first.
 */
package com.jaldalix.gpstracker.phonetracker.view;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaldalix.gpstracker.phonetracker.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.firebase.firestore.GeoPoint;

import java.util.Map;

import unnamed.AppPreferences;
import unnamed.LocationRecord;
import unnamed.DeviceIdProvider;

public class MapViewerHistory extends LinearLayout implements OnMapReadyCallback {
    private GoogleMap googleMap;
    private Marker selectedMarker;
    private SupportMapFragment mapFragment;
    /**
     * onMapReady reads this only once. It must be set through setMapClickListener before the map
     * is ready, or it never reaches the map.
     */
    private GoogleMap.OnMapClickListener mapClickListener;
    /**
     * Written by addMarkerWithTag and read by HistoryInfoAdapter.getInfoContents.
     */
    private boolean skipInfoWindow = false;
    /**
     * Set in initViews and used by HistoryInfoAdapter for inflating and geocoding.
     */
    private Context context;

    public MapViewerHistory(Context context) {
        super(context);

        initViews();
    }

    public MapViewerHistory(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    public MapViewerHistory(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    /**
     * The context must be an AppCompatActivity that holds the map fragment. The three views are
     * hidden because this screen doesn't use them.
     */
    private void initViews() {
        context = getContext();
        View view = inflate(getContext(), R.layout.de, this);
        mapFragment = (SupportMapFragment) ((AppCompatActivity) getContext()).getSupportFragmentManager().findFragmentById(R.id.kr);
        mapFragment.getMapAsync(this);

        view.findViewById(R.id.j2).setVisibility(View.GONE);
        view.findViewById(R.id.iq).setVisibility(View.GONE);
        view.findViewById(R.id.k3).setVisibility(View.GONE);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        this.googleMap.setOnInfoWindowClickListener(this::openDirections);
        this.googleMap.setOnMapClickListener(mapClickListener);
        // Records the tapped marker so showHistoryPoint moves it. Returning false keeps the map's
        // default marker-click handling.
        this.googleMap.setOnMarkerClickListener(marker -> {
            selectedMarker = marker;
            return false;
        });
    }

    public void setMapClickListener(GoogleMap.OnMapClickListener mapClickListener) {
        this.mapClickListener = mapClickListener;
    }

    /**
     * Builds start and end the same way as MapViewer.openDirections, but it has no try block, so
     * exceptions reach the map's listener.
     */
    public void openDirections(Marker marker) {
        AppPreferences preferences = AppPreferences.getInstance(getContext());
        LatLng position = marker.getPosition();
        String end = String.valueOf(position.latitude) + "," + String.valueOf(position.longitude);
        String start = preferences.getDevicePhoneLatitude() + "," + preferences.getDevicePhoneLongitude();
        DeviceIdProvider.openDirections(getContext(), start, end);
    }


    /**
     * The tag becomes the info window title. pointNumber == 1 makes this the selected marker and
     * allows its contents. For any other pointNumber, contents are skipped unless it equals
     * pointCount: point 3 of 5 skips, point 5 of 5 shows. skipInfoWindow is shared, so the last
     * call decides.
     */
    public void addMarkerWithTag(MarkerOptions options, String tag, int pointNumber, int pointCount) {
        if (googleMap != null) {
            // The tag is a String address or title. HistoryInfoAdapter reads it back to label the
            // window.
            Marker marker = googleMap.addMarker(options);
            marker.setTag(tag);
            if (pointNumber == 1) {
                selectedMarker = marker;
                skipInfoWindow = false;
            } else {
                skipInfoWindow = (pointNumber != pointCount);
            }
        }
    }

    /**
     * Fixed 40 m radius. Fill alpha 60/255 and stroke alpha 100/255 leave the map visible
     * underneath, and clickable(false) keeps the circle from taking taps.
     */
    public void addAccuracyCircle(LatLng latLng) {
        if (googleMap != null) {
            CircleOptions circleOptions = new CircleOptions()
                    .center(latLng)   //set center
                    .radius(40.0)   //set radius in meters
                    .strokeWidth(1f)
                    .clickable(false)
                    .fillColor(Color.argb(60, 66, 133, 244))
                    .strokeColor(Color.argb(100, 66, 133, 244));

            googleMap.addCircle(circleOptions);
        }
    }

    public void clearMap() {
        if (googleMap != null) {
            googleMap.clear();
        }
    }

    /**
     * historyPoint and its geoPoint are read before the map check, so both must be non-null. The
     * new tag becomes the window title, and the camera animates to zoom 16 even without a selected
     * marker.
     */
    public void showHistoryPoint(LocationRecord historyPoint) {
        GeoPoint geoPoint = historyPoint.geoPoint;
        LatLng latLng = new LatLng(geoPoint.getLatitude(), geoPoint.getLongitude());
        if (googleMap != null) {
            if (selectedMarker != null) {
                selectedMarker.setPosition(latLng);
                selectedMarker.setTag(historyPoint.address);
                selectedMarker.showInfoWindow();
            }
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
        }
    }

    /**
     * A null polyline is ignored. Each call adds another line, and only clearMap removes them.
     */
    public void drawRoute(final PolylineOptions polylineOptions) {
        if (googleMap != null) {
            if (polylineOptions != null) {
                googleMap.addPolyline(polylineOptions);
            }
        }
    }


    /**
     * Null until onMapReady has run.
     */
    public GoogleMap getGoogleMap() {
        return googleMap;
    }

    /**
     * A null map or position leaves everything unchanged. selectedMarker must already be set, e.g.
     * by addMarkerWithTag with pointNumber == 1. Otherwise the exception is only printed, and the
     * permission and button steps don't run.
     */
    public void showLocation(LatLng ll) {
        try {
            if (googleMap == null) {
                return;
            }

            if (ll == null) {
                return;
            }
            if (googleMap.getUiSettings() != null) {
                googleMap.getUiSettings().setMapToolbarEnabled(false);
                googleMap.getUiSettings().setZoomControlsEnabled(false);
                googleMap.getUiSettings().setAllGesturesEnabled(true);
                googleMap.getUiSettings().setCompassEnabled(false);
                googleMap.getUiSettings().setIndoorLevelPickerEnabled(false);
                googleMap.getUiSettings().setMyLocationButtonEnabled(true);
                googleMap.getUiSettings().setRotateGesturesEnabled(false);
                googleMap.getUiSettings().setTiltGesturesEnabled(false);
                googleMap.getUiSettings().setZoomGesturesEnabled(true);
            }
            // Jumps without animation, unlike showHistoryPoint.
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(ll, 16));

            // A new adapter starts with shownCount at 0, so the next window always shows its
            // contents even if skipInfoWindow is true.
            HistoryInfoAdapter historyInfoAdapter = new HistoryInfoAdapter();
            googleMap.setInfoWindowAdapter(historyInfoAdapter);
            selectedMarker.showInfoWindow();

            if (ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getContext(),
                    android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }

            // Enables the map's own my-location layer, unlike MapViewer, which passes false.
            googleMap.setMyLocationEnabled(true);

            View mapView = mapFragment.getView();
            if (mapView == null) {
                return;
            }

            // Moved to the bottom right with margin e6 on the right and eh at the bottom.
            View locationButton = mapView.findViewWithTag("GoogleMapMyLocationButton");
            if (locationButton == null) {
                return;
            }
            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // position on right bottom
            rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);

            rlp.setMargins(0, 0, getResources().getDimensionPixelSize(R.dimen.e6), getResources().getDimensionPixelSize(R.dimen.eh));

            locationButton.setLayoutParams(rlp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * shownCount counts the windows this adapter instance has filled. It is never reset, so a new
     * adapter is needed to start counting again.
     */
    class HistoryInfoAdapter implements GoogleMap.InfoWindowAdapter {
        private final View infoView;
        private TextView infoTitle;
        private int shownCount = 0;

        HistoryInfoAdapter() {
            infoView = LayoutInflater.from(context).inflate(R.layout.dm, null);
        }

        @Override
        public View getInfoWindow(Marker marker) {
            return null;
        }

        @Override
        public View getInfoContents(Marker marker) {
            try {
                // After the first window, only show contents when not skipping
                if (!skipInfoWindow || shownCount == 0) {
                    shownCount++;
                    infoTitle = infoView.findViewById(R.id.qr);
                    try {
                        // A tag that is not a String throws here. The inner catch then returns the
                        // view with the previous title.
                        String title = (String) marker.getTag();
                        // Only markers without a title tag are geocoded. They use the same address
                        // joining and fallback string af as MapViewer's adapter.
                        if (TextUtils.isEmpty(title)) {
                            LatLng position = marker.getPosition();
                            Map<String, String> map = DeviceIdProvider.getAddress(context, position.latitude,
                                    position.longitude);
                            title = map.get("number") + ", " + map.get("street") + ", " + map.get("area") + ", "
                                    + map.get("city") + ", " + map.get("country");
                            if (TextUtils.isEmpty(map.get("number"))) {
                                title = map.get("street") + ", " + map.get("area") + ", " + map.get("city") + ", " + map.get("country");
                            }
                            if (title.contains("null, null, null, null")) {
                                title = getContext().getString(R.string.af);
                            }
                        }
                        infoTitle.setText(title);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    return infoView;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
