// Stand-in for the Maps SDK's Cap (play-services-maps): how a polyline's end is drawn.
package com.google.android.gms.maps.model;

public class Cap {
    static final int TYPE_BUTT_CAP = 0;
    static final int TYPE_ROUND_CAP = 2;

    private final int type;

    Cap(int type) {
        this.type = type;
    }

    int getType() {
        return type;
    }
}
