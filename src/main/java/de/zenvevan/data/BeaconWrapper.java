package de.zenvevan.data;

import android.text.TextUtils;

import sdk.labwerk.core.model.api.Beacon;

/**
 * Wraps a beacon for list adapters, which show an item's toString: here the beacon's name.
 */
public class BeaconWrapper {

    private Beacon mBeacon;

    public BeaconWrapper(Beacon beacon) {
        mBeacon = beacon;
    }

    public Beacon getBeacon() {
        return mBeacon;
    }

    /**
     * True when the beacon has both map coordinates, the same test the indoor map makes.
     */
    public boolean hasValidLocation() {
        return !TextUtils.isEmpty(mBeacon.getRawX()) && !TextUtils.isEmpty(mBeacon.getRawY());
    }

    @Override
    public String toString() {
        return mBeacon.getName();
    }
}
