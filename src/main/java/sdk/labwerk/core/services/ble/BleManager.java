/*
 * Wraps the device Bluetooth adapter for Bluetooth LE scanning. The constructor looks up the
 * adapter and creates one DeviceScanner. startScanning registers that scanner as the scan
 * callback, and stopScanning unregisters it and stops its timers. The enable-Bluetooth prompt is
 * started from an Activity with a fixed request code, and the two isRequest checks decode the
 * result that Activity receives.
 */
package sdk.labwerk.core.services.ble;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class BleManager {

    /**
     * Request code attached to the enable prompt; a result carrying any other code makes both
     * isRequest checks return false.
     */
    private static final int REQUEST_ENABLE_BT = 1;
    private Context context;
    private BluetoothAdapter bluetoothAdapter;
    private boolean isScanning;
    private DeviceScanner deviceScanner;

    public BleManager(Context context) {
        this.context = context;
        BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();
        deviceScanner = new DeviceScanner();
    }

    public boolean isBleSupported() {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE) && bluetoothAdapter != null;
    }

    public boolean isEnabled() {
        // Dereferences the adapter, so callers should confirm isBleSupported first on devices that
        // have none.
        return bluetoothAdapter.isEnabled();
    }

    public void startScanning() {
        isScanning = bluetoothAdapter.startLeScan(deviceScanner);
        if (isScanning) {
            deviceScanner.startMonitorInactivity();
        }

    }

    public boolean isScanning() {
        // Also false once Bluetooth is switched off, even if stopScanning was never called.
        return isScanning && isEnabled();
    }

    public void stopScanning() {
        isScanning = false;
        bluetoothAdapter.stopLeScan(deviceScanner);
        deviceScanner.stopMonitorInactivity();
        deviceScanner.stopBuffersRefreshing();
    }

    public void requestPermission(Activity activity) {
        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        activity.startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);

    }

    public boolean isRequestCanceled(int requestCode, int resultCode) {
        return requestCode == REQUEST_ENABLE_BT && resultCode == Activity.RESULT_CANCELED;
    }

    public boolean isRequestOk(int requestCode, int resultCode) {
        return requestCode == REQUEST_ENABLE_BT && resultCode == Activity.RESULT_OK;
    }
}
