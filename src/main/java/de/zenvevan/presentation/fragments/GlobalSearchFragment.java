/*
 * Runs a search across the app's content from an action-bar SearchView and lists the results as
 * sections in an ExpandableListView whose groups are all kept open. Each text change saves the
 * text in mLastSearch and starts a background search through GlobalSearchManager; the result is
 * applied on the UI thread only if its query still equals mLastSearch. Tapping a result opens its
 * details in the right pane of the SlidingPaneActivity and registers this fragment as the
 * favorite-state listener, so the list is redrawn when a favorite changes there. Clearing the text
 * removes the right pane, and collapsing the search view finishes the activity.
 */
package de.zenvevan.presentation.fragments;

import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import de.zenvevan.R;
import de.zenvevan.data.BaseObjects;
import de.zenvevan.data.Message;
import de.zenvevan.managers.ActivitiesManager;
import de.zenvevan.managers.GlobalSearchManager;
import de.zenvevan.presentation.GlobalSearch;
import de.zenvevan.presentation.SlidingPaneActivity;
import de.zenvevan.presentation.components.adapters.GlobalSearchListAdapter;
import de.zenvevan.presentation.components.model.SearchResultsSection;
import de.zenvevan.utils.Utils;

import java.util.ArrayList;

/**
 * Implements the expand listener to tie the search item's collapse to closing the screen, and the
 * favorite listener so details screens can ask for a redraw.
 */
public class GlobalSearchFragment extends BaseFragment implements MenuItemCompat.OnActionExpandListener, BaseFragment.BaseFragmentDetailsFavoriteStateListener
{
    /**
     * Sections currently on screen; starts with GlobalSearchManager's default values and is
     * replaced only by results that match the latest text.
     */
    private ArrayList<SearchResultsSection<? extends BaseObjects>> mSearchResultsList;

    private GlobalSearchListAdapter mListAdapter;
    private ExpandableListView      mListView;
    private TextView                mEmptyTextView;
    private SearchView              mSearchView;

    /**
     * Latest text typed in the search view; it filters out stale search results and restores the
     * query when the menu is built again.
     */
    private String mLastSearch;

    /**
     * Every search this fragment starts uses this one manager instance.
     */
    private GlobalSearchManager mGlobalSearchManager = new GlobalSearchManager();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View root = inflater.inflate(R.layout.screen_global_search, container, false);

        setHasOptionsMenu(true);
        // With the instance retained, mLastSearch and the current results survive a rotation, and
        // onCreateOptionsMenu can restore the query.
        setRetainInstance(true);

        mListView = (ExpandableListView) root.findViewById(R.id.listView);
        mEmptyTextView = (TextView) root.findViewById(R.id.emptyTextView);

        // The list shows GlobalSearchManager's default sections until the first search result
        // arrives.
        mSearchResultsList = mGlobalSearchManager.getDefaultValues();

        mListAdapter = new GlobalSearchListAdapter(getActivity(), mSearchResultsList);
        mListView.setAdapter(mListAdapter);
        expandAllItems();

        mListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener()
        {
            @Override
            public boolean onChildClick(final ExpandableListView parent, final View v, final int groupPosition, final int childPosition, final long id)
            {
                BaseObjects clickedObject = (BaseObjects) mListAdapter.getChild(groupPosition, childPosition);

                // After this the search view has no text listener, so text changes start no search
                // until onCreateOptionsMenu sets a new one.
                mSearchView.clearFocus();
                mSearchView.setOnQueryTextListener(null);

                // Activity messages go to ActivityDetailsFragment through ActivitiesManager's
                // selection; all other object types are routed by Utils.showDirectoryNodeDetails,
                // with this fragment passed as the listener in both cases.
                if (clickedObject.getObjectType() == BaseObjects.OBJECT_TYPE.ACTIVITY)
                {
                    ActivitiesManager.instance().setSelectedMessage((Message) clickedObject);
                    final ActivityDetailsFragment detailsFragment = new ActivityDetailsFragment();
                    detailsFragment.setFavoriteStateListener(GlobalSearchFragment.this);
                    ((SlidingPaneActivity) getActivity()).changeRightContent(detailsFragment);
                }
                else
                {
                    Utils.showDirectoryNodeDetails((SlidingPaneActivity) getActivity(), clickedObject, GlobalSearchFragment.this);
                }
                return false;
            }
        });
        return root;
    }

    /**
     * Method used to add the local search from the action the bar
     *
     * @param menu     The option menu in which you place your items.
     *
     * @see #onPrepareOptionsMenu
     * @see #setHasOptionsMenu
     */
    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.global_search_menu, menu);

        final MenuItem searchMenuItem = menu.findItem(R.id.action_local_search);
        MenuItemCompat.setOnActionExpandListener(searchMenuItem, GlobalSearchFragment.this);
        // The search view is expanded as soon as the menu is built, so the screen opens with the
        // search field ready.
        MenuItemCompat.expandActionView(searchMenuItem);

        mSearchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener()
        {
            @Override
            public boolean onQueryTextSubmit(String query)
            {
                // Submitting only hides the keyboard, because a search already runs on every text
                // change.
                mSearchView.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText)
            {
                // mLastSearch is set before the search starts, so the result check in
                // performSearch compares against this text.
                mLastSearch = newText;
                performSearch(newText);
                // Empty or null text closes the right details pane as well as showing the search
                // for empty text.
                if (TextUtils.isEmpty(mLastSearch))
                {
                    ((GlobalSearch) getActivity()).removeRightFragment();
                }
                return true;
            }
        });

        if (MenuItemCompat.isActionViewExpanded(searchMenuItem))
        {
            // After the menu is rebuilt, for example on rotation, the saved text is put back; that
            // is a text change for the new listener, so the search runs again for it.
            mSearchView.setQuery(mLastSearch, true);
        }
    }

    /**
     * This method search for the @query introduced by the user and update the UI if is something found
     *
     * @param query String to find in the database
     */
    public void performSearch(final String query)
    {
        // The search runs off the UI thread; only the list update is posted back to the UI thread.
        // Searches can finish out of order, so only the one for the current text is shown.
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                // searchFor runs on this background thread, so it never blocks the UI.
                final ArrayList<SearchResultsSection<? extends BaseObjects>> results = mGlobalSearchManager.searchFor(query);
                // use here the result of the search
                Utils.runOnUIThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Typing "ho" then "hot" starts two searches; if the "ho" search finishes
                        // last, mLastSearch is already "hot", so its result is dropped.
                        if (TextUtils.equals(query, mLastSearch))
                        {
                            mSearchResultsList = results;
                            updateUI(mSearchResultsList);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * This method update the UI with the data received
     *
     * @param data Result obtained from the filter search
     */
    public void updateUI(final ArrayList<SearchResultsSection<? extends BaseObjects>> data)
    {
        // take result of the search
        mEmptyTextView.setVisibility(data == null || data.isEmpty() ? View.VISIBLE : View.GONE);
        // New data replaces the adapter's set, and expandAllItems then opens every group of it.
        mListAdapter.setAdapterDataSet(data);
        expandAllItems();
    }

    /**
     * Method used to handle the click on a menu item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean handled;
        switch (item.getItemId())
        {
            case R.id.action_local_search:
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    public void expandAllItems()
    {
        if (mListAdapter != null)
        {
            // The adapter's data-set count is used as the number of groups, and each group from 0
            // up to that count minus one is expanded.
            int itemsCount = mListAdapter.getDataSetCount();
            for (int group = 0; group < itemsCount; group++)
            {
                mListView.expandGroup(group);
            }
        }
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item)
    {
        // Only the search item may expand; any other item is refused.
        if (item.getItemId() == R.id.action_local_search)
        {
            return true;
        }
        return false;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item)
    {
        // Closing the search view leaves the whole screen, since the activity is finished.
        getActivity().finish();
        return false;
    }

    @Override
    public void didChangeFavoriteStateOnDetailsScreen()
    {
        // Redraws the current results without searching again, so a favorite changed in the
        // details pane shows in the list.
        updateUI(mSearchResultsList);
    }
}
