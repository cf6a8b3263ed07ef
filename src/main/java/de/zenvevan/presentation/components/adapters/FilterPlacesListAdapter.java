package de.zenvevan.presentation.components.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import de.zenvevan.R;
import de.zenvevan.data.Place;

import java.util.ArrayList;

/**
 * Places of the filter screen, one check box each. Ticking a box sets the place's checked state in
 * the given list and marks the adapter as changed.
 */
public class FilterPlacesListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private ArrayList<Place> mPlaces;
    private boolean mIsChanged = false;

    public FilterPlacesListAdapter(Context context, ArrayList<Place> places) {
        mInflater = LayoutInflater.from(context);
        mPlaces = places;
    }

    @Override
    public int getCount() {
        // A null place list counts as empty.
        return mPlaces == null ? 0 : mPlaces.size();
    }

    @Override
    public Object getItem(int position) {
        return mPlaces.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View recycledView, ViewGroup parent) {
        if (recycledView == null) {
            recycledView = mInflater.inflate(R.layout.filters_place_list_item, parent, false);
        }
        CheckBox placeCheckBox = (CheckBox) recycledView.findViewById(R.id.place_check_box);

        final Place place = mPlaces.get(position);
        placeCheckBox.setText(place.getName());
        placeCheckBox.setChecked(place.isChecked());
        // A click (not a checked-change) listener, so binding a recycled row is no change.
        placeCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                place.setChecked(((CheckBox) v).isChecked());
                mIsChanged = true;
            }
        });
        return recycledView;
    }

    /**
     * True once the user has ticked or unticked any place.
     */
    public boolean isChanged() {
        return mIsChanged;
    }
}
