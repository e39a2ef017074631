// Stand-in for the Maps SDK's CameraUpdate (play-services-maps): a move of the map's camera.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {
    private final Move move;

    CameraUpdate(Move move) {
        this.move = move;
    }

    CameraPosition apply(CameraPosition from) {
        return move.apply(from);
    }

    interface Move {
        CameraPosition apply(CameraPosition from);
    }
}
