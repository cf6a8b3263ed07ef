/*
 * Process-wide access point that ties the REST client to a local beacon database. The first
 * getInstance call reads manifest meta-data for the customer token and the endpoint overrides,
 * wipes the database and opens a fresh one. Beacon queries fill that database from the API only
 * when it holds no beacons, then answer from it. getBeaconMatch also copies live signal strengths
 * onto the matched records and sorts them. The map is fetched once and cached in the instance.
 */
package sdk.labwerk.core.services;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import sdk.labwerk.core.model.api.Beacon;
import sdk.labwerk.core.model.api.Map;
import sdk.labwerk.core.services.db.DbService;
import sdk.labwerk.core.services.rest.ApiRequester;
import sdk.labwerk.core.utils.CollectionSearchUtils;

public class BeaconService {

    private static final String TAG = BeaconService.class.getSimpleName();
    private static BeaconService instance;

    private final ApiRequester apiRequester;
    private DbService dbService;
    private Map map;


    /**
     * Only the first context configures the service; later calls return the same instance and
     * ignore their argument.
     */
    public static synchronized BeaconService getInstance(Context context) {
        if (instance == null) {
            instance = new BeaconService(context);
        }

        return instance;
    }

    private BeaconService(Context context) {
        // getCustomerToken also assigns the static API and map hosts, so it runs before the
        // requester is created.
        String customerToken = getCustomerToken(context);
        apiRequester = new ApiRequester(customerToken);
        // Because the database is deleted on each construction, beacons are fetched from the API
        // anew in every process.
        context.deleteDatabase(DbService.DATABASE_NAME);

        dbService = new DbService(context);
    }

    private String getCustomerToken(Context context) {
        String customerToken = "";
        try {
            // If the application has no meta-data bundle, the NullPointerException branch catches
            // the failure, the URL assignments after it are skipped and the defaults stay.
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            customerToken = ai.metaData.getString("sdk.labwerk.CUSTOMER_TOKEN");
            ApiRequester.BASE_URL = ai.metaData.getString("sdk.labwerk.API_URL", ApiRequester.BASE_URL);
            Map.sImageHost = ai.metaData.getString("sdk.labwerk.MAPS_URL", Map.sImageHost);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Failed to load meta-data sdk.labwerk.CUSTOMER_TOKEN, name not found: " + e.getMessage());
        } catch (NullPointerException e) {
            Log.e(TAG, "Failed to load meta-data sdk.labwerk.CUSTOMER_TOKEN, null pointer: " + e.getMessage());
        }


        if (TextUtils.isEmpty(customerToken)) {
            Log.e(TAG, "Failed to load meta-data, empty token: ");
        }
        return customerToken;
    }

    public Map getMap() {
        // A null result from the requester leaves the field null, so the next call requests again.
        if (map == null) {
            map = apiRequester.getMap();
        }
        return map;
    }

    public List<Beacon> getVisibleBeacons() {

        List<Beacon> beaconList = dbService.getBeacons();
        // Populates the database from the API only when it is empty; the visible beacons are then
        // read from the database.
        requestBeaconsIfNeeded(beaconList);

        return dbService.getVisibleBeacons();
    }

    public List<Beacon> getBeaconMatch(List<Beacon> hardwareBeacons) {
        List<Beacon> matchedBeacons;
        if (hardwareBeacons.isEmpty()) {
            matchedBeacons = new ArrayList<>();
        } else {

            // Beacons with rssi 0 are dropped before matching, in line with zero meaning no
            // reading.
            final List<Beacon> beacons = CollectionSearchUtils.filter(hardwareBeacons, new CollectionSearchUtils.Predicate<Beacon>() {
                @Override
                public boolean apply(final Beacon source) {
                    return source.getRssi() != 0;
                }
            });
            final List<Beacon> beaconList = dbService.getBeacons();
            requestBeaconsIfNeeded(beaconList);
            matchedBeacons = dbService.getBeaconsMatch(beacons);
            for (final Beacon beacon : matchedBeacons) {
                Beacon beaconFromHardWare = CollectionSearchUtils.filterSingle(beacons, new CollectionSearchUtils.Predicate<Beacon>() {
                    @Override
                    public boolean apply(Beacon source) {
                        return beacon.getMinor().equals(source.getMinor())
                                && beacon.getMajor().equals(source.getMajor())
                                && beacon.getUuid().equals(source.getUuid());
                    }
                });
                // Matched database records carry no live signal, so each takes the rssi of the
                // hardware beacon with the same uuid, major and minor.
                beacon.setRssi(beaconFromHardWare.getRssi());
            }
            // strongest signal first
            final Comparator<Beacon> comparator = new Comparator<Beacon>() {
                @Override
                public int compare(Beacon c1, Beacon c2) {
                    // Descending order: rssi -50 and -70 give -20, which places -50 first.
                    return c2.getRssi() - c1.getRssi();
                }
            };

            Collections.sort(matchedBeacons, comparator);
        }
        return matchedBeacons;
    }

    private List<Beacon> requestBeaconsIfNeeded(List<Beacon> beaconList) {
        // Fetched beacons are stored before returning; a non-empty list is returned unchanged
        // without contacting the API.
        if (beaconList == null || beaconList.isEmpty()) {
            beaconList = apiRequester.getBeacons();
            dbService.addBeacons(beaconList);
        }
        return beaconList;
    }

}
