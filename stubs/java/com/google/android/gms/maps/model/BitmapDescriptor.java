// Stand-in for Google Play services' BitmapDescriptor (not served by any registry): a marker
// icon; here the hue of a default marker.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    private final float mHue;

    BitmapDescriptor(float hue) {
        mHue = hue;
    }

    public float getHue() {
        return mHue;
    }
}
