/*
 * Shows the live map with the app's header and floating-button menu, and turns each button press
 * into a HomeAction posted on the default EventBus. The map arrives later through getMapAsync, so
 * onMapReady stores it and every map method checks for it first. Callers add markers through
 * addMarker, then move or restyle them with updateMarker or the showMarkerZoom methods.
 * onLocationUpdate sets up the map's controls, camera, info windows and my-location button.
 * Tapping an info window opens directions from the device's stored position to that marker.
 */
package com.jaldalix.gpstracker.phonetracker.view;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaldalix.gpstracker.phonetracker.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.gordonwong.materialsheetfab.MaterialSheetFab;
import com.gordonwong.materialsheetfab.MaterialSheetFabEventListener;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import unnamed.AppPreferences;
import unnamed.HomeAction;
import unnamed.DeviceIdProvider;
import unnamed.AppLogger;

/**
 * Map view that forwards header and FAB clicks as HomeAction values to the event bus, and keeps
 * markers and camera in step with location updates. Almost every map method does nothing until
 * onMapReady has stored the map.
 */
public class MapViewer extends LinearLayout implements View.OnClickListener, OnMapReadyCallback {
    /**
     * Null until onMapReady runs. Map calls made before then do nothing, and addMarker returns
     * null.
     */
    private GoogleMap googleMap;
    private TextView groupNameView;
    private TextView statusText;
    private View emptyView;
    private SupportMapFragment mapFragment;

    private ImageView locationIcon;
    private Context context;
    private boolean locationReady = false;
    private MarkerInfoAdapter infoAdapter;
    /**
     * Public so callers can open or hide the sheet. sendAction and onClick hide it.
     */
    public MaterialSheetFab<Fab> fabMenu;
    private Marker selectedMarker;

    public MapViewer(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public MapViewer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public MapViewer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    /**
     * The context must be an AppCompatActivity, or the cast throws. Its fragment manager must hold
     * the map fragment, and getMapAsync makes this view the callback that later receives the map.
     */
    private void initViews() {
        View view = inflate(getContext(), R.layout.dd, this);
        mapFragment = (SupportMapFragment) ((AppCompatActivity) getContext()).getSupportFragmentManager().findFragmentById(R.id.kr);
        mapFragment.getMapAsync(this);
        groupNameView = view.findViewById(R.id.rf);
        // A TextView must be selected before marquee ellipsizing will scroll, if the layout sets
        // that mode.
        groupNameView.setSelected(true);
        statusText = view.findViewById(R.id.qk);
        emptyView = view.findViewById(R.id.je);

        locationIcon = view.findViewById(R.id.iq);

        // The icon switches to drawable bs at once. The camera-move listener from onLocationUpdate
        // later swaps it between bs and br.
        view.findViewById(R.id.iq).setOnClickListener(v -> {
            locationIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.bs));
            EventBus.getDefault().post(HomeAction.MY_LOCATION);
        });
        view.findViewById(R.id.io).setOnClickListener(v -> {
            EventBus.getDefault().post(HomeAction.MENU_LEFT);
        });
        view.findViewById(R.id.t2).setOnClickListener(v -> EventBus.getDefault().post(HomeAction.CREATE_GROUP_TOP));
        view.findViewById(R.id.ir).setOnClickListener(v -> EventBus.getDefault().post(HomeAction.NOTIFICATION));

        setupFab(view);
    }





    private void setupFab(View view) {
        Fab fab = view.findViewById(R.id.ft);
        View layerBackground = view.findViewById(R.id.fu);
        View fabContent = view.findViewById(R.id.lr);
        // Both the fab colour and the overlay colour come from the same resource.
        int colorFab = context.getResources().getColor(R.color.en), colorLayerBackground =
                context.getResources().getColor(R.color.en);
        fabMenu = new MaterialSheetFab<>(fab, layerBackground, fabContent, colorFab, colorLayerBackground);
        fabMenu.setEventListener(new MaterialSheetFabEventListener() {
            @Override
            public void onShowSheet() {
            }

            @Override
            public void onHideSheet() {
            }
        });

        view.findViewById(R.id.fv).setOnClickListener(v -> sendAction(HomeAction.CREATE_GROUP_IN_MENU));
        view.findViewById(R.id.fx).setOnClickListener(v -> sendAction(HomeAction.JOIN_GROUP));
        view.findViewById(R.id.fw).setOnClickListener(v -> sendAction(HomeAction.INVITE_FRIEND));
    }

    private void sendAction(HomeAction action) {
        // fabMenu.hideSheet() runs before the action is posted, for every FAB item.
        fabMenu.hideSheet();
        EventBus.getDefault().post(action);
    }

    public void setNameGroup(String name) {
        if (groupNameView != null) {
            groupNameView.setText(name);
        }
    }

    /**
     * statusText and emptyView always have opposite visibility, so only one of them takes the
     * space.
     */
    public void setStatusShown(boolean shown) {
        if (shown) {
            statusText.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            statusText.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Tapping a marker's info window sends that marker to openDirections.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        this.googleMap.setOnInfoWindowClickListener(this::openDirections);
    }

    /**
     * The start point is the device position saved in preferences and the end point is the marker,
     * each as "lat,lng". A marker at 10.5, 20.25 gives end "10.5,20.25". Any failure is only
     * printed.
     */
    public void openDirections(Marker marker) {
        try {
            selectedMarker = marker;
            AppPreferences preferences = AppPreferences.getInstance(getContext());
            LatLng position = marker.getPosition();
            String end = String.valueOf(position.latitude) + "," + String.valueOf(position.longitude);
            String start = preferences.getDevicePhoneLatitude() + "," + preferences.getDevicePhoneLongitude();
            DeviceIdProvider.openDirections(getContext(), start, end);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }



    /**
     * Returns null while the map is not ready. The update methods accept that null marker and skip
     * it.
     */
    public Marker addMarker(MarkerOptions options) {
        if (googleMap != null) {
            return googleMap.addMarker(options);
        } else {
            return null;
        }
    }

    public void clearMarkers() {
        if (googleMap != null) {
            googleMap.clear();
        }
    }

    /**
     * Copies position, icon and title from options onto the existing marker and shows its window.
     * The camera then animates to zoom 17 even when marker is null.
     */
    public void showMarkerZoom17(MarkerOptions options, Marker marker) {
        try {
            if (googleMap != null) {
                if (marker != null) {
                    marker.setPosition(options.getPosition());
                    marker.setIcon(options.getIcon());
                    marker.setTitle(options.getTitle());
                    marker.showInfoWindow();
                }

                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(options.getPosition(), 17));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same marker update as the showMarkerZoom methods, but the camera stays where it is.
     */
    public void updateMarker(MarkerOptions options, Marker marker) {
        try {
            AppLogger.log("===M" , "========= setPostion not check");
            if (googleMap != null) {
                AppLogger.log("===M" , "========= setPostion");
                if (marker != null) {
                    marker.setPosition(options.getPosition());
                    marker.setIcon(options.getIcon());
                    marker.setTitle(options.getTitle());
                    marker.showInfoWindow();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as showMarkerZoom17, but the camera ends at zoom 13.
     */
    public void showMarkerZoom13(MarkerOptions options, Marker marker) {
        try {
            if (googleMap != null) {
                if (marker != null) {
                    marker.setPosition(options.getPosition());
                    marker.setIcon(options.getIcon());
                    marker.setTitle(options.getTitle());
                    marker.showInfoWindow();
                }

                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(options.getPosition(), 13));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns at once until the map is ready. Each call reapplies the UI settings and listener,
     * jumps the camera without animation and installs a fresh info-window adapter.
     */
    public void onLocationUpdate(Location location) {
        try {
            if (googleMap == null) {
                return;
            }
            locationReady = true;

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
                // Moves started by app code, such as animateCamera, show drawable bs. Gestures and
                // other reasons show br, so panning by hand changes the icon.
                googleMap.setOnCameraMoveStartedListener(reason -> {
                    if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION) {
                        this.locationIcon.setImageDrawable(ContextCompat.getDrawable(this.context,
                                R.drawable.bs));
                    } else {
                        this.locationIcon.setImageDrawable(ContextCompat.getDrawable(this.context,
                                R.drawable.br));
                    }
                });
            }

            if (location != null) {
                LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
                // Zoom 12 is applied only when a location is given. A null location keeps the
                // current camera.
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(ll, 12));
            }

            infoAdapter = new MarkerInfoAdapter();
            googleMap.setInfoWindowAdapter(infoAdapter);

            // Returns only when fine and coarse permission are both denied. The info-window
            // adapter is already set by then.
            if (ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getContext(),
                    android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }

            googleMap.setMyLocationEnabled(false);

            View mapView = mapFragment.getView();
            assert mapView != null;
            // The map's built-in my-location button is found by this tag. It is then placed at the
            // bottom right, with margin e6 on the right and eh at the bottom.
            View locationButton = mapView.findViewWithTag("GoogleMapMyLocationButton");
            assert locationButton != null;

            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // position on right bottom
            rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);

            rlp.setMargins(0, 0, getResources().getDimensionPixelSize(R.dimen.e6), getResources().getDimensionPixelSize(R.dimen.eh));

            locationButton.setLayoutParams(rlp);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        fabMenu.hideSheet();
    }

    /**
     * getInfoWindow returns null, so the map draws its default frame around the view from
     * getInfoContents. One inflated view is reused for every marker.
     */
    class MarkerInfoAdapter implements GoogleMap.InfoWindowAdapter {
        private final View infoView;
        private TextView title;
        private TextView address;

        MarkerInfoAdapter() {
            infoView = LayoutInflater.from(getContext()).inflate(R.layout.dr, null);
        }

        @Override
        public View getInfoWindow(Marker marker) {
            return null;
        }

        /**
         * The marker position is geocoded into parts joined with ", ". For example, number 12,
         * street Main, area North, city C and country D gives "12, Main, North, C, D". An empty
         * number drops the first part. Any exception returns the view with the previous marker's
         * text.
         */
        @Override
        public View getInfoContents(Marker marker) {
            try {
                address = infoView.findViewById(R.id.q7);
                title = infoView.findViewById(R.id.rh);
                LatLng position = marker.getPosition();
                Map<String, String> map = DeviceIdProvider.getAddress(getContext(),
                        position.latitude, position.longitude);
                String text = map.get("number") + ", " + map.get("street") + ", " + map.get("area") + ", "
                        + map.get("city") + ", " + map.get("country");
                if (TextUtils.isEmpty(map.get("number"))) {
                    text = map.get("street") + ", " + map.get("area") + ", " + map.get("city") + ", " + map.get("country");
                }
                // Missing map values are concatenated as "null". When the street, area, city and
                // country parts are all missing, the text shows string af instead.
                if (text.contains("null, null, null, null")) {
                    text = getContext().getString(R.string.af);
                }
                address.setText(text);
                title.setText(marker.getTitle());
            } catch (Exception e) {
                e.printStackTrace();
            }

            return infoView;
        }
    }
}
