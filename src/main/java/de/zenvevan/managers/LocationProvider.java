/*
 * Finds the device location through the Google fused location API and hands it to one listener,
 * falling back to fixed coordinates when no fix arrives in time. Building the singleton connects
 * the client; onConnected then requests updates, and the first non-null fix is stored by
 * setLocation, which notifies the listener on the UI thread and disconnects. loadLocation restarts
 * a lookup: it clears the fix flag, arms a 10 second fallback timer (or reports an error when
 * neither the network nor the GPS provider is on), and reconnects the client. instance() starts a
 * new lookup whenever the last fix is missing or more than an hour old. The coordinate accessors
 * are synchronized because timer, connection and UI-thread callbacks all read or write them.
 */
package de.zenvevan.managers;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import de.zenvevan.R;
import de.zenvevan.utils.ApplicationProvider;
import de.zenvevan.utils.Constants;
import de.zenvevan.utils.LogPrinter;
import de.zenvevan.utils.Utils;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import timber.log.Timber;

/***
 * Location provider class that will call Google Api in order to find out user location.
 * <p/>
 * HaveCoordinate, HasDefaultCoordinates, and mLastLocationPoll are used for knowing at what moment we got the location
 */
public class LocationProvider implements LocationListener,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    /**
     * Created lazily by instance(); there is no lock around the check, so this relies on
     * instance() being called from one thread.
     */
    private static LocationProvider sInstance = null;

    /**
     * The single receiver of results; each loadLocation call replaces it, including with null.
     */
    private OnLocationFound mLocationListener = null;
    /**
     * Time of the last real or fallback fix; null until the first one, which makes every
     * instance() call after construction start a new lookup.
     */
    private Calendar mLastLocationPoll;

    /**
     * Runs the fallback check; it is replaced after each cancel because a cancelled
     * java.util.Timer cannot schedule again.
     */
    private Timer mTimer;

    /**
     * -1 marks "not loaded"; the error path later overwrites this with 0.
     */
    private double mLatitude = -1;
    private double mLongitude = -1;

    private boolean mHaveCoordinates = false;
    /**
     * True when the current coordinates are the fallback values rather than a real fix.
     */
    private boolean mHasDefaultCoordinates = false;

    private LocationRequest mLocationRequest;
    private GoogleApiClient mLocationClient;

    /**
     * Connecting here means the first lookup starts at construction even though no listener is set
     * yet.
     */
    private LocationProvider() {
        mLocationRequest = LocationRequest.create();
        mLocationClient = new GoogleApiClient.Builder(ApplicationProvider.context())
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        mLocationClient.connect();
    }

    public static LocationProvider instance() {
        if (sInstance == null) {
            sInstance = new LocationProvider();
        } else {
            // Example: last poll at 10:00 and MILLISECONDS_IN_HOUR elapsed by 11:01, so the
            // coordinates are reset and a fresh lookup starts.
            if (sInstance.getLastLocationPoll() == null ||
                    Calendar.getInstance().getTimeInMillis() - sInstance.getLastLocationPoll().getTimeInMillis() > Constants.MILLISECONDS_IN_HOUR) {

                sInstance.setLatitude(-1);
                sInstance.setLongitude(-1);
                // Passing null replaces any registered listener, so results of this reload reach
                // no one until a caller calls loadLocation with its own listener.
                sInstance.loadLocation(null);
            }
        }

        return sInstance;
    }

    public boolean haveCoordinates() {
        return mHaveCoordinates;
    }

    public void setHaveCoordinates(boolean haveCoordinates) {
        this.mHaveCoordinates = haveCoordinates;
    }

    public boolean hasDefaultCoordinates() {
        return mHasDefaultCoordinates;
    }

    public Calendar getLastLocationPoll() {
        return mLastLocationPoll;
    }

    public synchronized double getLatitude() {
        return mLatitude;
    }

    public synchronized void setLatitude(double latitude) {
        this.mLatitude = latitude;
    }

    public synchronized double getLongitude() {
        return mLongitude;
    }

    public synchronized void setLongitude(double longitude) {
        this.mLongitude = longitude;
    }

    /**
     * Starts a lookup whose outcome arrives later through the listener: a real fix, the fallback
     * after 10 seconds, or an error at once when no provider is on.
     */
    public synchronized void loadLocation(OnLocationFound locationRequestSender) {
        mHaveCoordinates = false;

        if (mTimer == null) {
            mTimer = new Timer();
        }

        mLocationListener = locationRequestSender;

        LocationManager locationManager = (LocationManager) ApplicationProvider.context().getSystemService(Context.LOCATION_SERVICE);

        boolean isEnabled = false;
        LogPrinter.print(TAG, "Load location GPS " + locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER));
        LogPrinter.print(TAG, "Load location Network " + locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));

        // The network provider is checked first; GPS only matters when network is off, and either
        // one enabling the lookup is enough.
        if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            isEnabled = true;
        }

        if (!isEnabled && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            isEnabled = true;
        }

        if (isEnabled) {

            // Each call schedules another task; the first to run cancels the timer, which drops
            // any others still pending.
            mTimer.schedule(new TimerTask() {

                @Override
                public void run() {
                    checkLocationAndSetDefault();
                }
            },
            10000);
        }

        if (!isEnabled) {
            mLatitude = -1;
            mLongitude = -1;

            LogPrinter.print(TAG, "NO PROVIDER ACTIVE");
            // This also sets both coordinates to 0, so with no provider the final values are 0,0,
            // not -1.
            sendLocationErrorCallbackOnMainThread();
        }

        // setLocation disconnects and unregisters after the first fix, so the callbacks are
        // registered again for onConnected to request updates on the reconnect.
        if (!mLocationClient.isConnecting()) {
            mLocationClient.registerConnectionCallbacks(this);
            mLocationClient.registerConnectionFailedListener(this);
            mLocationClient.connect();
        }
    }

    /**
     * Runs on the Timer thread; does nothing but reset the timer if a real fix already set
     * mHaveCoordinates.
     */
    public synchronized void checkLocationAndSetDefault() {
        if (!mHaveCoordinates) {
            // Fixed fallback coordinates used when no fix came in within the timeout;
            // mHasDefaultCoordinates lets callers tell them apart.
            setLatitude(46.777493);
            setLongitude(23.620605);

            mLastLocationPoll = Calendar.getInstance();
            mHaveCoordinates = true;
            mHasDefaultCoordinates = true;
            LogPrinter.print(TAG, "DEFAULT LOCATION send location" + mLocationListener);
            sendLocationFoundCallbackOnMainThread();
        }

        // cancel discards all tasks scheduled on this timer, so the fresh Timer is needed for the
        // next loadLocation.
        mTimer.cancel();
        mTimer.purge();
        mTimer = new Timer();
    }

    /**
     * Null locations are ignored and leave the lookup running until a fix or the fallback.
     */
    private void setLocation(final Location location) {

        if (location != null) {
            LogPrinter.print(TAG, "LOCATION FOUND have location" + location);

            setLatitude(location.getLatitude());
            setLongitude(location.getLongitude());

            mLastLocationPoll = Calendar.getInstance();
            mHaveCoordinates = true;
            mHasDefaultCoordinates = false;
            LogPrinter.print(TAG, "LOCATION FOUND send location" + location + mLocationListener);
            sendLocationFoundCallbackOnMainThread();

            // Only one fix is taken per lookup; the client is disconnected so no further updates
            // arrive until loadLocation reconnects.
            stopPeriodicUpdates();
        }
    }

    /**
     * Callbacks are unregistered only while connected, but disconnect runs in every case.
     */
    public void stopPeriodicUpdates() {
        if (mLocationClient.isConnected()) {
            mLocationClient.unregisterConnectionCallbacks(this);
            mLocationClient.unregisterConnectionFailedListener(this);
        }

        mLocationClient.disconnect();
    }

    /**
     * Sets the coordinates to 0 before posting, so a listener reading them after the error sees
     * 0,0.
     */
    public void sendLocationErrorCallbackOnMainThread() {
        setLatitude(0);
        setLongitude(0);

        Utils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (mLocationListener != null) {
                    mLocationListener.error(ApplicationProvider.context().getString(R.string.error_location_unable_get));
                }
            }
        });
    }

    public void sendLocationFoundCallbackOnMainThread() {
        Utils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // The listener is read when the runnable runs on the UI thread, so a loadLocation
                // call in between decides who gets the result.
                if (mLocationListener != null) {
                    LogPrinter.print(TAG, "LOCATION send location");
                    // Longitude is passed first, matching the parameter order of locationFound.
                    mLocationListener.locationFound(getLongitude(), getLatitude());
                }
            }
        });
    }

    // ON CONNECTED
    @Override
    public void onConnected(Bundle bundle) {
        // Updates go to onLocationChanged on this object; the request uses default settings from
        // LocationRequest.create().
        LocationServices.FusedLocationApi.requestLocationUpdates(
                mLocationClient, mLocationRequest, this);
    }

    // IF CONNECTION SUSPEND
    @Override
    public void onConnectionSuspended(int i) {
        Timber.tag(TAG).e("GoogleApiClient connection has been suspend");
        sendLocationErrorCallbackOnMainThread();
    }

    // IF CONNECTION FAILED
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Timber.tag(TAG).e("GoogleApiClient connection has failed");
        sendLocationErrorCallbackOnMainThread();
    }

    // When loaction changed save it
    @Override
    public void onLocationChanged(Location location) {
        Timber.tag(TAG).e("LOCATION CHANGED " + location.getProvider());
        setLocation(location);
    }

    public interface OnLocationFound {
        void error(String errorMessage);

        /**
         * Note the argument order: longitude first, then latitude.
         */
        void locationFound(double lon, double latitude);
    }

    /**
     * The fully qualified class name in upper case, used as the log tag.
     */
    public static final String TAG = LocationProvider.class.getName().toUpperCase();

}
