package de.zenvevan.presentation.fragments;

import android.content.res.Configuration;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.github.johnpersano.supertoasts.SuperActivityToast;

import de.zenvevan.R;
import de.zenvevan.data.Hotel;
import de.zenvevan.presentation.components.views.NavigationDrawerItem;

import java.util.ArrayList;

/**
 * Phone variant. The list sits in a DrawerLayout that slides over the content and is driven by the
 * action bar toggle.
 */
public class NavigationDrawerPhoneFragment extends NavigationDrawerFragment implements AdapterView.OnItemClickListener
{
	protected DrawerLayout mDrawerLayout;

	protected ActionBarDrawerToggle mDrawerToggle;

	/**
	 * View types: section headers and items. The phone list has no spacer row.
	 */
	public static final int NAVIGATION_PHONE_ITEMS_TYPE_COUNT = 2;
    protected static final int DELAY_DRAWER = 100;

    @Override
    public ArrayList<NavigationDrawerItem> createNavigationItemsForHotel(Hotel checkedHotel)
    {
        return getDefaultNavigationItemsForHotel(checkedHotel);
    }

    @Override
    public int getNavigationItemsTypeCount()
    {
        return NAVIGATION_PHONE_ITEMS_TYPE_COUNT;
    }

	/**
	 * Users of this fragment must call this method to set up the navigation drawer interactions.
	 * 
	 * @param fragmentId
	 *            The android:id of this fragment in its activity's layout.
	 */
	@Override
	public void setUp(int fragmentId)
	{

		mFragmentContainerView = getActivity().findViewById(fragmentId);
		// The activity layout must contain R.id.drawer_layout.
		mDrawerLayout = (DrawerLayout) getActivity().findViewById(R.id.drawer_layout);

		// ActionBarDrawerToggle ties together the the proper interactions
		// between the navigation drawer and the action bar app icon.

		mDrawerToggle = new ActionBarDrawerToggle(getActivity(), /* host Activity */mDrawerLayout, /* DrawerLayout object */
		R.string.drawer_open, /* "open drawer" description for accessibility */
		R.string.drawer_close /* "close drawer" description for accessibility */
		)
		{

			@Override
			public void onDrawerClosed(View view)
			{
				super.onDrawerClosed(view);

			}

			@Override
			public void onDrawerOpened(View drawerView)
			{
				super.onDrawerOpened(drawerView);
				// Open toasts are dismissed so they do not stay over the drawer.
				SuperActivityToast.cancelAllSuperActivityToasts();
			}
		};

		mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
		mDrawerLayout.setDrawerListener(mDrawerToggle);

		// Defer code dependent on restoration of previous instance state.
		mDrawerLayout.post(new Runnable()
		{
			@Override
			public void run()
			{
				mDrawerToggle.syncState();
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Closes the drawer before the base class handles the menu item.
		if (isDrawerOpen())
		{
			mDrawerLayout.closeDrawer(mFragmentContainerView);
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		// Keeps the toggle indicator in step after configuration changes. This requires that setUp
		// has been called.
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	/**
	 * @return <code>true</code> if drawer is visible
	 */
	public boolean isDrawerOpen()
	{
		// Returns false until setUp has assigned mDrawerLayout.
		return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
	}

	/**
	 * Closes the drawer after a short delay.
	 */

	public void closeDrawer()
	{
        // Closes after DELAY_DRAWER (100 ms). It needs setUp to have run first.
        mDrawerLayout.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                mDrawerLayout.closeDrawer(mFragmentContainerView);
            }

        }, DELAY_DRAWER);
    }

    public void openDrawer()
    {
        mDrawerLayout.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                // Opening uses Gravity.LEFT, while closing targets mFragmentContainerView.
                mDrawerLayout.openDrawer(Gravity.LEFT);
            }
        }, DELAY_DRAWER);
    }

	@Override
	public boolean onHomeMenuSelected(MenuItem item)
	{
		// Lets the toggle handle home clicks. It returns true when the toggle consumed the click.
		return mDrawerToggle.onOptionsItemSelected(item);
	}

	@Override
	public void displayHomeUp(ActionBar actionBar, boolean enableUpButton)
	{
		super.displayHomeUp(actionBar, enableUpButton);
		// Overrides the base value so the home affordance is always shown. The drawer icon appears
		// only when no up button is wanted.
		actionBar.setDisplayHomeAsUpEnabled(true);
		mDrawerToggle.setDrawerIndicatorEnabled(!enableUpButton);
	}

}
