// Stand-in for Fast Android Networking's ANRequestQueue (com.amitshekhar.android:android-networking,
// not served): the requests now running, so that they can be cancelled by tag.
package com.androidnetworking.internal;

import com.androidnetworking.common.ANRequest;

import java.util.ArrayList;
import java.util.List;

public final class ANRequestQueue {
    private static final ANRequestQueue INSTANCE = new ANRequestQueue();
    private final List<ANRequest> running = new ArrayList<>();

    private ANRequestQueue() {
    }

    public static ANRequestQueue getInstance() {
        return INSTANCE;
    }

    public synchronized void addRequest(ANRequest request) {
        running.add(request);
    }

    public synchronized void finish(ANRequest request) {
        running.remove(request);
    }

    public synchronized void cancelRequestWithGivenTag(Object tag, boolean forceCancel) {
        for (ANRequest request : new ArrayList<>(running)) {
            if (tag != null && tag.equals(request.getTag())) {
                request.cancel(forceCancel);
                running.remove(request);
            }
        }
    }
}
