/*
 * Helpers for beacon and map screens: they filter a beacon list by name, check that the device
 * declares both Bluetooth and Bluetooth LE, and ask the system to turn Bluetooth on from a
 * fragment.
 */
package de.zenvevan.utils;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;

import java.util.ArrayList;

import sdk.labwerk.core.model.api.Beacon;

public final class MapsUtils {

    private MapsUtils() {
    }

    public static ArrayList<Beacon> filterBeaconsByName(String beaconName, ArrayList<Beacon> mBeaconsList) {
        ArrayList<Beacon> filteredBeaconsList = new ArrayList<>();

        for (Beacon beacon : mBeaconsList) {
            // Case-insensitive substring match: an empty beaconName keeps every beacon, and a null
            // beaconName or beacon name throws.
            if (beacon.getName().toUpperCase().contains(beaconName.toUpperCase())) {
                filteredBeaconsList.add(beacon);
            }
        }

        return filteredBeaconsList;
    }

    public static boolean isBluetoothAvailable(Activity activity) {
        boolean bluetooth = activity.getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_BLUETOOTH);
        boolean bluetoothLE = activity.getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
        // Both features must be present; a device with classic Bluetooth only returns false.
        return bluetooth && bluetoothLE;
    }

    public static void requestBleManagerPermissionForFragment(Fragment fragment) {
        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        // Request code 1 comes back in the fragment's onActivityResult, where the user's choice is
        // delivered.
        fragment.startActivityForResult(enableBtIntent, 1);
    }
}
