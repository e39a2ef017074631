// Stand-in for Fast Android Networking's Rx2 entry (com.amitshekhar.android:rx2-android-networking,
// not served): builders of requests answered through RxJava 2 observables.
package com.rx2androidnetworking;

public final class Rx2AndroidNetworking {

    private Rx2AndroidNetworking() {
    }

    public static Rx2ANRequest.GetRequestBuilder get(String url) {
        return new Rx2ANRequest.GetRequestBuilder(url);
    }
}
