// Stand-in for Google Play services' FusedLocationProviderApi (not served by any registry): the
// fused provider is a device host, so it hands on the device's own fixes from
// android.location.LocationManager: the newest last known location of the enabled providers, then
// every update that any provider reports, those switched on later included, until the client is
// disconnected.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.List;

public class FusedLocationProviderApi {

    public void requestLocationUpdates(final GoogleApiClient client, LocationRequest request,
                                       final LocationListener listener) {
        final LocationManager locationManager =
                (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);

        final android.location.LocationListener forwarder = new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                if (client.isConnected()) {
                    listener.onLocationChanged(location);
                }
                // Disconnecting the client ends its updates.
                if (!client.isConnected()) {
                    locationManager.removeUpdates(this);
                }
            }
        };

        Location lastLocation = null;
        // The request stays on the providers that are off too: their fixes come once they are on.
        List<String> providers = locationManager.getProviders(false);
        for (String provider : providers) {
            if (LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                continue;
            }
            Location location = locationManager.isProviderEnabled(provider)
                    ? locationManager.getLastKnownLocation(provider) : null;
            if (location != null && (lastLocation == null || location.getTime() > lastLocation.getTime())) {
                lastLocation = location;
            }
            locationManager.requestLocationUpdates(provider, 0, 0, forwarder, Looper.getMainLooper());
        }

        if (lastLocation != null) {
            final Location location = lastLocation;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    forwarder.onLocationChanged(location);
                }
            });
        }
    }
}
