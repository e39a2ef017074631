// Stand-in for Fast Android Networking's Priority (com.amitshekhar.android:android-networking, not
// served): how urgent a request is.
package com.androidnetworking.common;

public enum Priority {
    MEDIUM,
    HIGH
}
