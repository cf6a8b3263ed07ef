/*
 * Contract shared by the navigation drawer entries: each one reports a title, an enabled flag and
 * a NAVIGATION_TYPE, and builds its own row from an inflater, an optional recycled view and the
 * parent.
 */
package de.zenvevan.presentation.components.views;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface NavigationDrawerItem {

    String getTitle();

    boolean isEnabled();

    NAVIGATION_TYPE getItemType();

    View getView(LayoutInflater inflater, View convertView, ViewGroup parent);


    interface CustomAction {
        /**
         * Method for custom action
         */
        void performAction();
    }

    /**
     * Separates header rows, selectable rows and spacer rows, so callers can tell them apart.
     */
    enum NAVIGATION_TYPE {
        SECTION,
        ITEM,
        EMPTY
    }
}
