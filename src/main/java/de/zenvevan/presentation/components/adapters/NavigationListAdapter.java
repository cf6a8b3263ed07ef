/*
 * Lists navigation drawer entries whose items render their own rows: getView hands the inflater
 * and recycled view to each NavigationDrawerItem, and view type, enablement and title all come
 * from the item. The number of view types is passed in by the caller. Two lookups map a title, or
 * the first enabled entry, to a position, both falling back to 0.
 */
package de.zenvevan.presentation.components.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import de.zenvevan.R;
import de.zenvevan.presentation.components.views.NavigationDrawerItem;

import java.util.ArrayList;

public class NavigationListAdapter extends ArrayAdapter<NavigationDrawerItem> {

    private LayoutInflater mLayoutInflater;

    /**
     * Static, so every instance reports the count given to the most recently constructed adapter.
     */
    private static int sViewTypeCount;

    public NavigationListAdapter(Context context, ArrayList<NavigationDrawerItem> navigationItems, int itemsTypeCount) {
        super(context, R.layout.navigation_list_item, navigationItems);
        mLayoutInflater = LayoutInflater.from(context);
        sViewTypeCount = itemsTypeCount;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        NavigationDrawerItem navigationItem = getItem(position);
        return navigationItem.getView(mLayoutInflater, convertView, parent);
    }

    @Override
    public int getViewTypeCount() {
        return sViewTypeCount;
    }

    /**
     * The ordinal of the item's type is used as its view type, so the count passed to the
     * constructor must exceed every ordinal in use for view recycling to work.
     */
    @Override
    public int getItemViewType(int position) {
        return getItem(position).getItemType().ordinal();
    }

    @Override
    public boolean isEnabled(int position) {
        return getItem(position).isEnabled();
    }

    /**
     * Returns the first position whose title equals the argument; when none matches the result is
     * 0, the same as a match at the top.
     */
    public int getNavigationItemPositionByTitle(String navigationItemTitle) {
        int count = getCount();
        for (int i = 0; i < count; i++) {
            if (getItem(i).getTitle().equals(navigationItemTitle)) {
                return i;
            }
        }
        return 0;
    }

    public int getFirstItemEnabled() {
        int count = getCount();
        for (int i = 0; i < count; i++) {
            if (getItem(i).isEnabled()) {
                return i;
            }
        }
        // Falls back to position 0 when no entry is enabled.
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    public void updateDataSet(ArrayList<NavigationDrawerItem> items) {
        clear();
        for (NavigationDrawerItem navigationItem : items) {
            add(navigationItem);
        }
        notifyDataSetChanged();
    }

}
