/*
 * Robolectric test of DeviceScanner: it subscribes itself on the default EventBus, feeds one
 * iBeacon scan record to onLeScan, calls run, and checks the Beacon list carried by the posted
 * DiscoveredDeviceEvent. It then checks that DiscoveredDevice equality does not depend on signal
 * strength.
 */
package sdk.labwerk.core.services.ble;


import android.bluetooth.BluetoothDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import de.greenrobot.event.EventBus;
import sdk.labwerk.core.model.api.Beacon;
import sdk.labwerk.core.model.ble.DiscoveredDevice;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DeviceScannerTest {

    private List<Beacon> received;

    /**
     * EventBus 2 finds this method by its onEvent name at register time and by default calls it on
     * the posting thread. An event posted during scanner.run() on the test thread is therefore
     * stored in received before the asserts, and received stays null if nothing is posted.
     */
    public void onEvent(DeviceScanner.DiscoveredDeviceEvent event) {
        received = event.getDiscoveredDevice();
    }

    @Test
    public void iBeaconAdvertisementIsPostedAsBeacon() throws Exception {
        // flags, then the iBeacon manufacturer data: Apple id, type 0x02, length 0x15, uuid,
        // major 300, minor 7, tx power -59; a scan record comes padded to 62 bytes
        byte[] advertisement = {0x02, 0x01, 0x06, 0x1A, (byte) 0xFF, 0x4C, 0x00, 0x02, 0x15,
                (byte) 0xE2, (byte) 0xC5, 0x6D, (byte) 0xB5, (byte) 0xDF, (byte) 0xFB, 0x48, (byte) 0xD2,
                (byte) 0xB0, 0x60, (byte) 0xD0, (byte) 0xF5, (byte) 0xA7, 0x10, (byte) 0x96, (byte) 0xE0,
                0x01, 0x2C, 0x00, 0x07, (byte) 0xC5};
        byte[] scanRecord = new byte[62];
        System.arraycopy(advertisement, 0, scanRecord, 0, advertisement.length);

        DeviceScanner scanner = new DeviceScanner();
        EventBus.getDefault().register(this);
        try {
            scanner.onLeScan(ShadowBluetoothDevice.newInstance("00:11:22:33:44:55"), -60, scanRecord);
            scanner.run();
        } finally {
            EventBus.getDefault().unregister(this);
            scanner.stopBuffersRefreshing();
            scanner.stopMonitorInactivity();
        }

        assertEquals(1, received.size());
        Beacon beacon = received.get(0);
        assertEquals("E2C56DB5DFFB48D2B060D0F5A71096E0", beacon.getUuid());
        assertEquals("300", beacon.getMajor());
        assertEquals("7", beacon.getMinor());
        // The rssi is the -60 passed to onLeScan, not the tx power byte (-59) in the record.
        assertEquals(-60, beacon.getRssi());

        // two sightings of the same beacon are one entry of a hash set
        BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        // The two devices differ only in rssi (-60 and -70), so a set size of 1 shows that equals
        // and hashCode ignore it.
        assertEquals(1, new HashSet<DiscoveredDevice>(Arrays.asList(new DiscoveredDevice(device, -60, scanRecord),
                new DiscoveredDevice(device, -70, scanRecord))).size());
    }
}
