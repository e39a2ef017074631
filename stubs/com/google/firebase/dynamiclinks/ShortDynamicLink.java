// Stand-in for Firebase Dynamic Links (com.google.firebase:firebase-dynamic-links): links built and read locally.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

/** A shareable link built by DynamicLink.Builder. */
public interface ShortDynamicLink {
    Uri getShortLink();
}
