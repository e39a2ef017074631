// Stand-in for Google Play services' LocationSettingsResponse (play-services-location): the answer
// SettingsClient gives when the location settings are satisfied.
package com.google.android.gms.location;

public class LocationSettingsResponse {
    LocationSettingsResponse() {
    }
}
