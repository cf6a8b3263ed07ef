/*
 * Shows the pinboard posts for one tab, either all posts or the user's own, chosen by an ordinal
 * in the fragment arguments. Data loads whenever the fragment is both resumed and visible to the
 * user, and the parent fragment shows the progress bar while the list is empty. The response
 * handler replaces mPosts, refreshes the adapter, re-applies any open search and shows the list
 * pane, while specific error types switch to the blocked or registration pane. A search view in
 * the options menu filters the adapter as text changes, keeping the query in mLastSearch and in
 * saved instance state so it can be restored. Tapping a post opens its details fragment through
 * the hosting navigation activity.
 */
package de.zenvevan.presentation.fragments;

import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.github.johnpersano.supertoasts.SuperActivityToast;

import de.zenvevan.R;
import de.zenvevan.data.Post;
import de.zenvevan.managers.PinboardManager;
import de.zenvevan.presentation.BaseNavigationActivity;
import de.zenvevan.presentation.PinboardRegisterActivity;
import de.zenvevan.presentation.components.adapters.PostsAdapter;
import de.zenvevan.services.callbacks.CallbackType;
import de.zenvevan.services.callbacks.ResponseCallback;
import de.zenvevan.services.webservice.response.PostRestResponse;
import de.zenvevan.utils.Constants;
import de.zenvevan.utils.Utils;

import java.util.ArrayList;

import timber.log.Timber;

/**
 * @brief PinboardPostsListFragment shows a list of threaded discussions.
 * 
 */
public class PinboardPostsListFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	// Bundle key.
	public static final String TAB_KEY = "tab.key";
	/**
	 * Saved-state key for mLastSearch.
	 */
	private static final String BUNDLE_LAST_SEARCH = "BUNDLE_LAST_SEARCH";

	/**
	 * TAB_KEY holds an ordinal of this enum: 0 selects ALL and 1 selects MINE.
	 */
	public enum Tab {
		ALL, MINE
	}

	private Tab currentTab = Tab.ALL;

	private View mRegisterPane;
	private View mBlockedPane;

	private PostsAdapter mPostsAdapter;

	private ListView mListView;
	private SearchView mSearchView;
	private MenuItem mSearchMenuItem;

	/**
	 * Passed to the adapter at creation, then replaced by a new list on each successful load.
	 */
	private ArrayList<Post> mPosts = new ArrayList<Post>();
	private String mLastSearch;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		Bundle bundle = getArguments();

		// Requires arguments to be set; a missing TAB_KEY reads as 0 and so selects ALL.
		currentTab = Tab.values()[bundle.getInt(TAB_KEY)];

		final View fragmentView = inflater.inflate(R.layout.screen_pinboard, container, false);

		mRegisterPane = fragmentView.findViewById(R.id.pinboard_register_pane);
		mBlockedPane = fragmentView.findViewById(R.id.pinboard_blocked_pane);

		Button profileButton = (Button) fragmentView.findViewById(R.id.profileButton);
		mListView = (ListView) fragmentView.findViewById(R.id.postsListView);
		ViewGroup listViewHeader = (ViewGroup) inflater.inflate(R.layout.pinboard_list_header, mListView, false);
		TextView textView = (TextView) listViewHeader.findViewById(R.id.header_title);
		textView.setText(currentTab == Tab.ALL ? getString(R.string.allPostsListInfo) : getString(R.string.myPostsListInfo));
		textView.setTypeface(Utils.loadFontFromAssets(Constants.FONT_ROBOTO_LIGHT));

		mListView.addHeaderView(listViewHeader, null, false);

		mPostsAdapter = new PostsAdapter(getActivity(), R.layout.post_list_item, R.id.postTitleTextView, mPosts);
		mListView.setAdapter(mPostsAdapter);
		mListView.setOnItemClickListener(this);

		profileButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils.startClassActivity(getActivity(), PinboardRegisterActivity.class, false);
			}
		});

		// Only restores the search text here; the search view itself is set up later in
		// onPrepareOptionsMenu.
		restoreState(savedInstanceState);

		return fragmentView;
	}

	@Override
	public void onResume() {
		super.onResume();

		// ADJUST_RESIZE applies while this fragment is resumed, and onPause switches back to
		// ADJUST_PAN.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// Load the data if the fragment is visible.
		uploadDataByFragmentVisibility(getUserVisibleHint());
	}

	@Override
	public void onPause() {
		super.onPause();
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	}

	/**
	 * Loads only when visible, first clearing every SuperActivityToast left on screen.
	 */
	public void uploadDataByFragmentVisibility(boolean isVisibleToUser) {
		if (isVisibleToUser) {
			// Clear all toasts.
			SuperActivityToast.cancelAllSuperActivityToasts();
			loadData();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The visibility hint can change while the fragment is not resumed, so loading also
		// requires isResumed; onResume covers the opposite order.
		uploadDataByFragmentVisibility(isVisibleToUser && isResumed());
	}

	private void restoreState(Bundle savedInstanceState) {
		if ((savedInstanceState != null) && savedInstanceState.containsKey(BUNDLE_LAST_SEARCH)) {
			mLastSearch = savedInstanceState.getString(BUNDLE_LAST_SEARCH);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		saveState(outState);
	}

	private void saveState(Bundle outState) {
		outState.putString(BUNDLE_LAST_SEARCH, mLastSearch);
	}

	public void loadData() {
		// The options menu is enabled only once a load starts, so the search item appears after
		// the tab has been shown.
		loadDataForTab(currentTab);

		// Enable options.
		setHasOptionsMenu(true);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

		// Relies on mSearchView having been set in onPrepareOptionsMenu.
		mSearchView.clearFocus();

		// getItemAtPosition goes through the list's wrapped adapter, so the header row is already
		// accounted for in position.
		Post post = (Post) adapterView.getItemAtPosition(position);
		((BaseNavigationActivity) getActivity()).changeRightContentIfExists(PinboardPostDetailsFragment.newInstance(post.getPostId()), true);
	}

	public void loadDataForTab(Tab tab) {

		// Show the loading view if no posts are loaded yet.
		if ((mPosts == null) || mPosts.isEmpty()) {
			((BaseFragment) getParentFragment()).showLoadingProgressBar();
		}

		// if tab == "MY OWN POSTS" use other service.
		if (tab == Tab.MINE) {
			// Both branches use the same handler class; the callback type tells handleSuccess
			// which list request returned.
			PinboardManager.instance().loadMyPosts(new PinboardResponseHandler(CallbackType.PINBOARD_GET_MY_POSTS));
		}
		else {
			PinboardManager.instance().loadAllPosts(new PinboardResponseHandler(CallbackType.PINBOARD_GET_ALL_POSTS));
		}

	}

	/**
	 * This method and the next two each show exactly one of the blocked pane, the registration
	 * pane and the list.
	 */
	public void showBlockedUserPane() {
		mRegisterPane.setVisibility(View.GONE);
		mListView.setVisibility(View.GONE);
		mBlockedPane.setVisibility(View.VISIBLE);
		Timber.e("PINBOARD_BLOCKED_USER");
	}

	public void showRegistrationRequiredPane() {
		mBlockedPane.setVisibility(View.GONE);
		mListView.setVisibility(View.GONE);
		mRegisterPane.setVisibility(View.VISIBLE);
		Timber.e("PINBOARD_REGISTRATION_REQUIRED");
	}

	public void enablePinboardPane() {
		mBlockedPane.setVisibility(View.GONE);
		mRegisterPane.setVisibility(View.GONE);
		mListView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);

		// Called every time the menu is prepared, so the listeners are attached again each time.
		mSearchMenuItem = menu.findItem(R.id.action_local_search);
		setUpSearchView(mSearchMenuItem, mPostsAdapter);
	}

	public void setUpSearchView(MenuItem searchMenuItem, final ArrayAdapter arrayAdapter) {
		
		// Set listener.
		if (searchMenuItem != null) {
			MenuItemCompat.setOnActionExpandListener(searchMenuItem, new MenuItemCompat.OnActionExpandListener() {
				
				// Called when the action expands.
				@Override
				public boolean onMenuItemActionExpand(MenuItem item) {
					// Allows expanding only for the local search item.
					return item.getItemId() == R.id.action_local_search;
				}

				// Called when the action collapses. Clear all filters.
				@Override
				public boolean onMenuItemActionCollapse(MenuItem item) {
					// Collapsing forgets the saved search and resets the view's query.
					mLastSearch = null;
					mSearchView.setQuery(mLastSearch, true);
					return true;
				}
			});

			// Both references point to the same action view; mSearchView is used outside this
			// method, searchView within it.
			mSearchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
			SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);

			// Restore the search view state if a search was active.
			if ((mLastSearch != null) && (mLastSearch.length() > 0)) {
				// Re-opens the search when a non-empty query was remembered, such as after a state
				// restore.
				MenuItemCompat.expandActionView(searchMenuItem);
			}

			// OnQueryTextListener Listener
			searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
				
				@Override
				public boolean onQueryTextSubmit(String query) {
					((BaseNavigationActivity) getActivity()).closeMenu();
					// Submitting filters the adapter, remembers the query and removes focus so the
					// keyboard closes.
					arrayAdapter.getFilter().filter(query);
					mLastSearch = query;
					mSearchView.clearFocus();
					return true;
				}

				@Override
				public boolean onQueryTextChange(String query) {
					// Filters on every keystroke, so the list narrows while the user types.
					arrayAdapter.getFilter().filter(query);
					mLastSearch = query;
					return true;
				}
			});
		}
	}

	@Override
	protected void onRetryButtonTapped() {
		super.onRetryButtonTapped();
		// Retry repeats the load for the current tab.
		loadDataForTab(currentTab);
	}

	private class PinboardResponseHandler extends BaseResponseHandler<PostRestResponse> {
		public PinboardResponseHandler(CallbackType requestType) {
			super(requestType);
		}

		@Override
		public boolean handleSuccess(PostRestResponse response) {
			// Only list responses are handled; any other type is ignored, and the method returns
			// true in every case.
			if ((mCallbackType == CallbackType.PINBOARD_GET_ALL_POSTS) || (mCallbackType == CallbackType.PINBOARD_GET_MY_POSTS)) {

				((BaseFragment) getParentFragment()).hideLoadingProgressBar();
				// Copies the response into a new list before handing it to the adapter.
				mPosts = new ArrayList<Post>(response.getPosts());

				mPostsAdapter.updateDataSet(mPosts);

				// New data arrives unfiltered, so an open search re-submits the last query to
				// filter it again.
				if ((mSearchMenuItem != null) && (MenuItemCompat.isActionViewExpanded(mSearchMenuItem))) {
					mSearchView.setQuery(mLastSearch, true);
				}
				
				enablePinboardPane();
			}

			return true;
		}

		@Override
		public void onError(String messageError, ResponseCallback.CustomErrorType customErrorType) {
			((BaseFragment) getParentFragment()).hideLoadingProgressBar();
			// Blocked and registration-required errors switch to their own panes; other errors
			// change no pane here.
			switch (customErrorType) {
				case ErrorPinboardBlockedUser:
					showBlockedUserPane();
					break;
				case ErrorPinboardRegistrationRequired:
					showRegistrationRequiredPane();
					break;
				default:
					break;
			}
		}
	}

}
