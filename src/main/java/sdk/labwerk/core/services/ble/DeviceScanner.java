/*
 * Collects Bluetooth LE scan results and republishes them through EventBus. Each onLeScan callback
 * parses the advertisement into a DiscoveredDevice and replaces any equal entry in a shared
 * buffer. It also restarts a 60-second inactivity timer and starts, once, a task that runs every
 * second to post the buffer as Beacons in a DiscoveredDeviceEvent and then drop expired entries.
 * If no scan result arrives for 60 seconds, a ScannerInactiveEvent is posted instead. Both
 * handlers are created on the constructing thread, so their tasks run on that thread's Looper, and
 * the buffer is locked in every method that reads or changes it.
 */
package sdk.labwerk.core.services.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.util.Log;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import sdk.labwerk.core.model.api.Beacon;
import sdk.labwerk.core.model.ble.DiscoveredDevice;
import sdk.labwerk.core.model.ble.UnparceableDataException;
import sdk.labwerk.core.utils.CollectionSearchUtils;

public class DeviceScanner implements BluetoothAdapter.LeScanCallback, Runnable {
    private static final String TAG = DeviceScanner.class.getSimpleName();
    private List<DiscoveredDevice> discoveredDevicesBuffer = new ArrayList<DiscoveredDevice>();
    private static final long DELAY = 1000;
    /**
     * One minute; every onLeScan pushes the inactivity deadline back by this amount.
     */
    private static final long DELAY_WITHOUT_UPDATES = 60 * 1000;
    private Handler delaySendHandler = new Handler();
    private Handler inactivityHandler;
    private Runnable inactivityRunnable;
    /**
     * Stops a second periodic run from being queued; only stopBuffersRefreshing resets it.
     */
    private boolean isBufferPosterStarted = false;

    public DeviceScanner() {
        inactivityHandler = new Handler();
    }

    @Override
    public void onLeScan(final BluetoothDevice device, final int rssi, final byte[] scanRecord) {
        // Cancelling and then posting makes the timer measure time since the latest result, e.g.
        // results at 0 s and 50 s move the inactivity event to 110 s.
        stopMonitorInactivity();
        startMonitorInactivity();
        try {
            DiscoveredDevice discoveredDevice = new DiscoveredDevice(device, rssi, scanRecord);
            synchronized (discoveredDevicesBuffer) {
                // Removing first means a device equal to a buffered one, per DiscoveredDevice
                // equality, replaces the old reading instead of being listed twice.
                discoveredDevicesBuffer.remove(discoveredDevice);
                discoveredDevicesBuffer.add(discoveredDevice);
            }
            sendDelayedIfNeeded();
        } catch (UnparceableDataException e) {
            Log.d(TAG, "Can not parce device data");
        }
    }

    private void sendDelayedIfNeeded() {
        if (!isBufferPosterStarted) {
            isBufferPosterStarted = true;
            delaySendHandler.postDelayed(this, DELAY);
        }
    }

    public void stopBuffersRefreshing() {
        delaySendHandler.removeCallbacks(this);
        isBufferPosterStarted = false;
    }

    @Override
    public void run() {
        Set<Beacon> buffer = new HashSet<Beacon>();
        buffer.addAll(convertCollection(discoveredDevicesBuffer));
        // Pruning happens after the snapshot, so an expired device still appears in this event but
        // not in the next.
        clearOld();
        DiscoveredDeviceEvent discoveredDeviceEvent = new DiscoveredDeviceEvent(buffer);
        EventBus.getDefault().post(discoveredDeviceEvent);
        // Reposting itself keeps events flowing every second until stopBuffersRefreshing removes
        // the pending run.
        delaySendHandler.postDelayed(this, DELAY);
    }

    private void clearOld() {
        synchronized (discoveredDevicesBuffer) {
            discoveredDevicesBuffer.retainAll(CollectionSearchUtils.filter(discoveredDevicesBuffer, new CollectionSearchUtils.Predicate<DiscoveredDevice>() {
                @Override
                public boolean apply(DiscoveredDevice source) {
                    return !source.isExpired();
                }
            }));
        }
    }

    private List<Beacon> convertCollection(List<DiscoveredDevice> discoveredDevicesBuffer) {
        final List<DiscoveredDevice> devicesStable = new ArrayList<DiscoveredDevice>();
        // Copying under the lock lets sorting and conversion run without holding it.
        synchronized (discoveredDevicesBuffer) {
            for (DiscoveredDevice element : discoveredDevicesBuffer) {
                devicesStable.add(element);
            }
        }
        Comparator<DiscoveredDevice> comparator = new Comparator<DiscoveredDevice>() {
            @Override
            public int compare(DiscoveredDevice c1, DiscoveredDevice c2) {
                // Sorts by RSSI in descending order: for -50 and -70, -70 - (-50) = -20, so the
                // -50 device sorts first.
                return c2.getRssi() - c1.getRssi();
            }
        };

        Collections.sort(devicesStable, comparator);
        List<Beacon> beacons = new ArrayList<Beacon>();
        for (DiscoveredDevice discoveredDevice : devicesStable) {
            beacons.add(discoveredDevice.convertToBeacon());
        }

        return beacons;
    }

    public void startMonitorInactivity() {
        inactivityRunnable = new InactivityRunnable();
        inactivityHandler.postDelayed(inactivityRunnable, DELAY_WITHOUT_UPDATES);
    }

    public void stopMonitorInactivity() {
        inactivityHandler.removeCallbacks(inactivityRunnable);
    }

    public static class DiscoveredDeviceEvent {
        private Collection<Beacon> discoveredDevices;

        public DiscoveredDeviceEvent(Collection<Beacon> discoveredDevices) {
            this.discoveredDevices = discoveredDevices;
        }

        public List<Beacon> getDiscoveredDevice() {
            return new ArrayList<Beacon>(discoveredDevices);
        }
    }

    public static class ScannerInactiveEvent {
    }

    private class InactivityRunnable implements Runnable {
        @Override
        public void run() {
            EventBus.getDefault().post(new ScannerInactiveEvent());
        }
    }
}
