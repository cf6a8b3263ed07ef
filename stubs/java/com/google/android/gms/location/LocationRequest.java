// Stand-in for Google Play services' LocationRequest (not served by any registry): the app only
// uses the default request, which asks for every fix the device reports.
package com.google.android.gms.location;

public final class LocationRequest {

    private LocationRequest() {
    }

    public static LocationRequest create() {
        return new LocationRequest();
    }
}
