/*
 * Shows an indoor map with beacons, a searchable beacon list and the device's current location.
 * onCreate starts BLE scanning or asks the user to enable Bluetooth (resumed in onActivityResult),
 * and may register on the default EventBus. Each discovered-device event then starts a
 * MatcherFinder, which matches scanned beacons against the server through BeaconService and pins
 * the match as the current location. onCreateView reads an optional beacon name from the activity
 * intent or the arguments and wires the list, the navigation checkbox and the map error retry. It
 * then starts a BeaconLoader, whose result fills the list, places the deep-linked beacon and
 * places the TV entrance pin.
 */
package de.zenvevan.presentation.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.github.johnpersano.supertoasts.SuperToast;
import com.github.johnpersano.supertoasts.util.OnClickWrapper;

import de.greenrobot.event.EventBus;
import de.zenvevan.R;
import de.zenvevan.data.BeaconWrapper;
import de.zenvevan.presentation.components.adapters.MapBeaconsAdapter;
import de.zenvevan.utils.GAUtils;
import de.zenvevan.utils.MapsUtils;
import de.zenvevan.utils.UtilsGUI;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import sdk.labwerk.core.concurency.BaseAsyncTask;
import sdk.labwerk.core.model.api.Beacon;
import sdk.labwerk.core.services.BeaconService;
import sdk.labwerk.core.services.ble.BleManager;
import sdk.labwerk.core.services.ble.DeviceScanner;
import sdk.labwerk.core.ui.widgets.IndoorMap;

public class MapBeaconsFragment extends BaseFragment {

    // **********************************************************************************************
    //                                  Constants
    // **********************************************************************************************

    private static final String TAG = MapBeaconsFragment.class.getSimpleName();
    public static final int MAP_BEACONS_CUSTOM_LOCATION = -777;
    /**
     * The same key is read from the activity intent extras and from the fragment arguments.
     */
    public static final String MAP_BEACON_NAME_KEY = "beacon.name.key";
    /**
     * Child indices of the ViewFlipper: MAIN shows the map and SEARCH shows the filtered beacon
     * list.
     */
    private static final int MAIN = 0;
    private static final int SEARCH = 1;

    // **********************************************************************************************
    //                                  Members
    // **********************************************************************************************
    private IndoorMap mIndoorMapView;
    private CheckBox mNavigationSwitcher;
    private ListView mListView;
    private ViewFlipper mViewFlipper;
    /**
     * Set from the deep-link bundle and overwritten when the user picks a beacon in the search
     * list.
     */
    private String mSelectedBeaconName;
    private MapBeaconsAdapter mBeaconsAdapter;

    private BleManager mBleManager;
    private EventBus mEventBus;
    private MenuItem mSearchItem;


    // **********************************************************************************************
    //                                  Public methods
    // **********************************************************************************************

    public static MapBeaconsFragment newInstance(String beaconName) {
        MapBeaconsFragment fragment = new MapBeaconsFragment();
        // Passing the name as arguments lets onCreateView pick it up when there is no intent
        // extra.
        fragment.setArguments(createBundleForMapsFragmentWithBeaconName(beaconName));
        return fragment;
    }
    public static Bundle createBundleForMapsFragmentWithBeaconName(String beaconName) {
        Bundle args = new Bundle();
        args.putString(MAP_BEACON_NAME_KEY, beaconName);
        return args;
    }
    @Override
    public View onCreateView(LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {
        final View fragmentView = inflater.inflate(R.layout.maps_fragment, container, false);
        GAUtils.trackPage(GAUtils.MAPS_SCREEN);

        Bundle bundle;
        setHasOptionsMenu(true);
        setRetainInstance(true);

        // An intent extra wins over fragment arguments. Both are cleared by
        // clearFragmentDeepLinking after use, so a later onCreateView does not read the name
        // again.
        if (getActivity().getIntent().hasExtra(MAP_BEACON_NAME_KEY)) {
            bundle = getActivity().getIntent().getExtras();
        } else {
            bundle = getArguments();
        }
        if (bundle != null && bundle.containsKey(MAP_BEACON_NAME_KEY)) {
            mSelectedBeaconName = bundle.getString(MAP_BEACON_NAME_KEY);
        }

        mIndoorMapView = (IndoorMap) fragmentView.findViewById(R.id.indoor_map);
        mViewFlipper = (ViewFlipper) fragmentView.findViewById(R.id.flipper);
        mListView = (ListView) fragmentView.findViewById(R.id.listView);

        mNavigationSwitcher = (CheckBox) fragmentView.findViewById(R.id.navigation_switcher);
        // Uses a named listener class so unchecking from code also runs stopNavigation.
        mNavigationSwitcher.setOnCheckedChangeListener(new OnNavigationChange());

        mBeaconsAdapter = new MapBeaconsAdapter(getActivity());
        mListView.setAdapter(mBeaconsAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parentAdapter, View view, int position, long id) {
                BeaconWrapper beaconWrapper = (BeaconWrapper) parentAdapter.getItemAtPosition(position);
                // Only beacons with a known location can be drawn; any others just show a toast.
                if (beaconWrapper.hasValidLocation()) {
                    mSelectedBeaconName = beaconWrapper.getBeacon().getName();
                    mIndoorMapView.addBeacon(beaconWrapper.getBeacon());
                    // mSearchItem is set in onCreateOptionsMenu; collapsing it returns from search
                    // to the map.
                    MenuItemCompat.collapseActionView(mSearchItem);
                } else {
                    Toast.makeText(getActivity(), R.string.error_unknown_location, Toast.LENGTH_SHORT).show();
                }
            }
        });

        mIndoorMapView.setErrorLoadingListener(new IndoorMap.ErrorLoadingListener() {
            @Override
            public void onLoadError(Exception e) {
                // The toast's retry click reloads the map image, so a failed load can be retried
                // without leaving the screen.
                UtilsGUI.createCustomRetryToast(getActivity(), getString(R.string.error_loading_map_image), new OnClickWrapper(TAG, new SuperToast.OnClickListener() {
                    @Override
                    public void onClick(View view, Parcelable parcelable) {
                        mIndoorMapView.reloadMap();
                    }
                }));
            }
        });

        // Beacons are fetched again on every view creation, including after a configuration change
        // on this retained instance.
        new BeaconLoader().execute();

        return fragmentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering and clearing the error listener come before release, so no event or retry
        // reaches a released map.
        mEventBus.unregister(this);
        mIndoorMapView.setErrorLoadingListener(null);
        mIndoorMapView.release();
        // mBleManager stays null when Bluetooth is unavailable, so scanning is stopped only if it
        // could have been started.
        if (mBleManager != null && mBleManager.isBleSupported()) {
            mBleManager.stopScanning();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestPermissionAndStartScanning();
        mEventBus = EventBus.getDefault();

        // A non-empty TV entrance beacon name means discovered-device events are not received. The
        // current location pin then comes only from displayCurrentLocationForTv.
        final boolean isTvEntranceBeacon = !getString(R.string.tv_entrance_beacon_name).isEmpty();
        if (!isTvEntranceBeacon) {
            mEventBus.register(this);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.search_view_menu, menu);
        mSearchItem = menu.findItem(R.id.start_searching);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(mSearchItem);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit handling to the SearchView; the filtering happens
                // in onQueryTextChange as the user types.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String stringToSearch) {
                boolean isEmptyString = TextUtils.isEmpty(stringToSearch);
                //stop navigation while searching
                if (!isEmptyString && mNavigationSwitcher.isChecked()) {
                    mNavigationSwitcher.setChecked(false);
                }
                // Empty text flips back to the map; any other text shows the list, which the
                // adapter filter narrows.
                mViewFlipper.setDisplayedChild(isEmptyString ? MAIN : SEARCH);
                mBeaconsAdapter.getFilter().filter(stringToSearch);
                return false;
            }
        });
    }

    // **********************************************************************************************
    //                                  Private methods
    // **********************************************************************************************
    private void requestPermissionAndStartScanning() {
        // Without Bluetooth only a toast is shown, and mBleManager stays null.
        if (!MapsUtils.isBluetoothAvailable(getActivity())) {
            Toast.makeText(getActivity(), R.string.error_bluetooth_not_supported, Toast.LENGTH_SHORT).show();
        } else {
            mBleManager = new BleManager(getActivity());
            if (!mBleManager.isEnabled()) {
                // If Bluetooth is off, permission is requested and scanning starts later in
                // onActivityResult.
                MapsUtils.requestBleManagerPermissionForFragment(this);
            } else if (!mBleManager.isScanning()) {
                mBleManager.startScanning();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // isRequestOk decides from the request and result codes whether the enable request
        // succeeded; only then does scanning start.
        if (mBleManager.isRequestOk(requestCode, resultCode)) {
            mBleManager.startScanning();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Invoked by the greenrobot EventBus on the main thread for each scan event. Each event starts
     * its own MatcherFinder task.
     */
    public void onEventMainThread(DeviceScanner.DiscoveredDeviceEvent discoveredDeviceEvent) {
        List<Beacon> beacons = discoveredDeviceEvent.getDiscoveredDevice();
        new MatcherFinder(beacons).execute();
    }

    public void handleDeepLinkingOnMap(String selectedBeaconName, ArrayList<Beacon> beacons) {
        // Only the first beacon with the requested name is placed; with none, the user gets a
        // location-not-found toast.
        ArrayList<Beacon> beaconsToDisplay = MapsUtils.filterBeaconsByName(selectedBeaconName, beacons);

        if (!beaconsToDisplay.isEmpty()) {
            mIndoorMapView.addBeacon(beaconsToDisplay.get(0));
        } else {
            Toast.makeText(getActivity(), R.string.error_location_not_found, Toast.LENGTH_SHORT).show();
        }
        // Cleared whether or not the beacon was found, so the same deep link is not handled again.
        clearFragmentDeepLinking();
    }

    public void clearFragmentDeepLinking() {
        if (getArguments() != null) {
            getArguments().clear();
        }
        getActivity().getIntent().removeExtra(MAP_BEACON_NAME_KEY);
    }

    public void displayCurrentLocationForTv(ArrayList<Beacon> beacons) {
        final String tvEntranceBeaconName = getString(R.string.tv_entrance_beacon_name);
        ArrayList<Beacon> beaconsToDisplay = MapsUtils.filterBeaconsByName(tvEntranceBeaconName, beacons);

        // An empty configured name skips the pin even if filtering returns beacons.
        if (!tvEntranceBeaconName.isEmpty() && !beaconsToDisplay.isEmpty()) {
            final Beacon beaconSelected = beaconsToDisplay.get(0);
            // The chosen entrance beacon is passed as the server list and all loaded beacons as
            // the hardware list. The result is not used, and the pin goes on the entrance beacon
            // itself.
            mIndoorMapView.findMatch(Arrays.asList(beaconSelected), beacons);
            mIndoorMapView.addCurrentLocationPin(beaconSelected);
        }
    }

    // **********************************************************************************************
    //                                  Inner classes
    // **********************************************************************************************

    private class MatcherFinder extends BaseAsyncTask<Object, Object, List<Beacon>>{

        /**
         * Beacons from the scan event, sent to the server for matching and then compared with its
         * reply.
         */
        private final List<Beacon> beaconsHardware;

        public MatcherFinder(List<Beacon> beacons) {
            this.beaconsHardware = beacons;
        }

        @Override
        public void onResult(List<Beacon> beaconsServer) {
            // The server reply and the scanned beacons are matched on the map, and whatever
            // findMatch returns becomes the current location pin.
            Beacon beacon = mIndoorMapView.findMatch(beaconsServer, beaconsHardware);
            mIndoorMapView.addCurrentLocationPin(beacon);
        }

        @Override
        public void onException(Exception e) {
            Log.e(TAG, "Error during match finding", e);
        }

        @Override
        public List<Beacon> performInBackground(Object[] params) throws Exception {
            return BeaconService.getInstance(getActivity()).getBeaconMatch(beaconsHardware);
        }
    }

    private class OnNavigationChange implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            // Changes made while the fragment is not visible are ignored, including the
            // programmatic uncheck from the search listener.
            if (isVisible()) {
                if (!isChecked) {
                    mIndoorMapView.stopNavigation();
                } else if (mIndoorMapView.hasCurrentLocation()) {
                    mIndoorMapView.startNavigation();
                } else {
                    Toast.makeText(getActivity(), R.string.error_current_location_not_found, Toast.LENGTH_SHORT).show();
                    // Unchecking fires this listener again with false, which calls stopNavigation.
                    mNavigationSwitcher.setChecked(false);
                }
            }
        }
    }

    private class BeaconLoader extends BaseAsyncTask<Object, Object, List<Beacon>>{

        @Override
        protected void onPreExecute() {
        }

        @Override
        public void onResult(List<Beacon> beacons) {
            // Results are dropped when the fragment is no longer visible, so the adapter and map
            // are not touched after leaving the screen.
            if (beacons != null && isVisible()) {
                final ArrayList<Beacon> beaconArrayList = new ArrayList<>(beacons);
                mBeaconsAdapter.setBeaconsList(beaconArrayList);
                if (mSelectedBeaconName != null) {
                    handleDeepLinkingOnMap(mSelectedBeaconName, beaconArrayList);
                }
                // Runs after deep-link handling, on the same copied list.
                displayCurrentLocationForTv(beaconArrayList);
            }
        }

        @Override
        public void onException(Exception e) {
        }

        @Override
        public List<Beacon> performInBackground(Object[] params) throws Exception {
            // Runs off the main thread; its result arrives in onResult.
            return BeaconService.getInstance(getActivity()).getVisibleBeacons();
        }
    }
}
