/*
 * Shows one level of the directory tree in a list, with a weather pager above it and a favorites
 * toggle in the options menu. The root instance (mHasChildren false) redraws from cached data and
 * then requests the directory from the server on each resume, and redraws again when
 * DirectoryResponseHandler delivers the result. Tapping a folder pushes a new DirectoryFragment
 * built from a copy of that folder's children; other items open a details screen. updateUI is the
 * shared redraw path: it rebinds the adapter, runs deep-link handling and toggles the
 * empty-favorites message.
 */
package de.zenvevan.presentation.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.common.collect.Iterables;

import de.zenvevan.R;
import de.zenvevan.data.BaseObjects;
import de.zenvevan.data.DirectoryContent;
import de.zenvevan.data.DirectoryFolder;
import de.zenvevan.managers.DirectoryManager;
import de.zenvevan.presentation.BaseNavigationActivity;
import de.zenvevan.presentation.SlidingPaneActivity;
import de.zenvevan.presentation.components.adapters.DirectoryListAdapter;
import de.zenvevan.services.callbacks.CallbackType;
import de.zenvevan.services.webservice.managers.WSUser;
import de.zenvevan.services.webservice.response.DirectoryRestResponse;
import de.zenvevan.utils.GAUtils;
import de.zenvevan.utils.Utils;
import de.zenvevan.utils.UtilsGUI;

import java.util.ArrayList;

import ro.dralato.weather.widgets.WeatherPager;
import ro.dralato.weather.widgets.adapter.ViewSlider;

public class DirectoryFragment extends DeepLinkingFragment<DirectoryContent> implements ViewSlider.OnSlideActionListener, BaseFragment.BaseFragmentDetailsFavoriteStateListener {

	private ListView mListView;

	/**
	 * The folder currently bound to the adapter: the server result or the manager's root folder at
	 * top level, the favorites-only folder in favorites mode, or a copied subfolder in nested
	 * instances.
	 */
	private DirectoryFolder mDirectoryOnList;

	private DirectoryListAdapter mListAdapter;

	private WeatherPager mWeatherView;

	private View mEmptyFooterView;

	/**
	 * True for fragments pushed for a subfolder; these never request data from the server and drop
	 * the favorites menu item.
	 */
	private boolean mHasChildren;

	private boolean mIsFavoriteSelected;

	private MenuItem favoriteMenuItem;

	private TextView mEmptyFavoritesTextView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View fragmentView = inflater.inflate(R.layout.screen_directory, container, false);
		// Retaining the instance keeps fields such as mDirectoryOnList and mIsFavoriteSelected
		// across configuration changes.
		setRetainInstance(true);
		setHasOptionsMenu(true);
		setActionBarTitle(R.string.tab_directory);

		mListView = (ListView) fragmentView.findViewById(R.id.listView);
		mWeatherView = (WeatherPager) fragmentView.findViewById(R.id.directory_weather_pager);
		mEmptyFavoritesTextView = (TextView) fragmentView.findViewById(R.id.noFavoritesMessage);
		ViewGroup listViewHeader = (ViewGroup) inflater.inflate(R.layout.black_separator_line, mListView, false);
		// The non-selectable header shifts every list position by one, which
		// shouldPreselectDeepLinkItemOnList has to make up for.
		mListView.addHeaderView(listViewHeader, null, false);
		mEmptyFooterView = inflater.inflate(R.layout.navigation_list_empty_item, null, false);
		mListView.addFooterView(mEmptyFooterView, null, false);
		mListAdapter = new DirectoryListAdapter(getActivity(), null);
		mListView.setAdapter(mListAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parentView, View childView, int position, long id) {
				BaseObjects selectedItem = (BaseObjects) parentView.getItemAtPosition(position);
				showDetailsScreen(selectedItem);
			}

		});

		return fragmentView;
	}

	@Override
	public void onStart() {
		super.onStart();
		GAUtils.trackPage(GAUtils.DIRECTORY_LIST_SCREEN);
	}

	@Override
	public void onResume() {
		super.onResume();
		loadDirectories();
		displayWeatherView();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Detached while paused; displayWeatherView registers the listener again on resume.
		mWeatherView.setOnSlideActionListener(null);
	}

	public void setDirectoryOnList(DirectoryFolder directory) {
		mDirectoryOnList = directory;
	}

	public void setHasChildren(boolean hasChildren) {
		mHasChildren = hasChildren;
	}

	public void displayWeatherView() {
		// In announce-brand builds the pager is hidden and no slide listener is set, so
		// onSwipeActionDetected is not called.
		if (getResources().getBoolean(R.bool.isAnnounceBrand)) {
			mWeatherView.setVisibility(View.GONE);
		} else {
			WSUser wsUser = new WSUser();
			String weatherURL = wsUser.weatherURLForUser();

			mWeatherView.refreshData(weatherURL);
			mWeatherView.setOnSlideActionListener(this);
		}
	}

	/**
	 * The parameter is only checked for null and used for the title; the adapter and the empty
	 * check always read mDirectoryOnList, which every caller passes in here.
	 */
	public void updateUI(DirectoryFolder directoryFolder) {
		if (directoryFolder != null) {
			if (directoryFolder.getTitle() != null) {
				setActionBarTitle(directoryFolder.getTitle());
			}

			mListAdapter.setDataSet(mDirectoryOnList);
			handleDeepLinking();

			boolean shouldDisplayEmptyFavoritesMessage = false;
			// The message appears only in favorites mode when the favorites folder has no
			// children.
			if (mIsFavoriteSelected && mDirectoryOnList.getChildren().isEmpty()) {
				shouldDisplayEmptyFavoritesMessage = true;
			}

			mEmptyFavoritesTextView.setVisibility(shouldDisplayEmptyFavoritesMessage ? View.VISIBLE : View.GONE);
		}
	}

	private void loadDirectories() {
		// Nested folders and favorites mode redraw only from local data, with no network request.
		if (mHasChildren || mIsFavoriteSelected) {
			updateUI(mDirectoryOnList);
		} else {

			if (mDirectoryOnList == null) {
				// The spinner is shown only when nothing is cached yet; otherwise cached data is
				// drawn at once while the server request runs.
				showLoadingProgressBar();
			}
			updateUI(mDirectoryOnList);
			DirectoryManager.instance().loadDirectoryList(new DirectoryResponseHandler(CallbackType.DIRECTORY_GET));
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.directory_menu, menu);
		// In nested fragments favoriteMenuItem is never assigned.
		if (mHasChildren) {
			menu.removeItem(R.id.action_list_favorite);
		} else {
			favoriteMenuItem = menu.findItem(R.id.action_list_favorite);
			UtilsGUI.changeFavoriteButtonIcon(favoriteMenuItem, mIsFavoriteSelected);
			if (getResources().getBoolean(R.bool.is_TV)) {
				favoriteMenuItem.setVisible(false);
			}
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean isActionHandled = false;

		int itemId = item.getItemId();
		if (itemId == R.id.action_list_favorite) {
			favoriteButtonClicked();
			isActionHandled = true;
		} else {
			isActionHandled = super.onOptionsItemSelected(item);
		}

		return isActionHandled;

	}

	public void favoriteButtonClicked() {
		// Flipping the mode switches the data source between the manager's favorites folder and
		// its root folder before the redraw.
		mIsFavoriteSelected = !mIsFavoriteSelected;
		mDirectoryOnList = updateFavoriteObjects();
		updateUI(mDirectoryOnList);
		UtilsGUI.changeFavoriteButtonIcon(favoriteMenuItem, mIsFavoriteSelected);
	}

	public DirectoryFolder updateFavoriteObjects() {
		DirectoryFolder directoryFolder = mIsFavoriteSelected ? DirectoryManager.instance().getDirectoryFolderWithFavoritesChildren() : DirectoryManager.instance().getDirectoryRootFolder();
		return directoryFolder;
	}

	@Override
	public void didChangeFavoriteStateOnDetailsScreen() {
		// Called after a favorite changes on a details screen; the root reloads its folder so the
		// favorites view picks up the change, while nested fragments only redraw.
		if (mHasChildren) {
			updateUI(mDirectoryOnList);
		} else {
			mDirectoryOnList = updateFavoriteObjects();
			updateUI(mDirectoryOnList);
		}

	}

	public void showDetailsScreen(BaseObjects selectedItem) {
		if (selectedItem.getObjectType() == BaseObjects.OBJECT_TYPE.FOLDER) {

			DirectoryFolder newDirectory = new DirectoryFolder();
			// The new fragment gets its own folder object built from a copy, so it does not share
			// the selected folder instance.
			DirectoryFolder oldFolder = ((DirectoryFolder) selectedItem).copy();
			newDirectory.setChildren(oldFolder.getChildren());
			newDirectory.setTitle(oldFolder.getTitle());

			DirectoryFragment fragment = new DirectoryFragment();
			fragment.setDirectoryOnList(newDirectory);
			fragment.setHasChildren(true);
			// Passing the pending deep-link object lets the pushed fragment preselect the matching
			// row.
			fragment.setDeepLinkObject(mDeepLinkObject);
			((BaseNavigationActivity) getActivity()).changeLeftContent(fragment, true);
		} else {
			// This fragment is passed in as the listener that is notified when a favorite changes
			// on the details screen.
			Utils.showDirectoryNodeDetails((SlidingPaneActivity) getActivity(), selectedItem, this);
		}
	}

	@Override
	public void onSwipeActionDetected(boolean isPartiallyScrolled) {
		// Partly scrolled, the footer is as tall as the weather handle; otherwise it is as tall as
		// the whole pager.
		int minHeight = isPartiallyScrolled ? getResources().getDimensionPixelSize(R.dimen.weather_handle_height) : mWeatherView.getHeight();
		mEmptyFooterView.setMinimumHeight(minHeight);
	}

	@Override
	protected void onRetryButtonTapped() {
		super.onRetryButtonTapped();
		loadDirectories();
	}

	@Override
	public void deepLinkingOnDetailsScreen(DirectoryContent deepLinkObject) {

	}

	/**
	 * Navigation happens here rather than in deepLinkingOnDetailsScreen: for a path such as
	 * [folder A, folder B, document], two folder fragments are pushed and then the document's
	 * details are opened. The last path element is returned.
	 */
	@Override
	public DirectoryContent searchDeepLinkedObject(BaseObjects deepLinkObjectToSearchById) {
		DirectoryContent searchedDeepLinkObject = null;

		ArrayList<DirectoryContent> searchedPathForNode = new ArrayList<DirectoryContent>();
		DirectoryFolder directoryFolder = new DirectoryFolder();
		// The search runs over a new wrapper folder that holds only the current children.
		directoryFolder.setChildren(mDirectoryOnList.getChildren());

		if (DirectoryManager.instance().findNodePath(searchedPathForNode, deepLinkObjectToSearchById, directoryFolder)) {
			searchedDeepLinkObject = Iterables.getLast(searchedPathForNode);

			for (DirectoryContent node : searchedPathForNode) {
				showDetailsScreen(node);
			}

		}

		return searchedDeepLinkObject;
	}

	@Override
	protected boolean shouldPreselectDeepLinkItemOnList() {
		boolean shouldPreselectItem = false;
		if (super.shouldPreselectDeepLinkItemOnList()) {
			// Example: a match at child index 2 becomes list position 3 because of the header row.
			int index = DirectoryManager.instance().getIndexForDirectoryContent(mDeepLinkObject, mDirectoryOnList.getChildren());
			// Offset for the list header view
			index++;
			mListView.setItemChecked(index, true);
			mListView.setSelection(index);
			// Cleared so the preselection is applied only once.
			mDeepLinkObject = null;
			shouldPreselectItem = true;
		}

		return shouldPreselectItem;
	}

	private class DirectoryResponseHandler extends BaseResponseHandler<DirectoryRestResponse> {

		public DirectoryResponseHandler(CallbackType requestType) {
			super(requestType);
		}

		@Override
		public boolean handleSuccess(DirectoryRestResponse response) {
			boolean isFinished = false;
			// Only DIRECTORY_GET results are applied; the response folder replaces the list data
			// and triggers a redraw.
			switch (mCallbackType) {

				case DIRECTORY_GET:
					mDirectoryOnList = response.getDirectoryFolder();
					updateUI(mDirectoryOnList);
					break;

				default:
					break;
			}
			return isFinished;
		}
	}
}
