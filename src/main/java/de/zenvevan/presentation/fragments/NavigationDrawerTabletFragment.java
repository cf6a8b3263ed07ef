/*
 * Tablet variant of the navigation list that fills unused screen height with a spacer row. It
 * builds the default entries, inserts a NavigationEmptyItem at EMPTY_ITEM_POSITION so the options
 * section sits below it, and tells the adapter to expect three row view types.
 */
package de.zenvevan.presentation.fragments;

import android.widget.AdapterView;

import de.zenvevan.R;
import de.zenvevan.data.Hotel;
import de.zenvevan.presentation.components.views.NavigationDrawerItem;
import de.zenvevan.presentation.components.views.NavigationEmptyItem;
import de.zenvevan.utils.Utils;

import java.util.ArrayList;

public class NavigationDrawerTabletFragment extends NavigationDrawerFragment implements AdapterView.OnItemClickListener
{
    public static final int NAVIGATION_TABLET_ITEMS_TYPE_COUNT = 3;

    @Override
    public ArrayList<NavigationDrawerItem> createNavigationItemsForHotel(Hotel checkedHotel)
    {
        // The same list object is stored in mNavigationItems and returned, so the field also holds
        // the spacer once it is inserted.
        mNavigationItems = getDefaultNavigationItemsForHotel(checkedHotel);
        return createTabletNavigationItems(mNavigationItems);
    }

    @Override
    public int getNavigationItemsTypeCount()
    {
        return NAVIGATION_TABLET_ITEMS_TYPE_COUNT;
    }

    public ArrayList<NavigationDrawerItem> createTabletNavigationItems(ArrayList<NavigationDrawerItem> navigationItems)
    {
        // Example: 8 entries at 48px each plus 2 sections at 32px gives 448px; with 1200px
        // visible, the spacer is 752px tall.
        int itemsHeight = navigationItems.size() * getResources().getDimensionPixelSize(R.dimen.navigation_item_height) + getResources().getDimensionPixelSize(R.dimen.navigation_item_section_height) * SECTIONS_NUMBER;
        int necessaryHeightForEmptyItem = Utils.getWindowContentVisibleHeight() - itemsHeight;
        navigationItems.add(EMPTY_ITEM_POSITION, NavigationEmptyItem.create(necessaryHeightForEmptyItem));
        return navigationItems;
    }
}
