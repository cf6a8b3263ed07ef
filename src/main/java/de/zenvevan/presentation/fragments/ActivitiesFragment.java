/*
 * Lists activities in a fragment built on BaseActivitiesFragment and opens the details of a chosen
 * item in the right-hand content area. Activities load through ActivitiesManager into
 * ActivitiesResponseHandler, which feeds updateUI. A favorite flag switches between the full list
 * and the favorites list. The menu opens a filter screen whose result triggers a reload. A weather
 * slider view is shown unless a brand resource hides it, and its slide events resize an empty
 * footer.
 */
package de.zenvevan.presentation.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import de.zenvevan.R;
import de.zenvevan.data.Message;
import de.zenvevan.managers.ActivitiesManager;
import de.zenvevan.presentation.BaseNavigationActivity;
import de.zenvevan.presentation.FilterActivity;
import de.zenvevan.services.callbacks.CallbackType;
import de.zenvevan.services.webservice.managers.WSUser;
import de.zenvevan.services.webservice.volley.VolleyManager;
import de.zenvevan.utils.GAUtils;
import de.zenvevan.utils.UtilsGUI;

import java.util.ArrayList;

import ro.dralato.weather.widgets.adapter.ViewSlider;

public class ActivitiesFragment extends BaseActivitiesFragment implements ViewSlider.OnSlideActionListener,
		BaseFragment.BaseFragmentDetailsFavoriteStateListener {

	private MenuItem favoriteMenuItem;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		GAUtils.trackPage(GAUtils.ACTIVITY_LIST_SCREEN);
		setActionBarTitle(R.string.tab_activities);
		return super.onCreateView(inflater, container, savedInstanceState);

	}

	@Override
	public void onResume() {
		super.onResume();
		displayWeatherView();
	}

	@Override
	public void onPause() {
		super.onPause();
		// The slide listener is dropped while paused; displayWeatherView attaches it again in
		// onResume.
		this.mWeatherView.setOnSlideActionListener(null);
	}

	@Override
	public void selectItem(int groupPosition, int childPosition) {
		super.selectItem(groupPosition, childPosition);
		ActivityDetailsFragment detailsFragment = new ActivityDetailsFragment();
		// Registering this fragment lets a favorite toggle on the details screen refresh this list
		// through didChangeFavoriteStateOnDetailsScreen.
		detailsFragment.setFavoriteStateListener(this);

		((BaseNavigationActivity) getActivity()).changeRightContentIfExists(detailsFragment, true);
	}

	public void displayWeatherView() {
		if (getResources().getBoolean(R.bool.isAnnounceBrand)) {
			// With the brand flag set, the weather view is hidden and gets no listener and no
			// data.
			this.mWeatherView.setVisibility(View.GONE);
		} else {
			this.mWeatherView.setVisibility(View.VISIBLE);
			this.mWeatherView.setOnSlideActionListener(this);
			String weatherURL = (new WSUser()).weatherURLForUser();
			this.mWeatherView.refreshData(weatherURL);
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.activities_menu, menu);
		this.favoriteMenuItem = menu.findItem(R.id.action_list_favorite);
		UtilsGUI.changeFavoriteButtonIcon(this.favoriteMenuItem, this.isFavorite);
		// On TV builds the favorite and filter actions are inflated but then hidden.
		if (getResources().getBoolean(R.bool.is_TV)) {
			menu.findItem(R.id.action_list_favorite).setVisible(false);
			menu.findItem(R.id.action_filter).setVisible(false);
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;

		int itemId = item.getItemId();
		if (itemId == R.id.action_filter) {
			Intent intent = new Intent(getActivity(), FilterActivity.class);
			startActivityForResult(intent, FilterActivity.REQUEST_CODE_FILTER_ACTIVITY);
		} else if (itemId == R.id.action_list_favorite) {
			favoriteButtonClicked();

		} else {
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A reload happens only when the filter screen answers this request code with its
		// changed-filters result.
		if ((requestCode == FilterActivity.REQUEST_CODE_FILTER_ACTIVITY)
				&& (resultCode == FilterActivity.RESULT_CODE_FILTER_DID_CHANGED)) {
			didChangeFilters();
		}
	}

	@SuppressWarnings("unchecked")
	public void didChangeFilters() {
		// In favorites mode the list comes from local favorites, so no progress bar is shown for
		// the network reload.
		if (!this.isFavorite) {
			showLoadingProgressBar();
		}

		ActivitiesManager.instance().loadActivities(
				new ActivitiesResponseHandler(CallbackType.ACTIVITIES_GET));
	}

	public void favoriteButtonClicked() {
		// The icon is drawn from the flag after toggling, so it always shows the new mode.
		showLoadingProgressBar();
		this.isFavorite = !this.isFavorite;
		this.mActivitiesArray = updateFavoriteObjects();
		updateUI(mActivitiesArray);
		UtilsGUI.changeFavoriteButtonIcon(this.favoriteMenuItem, isFavorite);

	}

	@Override
	public void didChangeFavoriteStateOnDetailsScreen() {
		this.mActivitiesArray = updateFavoriteObjects();
		updateUI(mActivitiesArray);
	}

	public ArrayList<Message> updateFavoriteObjects() {
		ArrayList<Message> activitiesList;
		if (this.isFavorite) {
			activitiesList = ActivitiesManager.instance().getFavoriteActivities();
		} else {
			activitiesList = ActivitiesManager.instance().getActivitiesList();
		}
		return activitiesList;
	}

	@Override
	public void onSwipeActionDetected(boolean up) {
		// When the slider is up, the footer only reserves the handle height; otherwise it reserves
		// the weather view's full height.
		mEmptyFooterView.setMinimumHeight(up ? getResources().getDimensionPixelSize(R.dimen.weather_handle_height)
				: mWeatherView.getHeight());
	}

	@SuppressWarnings("unchecked")
	@Override
	public void updateUI(ArrayList<Message> activityList) {

		boolean isActivitiesCached = VolleyManager.instance().hasCacheForCallbackType(CallbackType.ACTIVITIES_GET);
		
		// The empty message appears only when a cached response exists and the list is still null,
		// so there is no message while the first request is running.
		displayEmptyInfoMessage(isActivitiesCached && activityList == null);
		
		// The progress bar stays up with no cache unless favorites mode is on.
		if (isActivitiesCached || this.isFavorite) {
			hideLoadingProgressBar();
		}
        // A null list leaves the current content in place, and deep links are only handled once
        // rows exist.
        if (activityList != null) {
            super.updateUI(activityList);
            handleDeepLinking();
        }

	}

	@Override
	public void loadActivities() {
		if (this.isFavorite) {
			// In favorites mode the empty state is decided from the current array before the
			// network request starts.
			displayEmptyInfoMessage(mActivitiesArray == null);
		}
		ActivitiesManager.instance().loadActivities(
				new ActivitiesResponseHandler(CallbackType.ACTIVITIES_GET));

		super.loadActivities();
	}

	@Override
	protected void onRetryButtonTapped() {
		super.onRetryButtonTapped();
		 loadActivities();
	}

}
