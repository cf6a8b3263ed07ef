/*
 * Builds and drives the hotel navigation list shown in a drawer. onCreateView asks the subclass
 * for the entries of the hotel currently checked in HotelManager and binds them to a
 * NavigationListAdapter. Each list click goes through selectItem, which forwards plain items to
 * the host activity through NavigationDrawerCallbacks and marks the row checked. Subclasses supply
 * the entries and the adapter's view-type count, and the shared default list records
 * EMPTY_ITEM_POSITION for a tablet spacer. invalidateNavigationForHotel rebuilds the list and
 * returns to the first enabled entry.
 */
package de.zenvevan.presentation.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import de.zenvevan.R;
import de.zenvevan.data.Hotel;
import de.zenvevan.managers.HotelManager;
import de.zenvevan.presentation.BaseNavigationActivity;
import de.zenvevan.presentation.components.adapters.NavigationListAdapter;
import de.zenvevan.presentation.components.views.NavigationDrawerItem;
import de.zenvevan.presentation.components.views.NavigationItem;
import de.zenvevan.presentation.components.views.NavigationSection;
import de.zenvevan.utils.BrandsConfig;

import java.util.ArrayList;

public abstract class NavigationDrawerFragment extends Fragment implements AdapterView.OnItemClickListener
{

	/**
	 * Only the tablet subclass fills this field; the base class reads its entries through the
	 * adapter instead.
	 */
	protected ArrayList<NavigationDrawerItem> mNavigationItems;

	protected NavigationListAdapter mNavigationListAdapter;

	protected ListView mDrawerListView;

	/**
	 * Stays null until setUp runs, which must happen after the activity's layout exists.
	 */
	protected View mFragmentContainerView;

	/**
	 * Index where the options section starts, rewritten on each run of
	 * getDefaultNavigationItemsForHotel; because it is static, every instance shares the value
	 * from the most recent build.
	 */
	public static int EMPTY_ITEM_POSITION;
	/**
	 * Number of section headers the tablet height calculation assumes: the hotel header and the
	 * options header.
	 */
	public static final int SECTIONS_NUMBER = 2;

	/**
	 * A pointer to the current callbacks instance (the Activity).
	 */
	protected NavigationDrawerCallbacks mCallbacks;

	/**
	 * Callbacks interface that all activities using this fragment must
	 * implement.
	 */
	public static interface NavigationDrawerCallbacks
	{
		/**
		 * Called when an item in the navigation drawer is selected.
		 */
		void onNavigationDrawerItemSelected(NavigationItem selectedItem);
	}

    /**
     * Number of distinct row view types the adapter must handle; it is passed to
     * NavigationListAdapter when the adapter is created.
     */
    public abstract int getNavigationItemsTypeCount();

    /**
     * Called in onCreateView and again from invalidateNavigationForHotel.
     */
    public abstract ArrayList<NavigationDrawerItem> createNavigationItemsForHotel(Hotel hotel);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View fragmentView = inflater.inflate(R.layout.navigation_list_layout, container, false);

		mDrawerListView = (ListView) fragmentView.findViewById(R.id.drawer_list);

		// The first build uses HotelManager's checked hotel, and the default builder calls methods
		// on it, so a hotel must be checked before this view is created.
		Hotel checkedHotel = HotelManager.instance().getCheckedHotel();
		mNavigationListAdapter = new NavigationListAdapter(getActivity(),
                createNavigationItemsForHotel(checkedHotel), getNavigationItemsTypeCount());
		mDrawerListView.setAdapter(mNavigationListAdapter);
		// Row clicks arrive in onItemClick, which routes them through selectItem.
		mDrawerListView.setOnItemClickListener(this);

		return fragmentView;
	}

	/**
	 * Users of this fragment must call this method to set up the navigation
	 * drawer interactions.
	 * 
	 * @param fragmentId
	 *            The android:id of this fragment in its activity's layout.
	 */
	public void setUp(int fragmentId)
	{
		// Relies on the activity's layout already being inflated so the id can be found.
		mFragmentContainerView = getActivity().findViewById(fragmentId);

	}

	public boolean onHomeMenuSelected(MenuItem item)
	{
		// Uses Fragment's default handling, which returns false; the phone subclass replaces this
		// with its drawer toggle.
		return super.onOptionsItemSelected(item);
	}

	public void displayHomeUp(ActionBar actionBar, boolean enableUpButton)
	{
		// The home button stays enabled in every case; only the up arrow follows enableUpButton.
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(enableUpButton);
	}

	/**
	 * Does nothing in the base class; the drawer-based phone subclass overrides both this and
	 * openDrawer.
	 */
	public void closeDrawer()
	{

	}

	public void openDrawer()
	{

	}

	protected ArrayList<NavigationDrawerItem> getDefaultNavigationItemsForHotel(Hotel checkedHotel)
	{
		ArrayList<NavigationDrawerItem> navigationItems = new ArrayList<NavigationDrawerItem>();

		// The header title is read from HotelManager's checked hotel, not from the checkedHotel
		// argument.
		navigationItems
				.add(NavigationSection.create(HotelManager.instance().getCheckedHotel().getName(), false));
		navigationItems.add(NavigationItem.createItemWithFragment(getString(R.string.tab_activities),
				R.drawable.menu_activities_ic, getResources().getColor(R.color.white), true,
				ActivitiesFragment.class, null));
		navigationItems.add(NavigationItem.createItemWithFragment(getString(R.string.tab_directory),
				R.drawable.menu_directory_ic, getResources().getColor(R.color.white), true, DirectoryFragment.class,
				null));

		// Each optional entry below depends on a resource flag or a hotel setting, so the list
		// length varies per hotel and device.
		if (getResources().getBoolean(R.bool.maps_enabled))
		{
			navigationItems.add(NavigationItem.createItemWithoutSplitViewOnTablet(getString(R.string.tab_maps),
					R.drawable.menu_floorplan_ic, getResources().getColor(R.color.white), true,
					MapBeaconsFragment.class, null));
		}

		if (checkedHotel.showOffers())
		{
			navigationItems.add(NavigationItem.createItemWithFragment(getString(R.string.tab_offers),
					R.drawable.menu_offers_ic, getResources().getColor(R.color.white), true, OffersFragment.class, null));
		}
		
		if (checkedHotel.isPinboardEnabled()) {
			navigationItems.add(NavigationItem.createItemWithFragment(getString(R.string.tab_pinboard),
					R.drawable.menu_pinboard_ic, getResources().getColor(R.color.white), true,
					PinboardFragment.class, null));
		}

		// The call entry needs a non-null, non-empty phone list and is left out on TV builds.
		if (checkedHotel.getPhoneNumbers() != null && !checkedHotel.getPhoneNumbers().isEmpty())
		{
			if (!getResources().getBoolean(R.bool.is_TV))
			{
				navigationItems.add(NavigationItem.createItemWithFragment(getString(R.string.tab_call),
						R.drawable.menu_call_ic, getResources().getColor(R.color.white), true, CallFragment.class, null));
			}

		}

		// Example: header, activities, directory and maps with no other optional entries gives 4,
		// so the tablet spacer goes in just before the options section.
		EMPTY_ITEM_POSITION = navigationItems.size();

        // TV builds get no options section, so their list ends at EMPTY_ITEM_POSITION.
        if (!getResources().getBoolean(R.bool.is_TV))
        {
            navigationItems.add(NavigationSection.create(getString(R.string.tab_options), false));
            // Check-out is offered only when no venue id is configured, and its action casts the
            // host to BaseNavigationActivity.
            if (!BrandsConfig.hasVenueId())
            {
                navigationItems.add(NavigationItem.createItemWithAction(getString(R.string.tab_check_out),
                        R.drawable.menu_checkout_ic, getResources().getColor(R.color.check_out_button), true,
                        new NavigationDrawerItem.CustomAction()
                        {
                            @Override
                            public void performAction()
                            {
                                ((BaseNavigationActivity) getActivity()).checkOutButtonClicked();
                            }
                        }));
            }

            navigationItems.add(NavigationItem.createItemWithFragment(getString(R.string.tab_interests),
                    R.drawable.menu_interests_ic, getResources().getColor(R.color.white), true, MyInterestsFragment.class,
                    null));
            navigationItems.add(NavigationItem.createItemWithFragment(getString(R.string.tab_preferences),
                    R.drawable.menu_preferences_ic, getResources().getColor(R.color.white), true, PreferencesFragment.class,
                    null));
        }

		return navigationItems;
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		// Throws ClassCastException if the host activity does not implement
		// NavigationDrawerCallbacks.
		mCallbacks = (NavigationDrawerCallbacks) activity;
	}

	@Override
	public void onDetach()
	{
		super.onDetach();
		// After detaching, delegateSelectionOfNavigationItem sees null here and ignores
		// selections.
		mCallbacks = null;
	}

	public void selectItem(int position)
	{
		NavigationDrawerItem navigationDrawerItem = mNavigationListAdapter.getItem(position);
		// Sections and spacers are not forwarded to the activity, but their row is still marked
		// checked below.
		if (navigationDrawerItem.getItemType() == NavigationDrawerItem.NAVIGATION_TYPE.ITEM)
		{
			delegateSelectionOfNavigationItem((NavigationItem) navigationDrawerItem);
		}
		mDrawerListView.setItemChecked(position, true);
	}

    public void delegateSelectionOfNavigationItem(NavigationItem item)
    {
        // Selections are dropped silently when the fragment is detached or the item is null.
        if (mCallbacks != null && item != null)
        {
            mCallbacks.onNavigationDrawerItemSelected(item);
        }
    }

    public void navigateToFirstItem()
    {
        int firstItemEnabled = mNavigationListAdapter.getFirstItemEnabled();
        // Skips reselecting when the first enabled entry is already checked, so the activity is
        // not asked to show the same screen again.
        if (firstItemEnabled != mDrawerListView.getCheckedItemPosition())
        {
            selectItem(firstItemEnabled);
        }
    }

    public void navigateToItemByTitle(String title)
    {
        int position = mNavigationListAdapter.getNavigationItemPositionByTitle(title);
        selectItem(position);
    }

    public void navigateToItemByTitleWithArguments(String title, Bundle arguments)
    {
        int position = mNavigationListAdapter.getNavigationItemPositionByTitle(title);
        NavigationDrawerItem navigationDrawerItem = mNavigationListAdapter.getItem(position);
        if (navigationDrawerItem.getItemType() == NavigationDrawerItem.NAVIGATION_TYPE.ITEM)
        {
            NavigationItem navigationItem = (NavigationItem) navigationDrawerItem;
            // The arguments are set on the item object before the activity is notified, so the
            // activity can read them from the item it receives.
            navigationItem.setArguments(arguments);
            delegateSelectionOfNavigationItem(navigationItem);
        }
        mDrawerListView.setItemChecked(position, true);
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		selectItem(position);
	}

    public void updateNavigationItems(ArrayList<NavigationDrawerItem> items)
    {
        mNavigationListAdapter.updateDataSet(items);

    }

    public void invalidateNavigationForHotel(Hotel checkedHotel)
    {
        // getString and getResources need an attached fragment, so no rebuild happens while the
        // fragment is not added.
        if (isAdded())
        {
            ArrayList<NavigationDrawerItem> newNavigationItems = createNavigationItemsForHotel(checkedHotel);
            updateNavigationItems(newNavigationItems);
            // After a rebuild, the selection moves to the first enabled entry unless that entry is
            // already checked.
            navigateToFirstItem();
        }
    }
}
