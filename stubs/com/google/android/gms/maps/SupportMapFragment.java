// Stand-in for the Maps SDK's SupportMapFragment (play-services-maps), a fragment of the support
// library 28 that draws a map. Here it shows a plain view holding only the my-location button
// (tagged "GoogleMapMyLocationButton", as on the real map), and hands out a GoogleMap that keeps
// its contents in memory.
package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<OnMapReadyCallback> pendingCallbacks = new ArrayList<>();
    private GoogleMap map;

    public SupportMapFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RelativeLayout mapView = new RelativeLayout(inflater.getContext());
        mapView.setBackgroundColor(Color.rgb(0xE8, 0xE4, 0xD8));

        TextView button = new TextView(inflater.getContext());
        button.setTag("GoogleMapMyLocationButton");
        button.setText("Locate");
        button.setTextColor(Color.rgb(0x33, 0x33, 0x33));
        button.setBackgroundColor(Color.WHITE);
        button.setGravity(Gravity.CENTER);
        int padding = (int) (8 * inflater.getContext().getResources().getDisplayMetrics().density);
        button.setPadding(padding, padding, padding, padding);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.setMargins(padding, padding, padding, padding);
        mapView.addView(button, params);

        getMap().setMyLocationButton(button);
        return mapView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        deliverPending();
    }

    @Override
    public void onDestroyView() {
        if (map != null) {
            map.setMyLocationButton(null);
        }
        super.onDestroyView();
    }

    /**
     * Calls back on the main looper once the fragment's view exists, at once when it already
     * does.
     */
    public void getMapAsync(OnMapReadyCallback callback) {
        pendingCallbacks.add(callback);
        if (getView() != null) {
            deliverPending();
        }
    }

    private void deliverPending() {
        mainHandler.post(() -> {
            if (getView() == null) {
                return;
            }
            List<OnMapReadyCallback> callbacks = new ArrayList<>(pendingCallbacks);
            pendingCallbacks.clear();
            for (OnMapReadyCallback callback : callbacks) {
                callback.onMapReady(getMap());
            }
        });
    }

    private GoogleMap getMap() {
        if (map == null) {
            map = new GoogleMap(requireContext().getApplicationContext());
        }
        return map;
    }
}
