/*
 * Shows beacons as a filterable list for a text search: each Beacon is wrapped in a BeaconWrapper
 * and displayed in the platform's single-line item layout. setBeaconsList stores the full list
 * that the filter searches, while filter results only replace the displayed items, so successive
 * searches run against the full list. An empty query empties the displayed list.
 */
package de.zenvevan.presentation.components.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import de.zenvevan.data.BeaconWrapper;
import de.zenvevan.utils.MapsUtils;

import java.util.ArrayList;
import java.util.List;

import sdk.labwerk.core.model.api.Beacon;

public class MapBeaconsAdapter extends ArrayAdapter<BeaconWrapper>{

    /**
     * Source list for filtering; replaced by setBeaconsList and left unchanged by filter results.
     */
    private ArrayList<Beacon> mBeaconsList = new ArrayList<>();
    private Filter mBeaconFilter;

    public MapBeaconsAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_1, android.R.id.text1);
    }

    public void updateDataSet(ArrayList<Beacon> beacons) {

        // Clearing first makes each call a full replacement of the shown items rather than an
        // append.
        clear();

        for (Beacon beacon : beacons) {
            add(new BeaconWrapper(beacon));
        }

        notifyDataSetChanged();
    }

    public void setBeaconsList(ArrayList<Beacon> beaconsList) {
        mBeaconsList = beaconsList;
        updateDataSet(mBeaconsList);
    }

    @Override
    public Filter getFilter() {
        // Created lazily on first request and then reused.
        if(mBeaconFilter == null) {
            mBeaconFilter = new BeaconsFilter();
        }
        return mBeaconFilter;
    }

    private class BeaconsFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new Filter.FilterResults();

            // A null or empty query yields no matches rather than every beacon.
            if (constraint == null || constraint.length() == 0) {
                results.values = new ArrayList<Beacon>();
                results.count = 0;
            } else {
                List<Beacon> beaconArrayList = MapsUtils.filterBeaconsByName(constraint.toString(), mBeaconsList);
                results.values = beaconArrayList;
                results.count = beaconArrayList.size();
            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Displayed items come from the filtered results; mBeaconsList stays the full set.
            updateDataSet((ArrayList<Beacon>) results.values);
        }
    }

}
