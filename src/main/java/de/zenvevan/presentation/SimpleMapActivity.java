/*
 * Shows one location from the launching intent as an azure marker on a map at zoom 12. The
 * coordinates are read in onCreate only when both extras are present. The marker and camera are
 * set in onResume once both the map and the coordinates exist. The action bar's home button
 * behaves like Back.
 */
package de.zenvevan.presentation;

import android.os.Bundle;
import android.view.MenuItem;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import de.zenvevan.R;

public class SimpleMapActivity extends MapBaseActivity {

    public static final String LATITUDE_KEY = "simple.map.activity.latitude";
    public static final String LONGITUDE_KEY = "simple.map.activity.longitude";

    private GoogleMap mMapView;
    private LatLng mLatLng;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_simple_map);

        // getMap can return null when the map is not available, and onResume checks for that.
        mMapView = ((SupportMapFragment)getSupportFragmentManager().findFragmentById(R.id.map)).getMap();

        if (getIntent().hasExtra(LATITUDE_KEY) && getIntent().hasExtra(LONGITUDE_KEY)) {
            // The 0.0 defaults never apply, because both keys are checked first.
            mLatLng = new LatLng(getIntent().getDoubleExtra(LATITUDE_KEY, 0.0d), getIntent().getDoubleExtra(LONGITUDE_KEY, 0.0d));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (mMapView != null && mLatLng != null) {
            mMapView.addMarker(new MarkerOptions()
                    .position(mLatLng)
                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE)));
            // Centres on the marker immediately, without animation, at zoom 12.
            mMapView.moveCamera(CameraUpdateFactory.newLatLngZoom(mLatLng, 12f));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final boolean handled;

        // Home goes back to the previous screen instead of navigating to a parent activity.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }
}
