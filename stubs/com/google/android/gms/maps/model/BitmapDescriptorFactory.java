// Stand-in for the Maps SDK's BitmapDescriptorFactory (play-services-maps): makes marker images.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    /**
     * Keeps a copy, so later changes to image don't reach the marker.
     */
    public static BitmapDescriptor fromBitmap(Bitmap image) {
        return new BitmapDescriptor(image.copy(image.getConfig() != null ? image.getConfig()
                : Bitmap.Config.ARGB_8888, false));
    }
}
