/*
 * Spacer entry of the navigation drawer. It has an empty title, is never enabled, and is given a
 * minimum height through create or setHeight.
 */
package de.zenvevan.presentation.components.views;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.zenvevan.R;

public class NavigationEmptyItem implements NavigationDrawerItem {

    private int mHeight;

    public static NavigationEmptyItem create(final int height) {
        NavigationEmptyItem navigationSection = new NavigationEmptyItem();
        navigationSection.setHeight(height);
        return navigationSection;
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public NAVIGATION_TYPE getItemType() {
        return NAVIGATION_TYPE.EMPTY;
    }

    @Override
    public View getView(final LayoutInflater inflater, View convertView, ViewGroup parent) {
        // Any recycled view is ignored and a fresh row is inflated on each call. Its minimum
        // height is mHeight, which stays 0 unless create or setHeight set it.
        convertView = inflater.inflate(R.layout.navigation_list_empty_item, parent, false);
        convertView.setMinimumHeight(mHeight);
        return convertView;
    }

    public void setHeight(final int height) {
        mHeight = height;
    }

}
