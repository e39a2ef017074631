// Stand-in for the Maps SDK's RoundCap (play-services-maps): a round polyline end.
package com.google.android.gms.maps.model;

public final class RoundCap extends Cap {
    public RoundCap() {
        super(TYPE_ROUND_CAP);
    }
}
