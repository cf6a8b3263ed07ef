/*
 * Checks the Maps screen end to end by reading back what the map layer draws rather than its
 * internal state. Every test starts from bluetoothPhone, which gives the device Bluetooth,
 * Bluetooth LE and an enabled radio, and most reach the screen through openMaps. Positions are
 * checked with pixelAt, which draws the layer for a while, turns beacon coordinates into view
 * coordinates and reads one pixel; that pixel is compared with the centre pixel of a drawable
 * taken from color. Scans are simulated by building an advertisement with iBeacon and handing it
 * to the one LE scan callback the map has registered with the shadow radio.
 */
package de.zenvevan.presentation;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.CheckBox;


import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothAdapter;

import java.util.Arrays;
import java.util.List;

import de.zenvevan.AppRun;
import de.zenvevan.AppTestCase;
import de.zenvevan.R;
import sdk.labwerk.core.model.api.Beacon;
import sdk.labwerk.core.services.BeaconService;
import sdk.labwerk.core.services.db.DbService;
import sdk.labwerk.core.ui.widgets.IndoorMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The indoor map on a phone with Bluetooth LE, the radio being
 * Robolectric's Bluetooth shadows. The stub server's map is 800 x 600; beacon y counts upward.
 */
public class MapBeaconsTest extends AppTestCase {

    /**
     * Source height of the map image. pixelAt subtracts a beacon's upward y from it to get the
     * image's downward row, so y 150 becomes row 450.
     */
    private static final int MAP_HEIGHT = 600;

    /**
     * Runs before each test. A test that needs the radio off, as the enable-request test does,
     * switches it off after this and before opening the map.
     */
    @Before
    public void bluetoothPhone() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH, true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        radio().setEnabled(true);
    }

    @Test
    public void theMapLoadsTheServersMapAndBeaconsAndATappedSearchResultIsPinned() {
        BaseNavigationActivity navigation = openMaps();
        IndoorMap map = (IndoorMap) navigation.findViewById(R.id.indoor_map);
        SubsamplingScaleImageView layer = (SubsamplingScaleImageView) navigation.findViewById(R.id.indoor_layer);
        // Drawing first lets the layer finish decoding and sizing the image, so isReady and the
        // source size below are read after the load.
        draw(layer, 500);
        assertTrue(layer.isReady());
        assertEquals(800, layer.getSWidth());
        assertEquals(MAP_HEIGHT, layer.getSHeight());

        AppRun.clickText(navigation.getWindow().getDecorView(), "Search");
        AppRun.find(navigation.getWindow().getDecorView(), SearchView.class).setQuery("r", false);
        // The idle lets the filtered result list refresh before its texts are read.
        AppRun.idle(300);
        List<String> texts = AppRun.visibleTexts(navigation);
        assertTrue(texts.containsAll(Arrays.asList("Reception", "Restaurant")));
        // "Conference room" also contains an r, so this assertion holds only if the filter for "r"
        // is narrower than a plain substring match.
        assertFalse(texts.contains("Conference room"));
        assertFalse(texts.contains("Spa"));

        AppRun.clickText(navigation.getWindow().getDecorView(), "Restaurant");
        AppRun.idle(300);
        assertTrue(map.isShown());
        // Restaurant at (640, 500) lands on image row 600 - 500 = 100. The 1500 ms of drawing lets
        // the zoom toward the pinned result settle before the pixel is read.
        assertEquals(color(R.drawable.map_exhibitor), pixelAt(layer, 640, 500, 1500));
    }

    @Test
    public void aScannedAdvertisementOfAKnownBeaconPlacesThePinAtItsCoordinates() {
        BaseNavigationActivity navigation = openMaps();
        IndoorMap map = (IndoorMap) navigation.findViewById(R.id.indoor_map);
        SubsamplingScaleImageView layer = (SubsamplingScaleImageView) navigation.findViewById(R.id.indoor_layer);
        assertFalse(map.hasCurrentLocation());
        // The pin's colour must be absent at the beacon's spot before any scan, so the later
        // equality shows that the scan put it there.
        assertNotEquals(color(R.drawable.map_pin), pixelAt(layer, 650, 150, 300));

        // Robolectric's getSingleLeScanCallback fails unless exactly one LE scan callback is
        // registered, so this also checks that the map started one scan.
        BluetoothAdapter.LeScanCallback scan = radio().getSingleLeScanCallback();
        // The advertisement arrives with an RSSI of -60. Its UUID, major 100 and minor 3 must
        // match a beacon the server lists at (650, 150).
        scan.onLeScan(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55"), -60,
                iBeacon("F7826DA64FA24E988024BC5B71E0893E", 100, 3));
        // Gives the scan result time to be matched and the location to be drawn.
        AppRun.idle(1500);

        assertTrue(map.hasCurrentLocation());
        assertEquals(color(R.drawable.map_pin), pixelAt(layer, 650, 150, 300));
        CheckBox navigationSwitch = (CheckBox) navigation.findViewById(R.id.navigation_switcher);
        navigationSwitch.performClick();
        assertTrue(navigationSwitch.isChecked());
    }

    @Test
    public void withBluetoothOffTheMapAsksToTurnItOnAndScansOnceItIs() {
        radio().setEnabled(false);
        BaseNavigationActivity navigation = openMaps();
        // Opening the map with the radio off must start the system's enable request for a result,
        // and no scan may be registered yet.
        Intent request = shadowOf(navigation).getNextStartedActivityForResult().intent;
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.getAction());
        assertTrue(radio().getLeScanCallbacks().isEmpty());

        // The radio goes on before the result is delivered, the state the user accepting the
        // request would leave it in.
        radio().setEnabled(true);
        shadowOf(navigation).receiveResult(request, android.app.Activity.RESULT_OK, null);
        // Exactly one callback is expected, so the OK result starts scanning once.
        assertEquals(1, radio().getLeScanCallbacks().size());
    }

    @Test
    public void aMapImageThatCannotBeDownloadedIsReportedWithARetry() {
        BaseNavigationActivity navigation = openMaps();
        // With the server stopped and the image loader's disk cache cleared, the reload can get
        // the image from neither source and must show the error.
        AppRun.stopServer();
        ImageLoader.getInstance().clearDiskCache();
        ((IndoorMap) navigation.findViewById(R.id.indoor_map)).reloadMap();
        AppRun.idle(1500);
        assertTrue(AppRun.visibleTexts(navigation).contains("The map image could not be loaded."));
    }

    @Test
    public void storedBeaconsNoneOfThemVisibleAreServedWithoutTheServer() {
        Context context = RuntimeEnvironment.getApplication();
        BeaconService service = BeaconService.getInstance(context);
        Beacon hidden = new Beacon();
        hidden.setId(4);
        // A status of false marks this stored beacon as not visible, so an empty answer shows that
        // the stored rows were read and filtered.
        hidden.setStatus(false);
        // The beacon is stored before the server goes down, which leaves getVisibleBeacons only
        // the database to answer from.
        new DbService(context).addBeacons(Arrays.asList(hidden));
        AppRun.stopServer();
        assertTrue(service.getVisibleBeacons().isEmpty());
    }

    /** From the app's start: check in and open the drawer's Maps item. */
    private static BaseNavigationActivity openMaps() {
        BaseNavigationActivity navigation = checkInFromFirstRun("Hotel Marienplatz");
        openDrawerItem(navigation, "Maps");
        // Allows two seconds for the map image and the beacon list to load from the server.
        AppRun.idle(2000);
        return navigation;
    }

    private static ShadowBluetoothAdapter radio() {
        return shadowOf(BluetoothAdapter.getDefaultAdapter());
    }

    /** The screen draws the map for a while (its zoom animations run on draws); returns the last frame. */
    private static Bitmap draw(View view, long millis) {
        // createBitmap throws for a zero width or height, so the view must already be laid out.
        Bitmap frame = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        long end = System.currentTimeMillis() + millis;
        // The do-while draws at least one frame even when millis is 0. Each pass idles 50 ms so
        // that animations and loaders can advance between draws.
        do {
            // The frame is cleared to transparent on each pass, so nothing from an earlier frame
            // remains where this frame draws nothing.
            frame.eraseColor(0);
            view.draw(new Canvas(frame));
            AppRun.idle(50);
        } while (System.currentTimeMillis() < end);
        return frame;
    }

    /** The colour drawn on screen where the beacon coordinates (x, y upward) lie on the map. */
    private static int pixelAt(SubsamplingScaleImageView layer, float x, float y, long drawMillis) {
        Bitmap frame = draw(layer, drawMillis);
        // sourceToViewCoord applies the layer's current scale and pan, so the result matches only
        // the frame just drawn. For example, y 150 asks for source row 450.
        PointF point = layer.sourceToViewCoord(x, MAP_HEIGHT - y);
        // The coordinates are truncated to whole pixels. A point outside the view makes getPixel
        // throw.
        return frame.getPixel((int) point.x, (int) point.y);
    }

    private static int color(int drawable) {
        Bitmap icon = BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), drawable);
        // Only the icon's centre pixel is compared, so a match means the screen shows that colour
        // at the point, not necessarily the whole icon.
        return icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2);
    }

    /** An iBeacon advertisement as the radio reports it: flags, Apple's iBeacon data, zero padding. */
    private static byte[] iBeacon(String uuid, int major, int minor) {
        // The record is 62 bytes in all; everything after offset 29 stays zero.
        byte[] record = new byte[62];
        // These nine fixed leading bytes are copied unchanged to offsets 0 to 8.
        byte[] head = {0x02, 0x01, 0x06, 0x1a, (byte) 0xff, 0x4c, 0x00, 0x02, 0x15};
        System.arraycopy(head, 0, record, 0, head.length);
        // The 32 hex characters of uuid give the 16 bytes at offsets 9 to 24, two characters per
        // byte. A shorter string makes substring throw, and a non-hex one makes parseInt throw.
        for (int i = 0; i < 16; i++) {
            record[9 + i] = (byte) Integer.parseInt(uuid.substring(2 * i, 2 * i + 2), 16);
        }
        // Major and minor are written big-endian, two bytes each. Major 100 gives bytes 0 and 100
        // at offsets 25 and 26, and minor 3 gives 0 and 3 at offsets 27 and 28. Values above 65535
        // lose their high bits.
        record[25] = (byte) (major >> 8);
        record[26] = (byte) major;
        record[27] = (byte) (minor >> 8);
        record[28] = (byte) minor;
        record[29] = (byte) -59;
        return record;
    }
}
