/*
 * Shows either a grouped, expandable list of participating hotels or a form for suggesting a new
 * hotel, depending on the screen type in the launching intent. Hotel groups are shown first from
 * HotelManager's cached list and then replaced by the result of a network request.
 * HotelResponseHandler routes every reply by its callback type: list load, check-in or suggestion.
 * Clicking a hotel either opens its details in the sliding pane or checks the user in, and a
 * successful check-in opens the main navigation screen. The suggestion form is prefilled from a
 * reverse geocode of the current location.
 */
package de.zenvevan.presentation;

import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import de.zenvevan.R;
import de.zenvevan.data.Hotel;
import de.zenvevan.data.HotelsGroup;
import de.zenvevan.managers.HotelManager;
import de.zenvevan.managers.LocationProvider;
import de.zenvevan.managers.UserManager;
import de.zenvevan.presentation.components.adapters.CustomSectionedGridAdapter;
import de.zenvevan.presentation.components.adapters.HotelListAdapter;
import de.zenvevan.presentation.fragments.HotelDetailsFragment;
import de.zenvevan.services.callbacks.CallbackType;
import de.zenvevan.services.webservice.response.HotelRestResponse;
import de.zenvevan.utils.GAUtils;
import de.zenvevan.utils.Utils;
import de.zenvevan.utils.comparators.HotelDistanceComparator;
import de.zenvevan.utils.comparators.HotelNameComparator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class ParticipatingHotels extends SlidingPaneActivity {

	public static final String SCREEN_TYPE_KEY = "screen.type.key";

	private static final int FILTER_BY_NAME = 1;
	private static final int FILTER_BY_DISTANCE = 2;

	public enum SCREEN_TYPE {
		ALL_HOTELS, // the screen is shown normally
		SUGGEST_HOTEL, // the screen is shown because there are no hotels nearby
						// so the only option is the hotel suggestion
		ALL_HOTELS_GO_DETAILS; // the screen is shown normally, with sliding
								// menu and go to details action
	}

	/**
	 * Without an intent extra the screen falls back to the suggestion form, and no hotel list is
	 * loaded.
	 */
	private SCREEN_TYPE mScreenType = SCREEN_TYPE.SUGGEST_HOTEL;

	private ExpandableListView mListViewHotels;
	private HotelListAdapter mHotelsAdapter;

	private EditText mCountryInput;
	private EditText mCityInput;
	private Button mBtnFilter;

	private ArrayList<HotelsGroup> mHotelsList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getIntent().hasExtra(SCREEN_TYPE_KEY)) {
			mScreenType = SCREEN_TYPE.valueOf(getIntent().getStringExtra(SCREEN_TYPE_KEY));
		}

		// The suggestion screen never builds the list, so mHotelsAdapter and mListViewHotels stay
		// null in that mode.
		if (mScreenType == SCREEN_TYPE.SUGGEST_HOTEL) {
			setNoHotelsNearbyScreen();
		} else {
			setParticipatingHotelsScreen(savedInstanceState);
			loadHotelsGroups();
		}
	}

	public void loadHotelsGroups() {
		// Each call sends a fresh request, and its HOTELS_GROUP reply replaces mHotelsList;
		// onRetryButtonTapped calls this again after a failed load.
		Utils.showLoadingDialog(this);
		HotelManager.instance().getParticipatingHotelsList(this, new HotelResponseHandler(CallbackType.HOTELS_GROUP));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// set up the back button only if it is required with the current screen
		// type
		boolean showBackArrow = mScreenType != SCREEN_TYPE.ALL_HOTELS;
		getSupportActionBar().setDisplayHomeAsUpEnabled(showBackArrow);
		getSupportActionBar().setHomeButtonEnabled(showBackArrow);
	}

	private void setParticipatingHotelsScreen(Bundle savedInstanceState) {
		GAUtils.trackPage(GAUtils.HOTEL_LIST_SCREEN);
		boolean showSimpleItem = false;
		// The sliding layout always uses simple items, whatever the device's tablet-landscape
		// setting.
		if (mScreenType == SCREEN_TYPE.ALL_HOTELS_GO_DETAILS) {
			showSimpleItem = true;
			setContentView(R.layout.screen_participating_hotels_sliding);
			setupSlidingPaneLayout(R.id.sliding_pane_layout, savedInstanceState);
		} else {
			setContentView(R.layout.screen_participating_hotels);
			// simple items are used everywhere except on tablets in landscape mode
			showSimpleItem = !getResources().getBoolean(R.bool.is_tablet_landscape);
		}

		LinearLayout suggestHotelLayout = (LinearLayout) findViewById(R.id.suggest_hotel_layout);
		suggestHotelLayout.setVisibility(getResources().getBoolean(R.bool.show_suggest_button) ? View.VISIBLE : View.GONE);

		mListViewHotels = (ExpandableListView) findViewById(R.id.hotels_list);
		mHotelsAdapter = new HotelListAdapter(this, showSimpleItem);
		mListViewHotels.setAdapter(mHotelsAdapter);

		// The cached groups fill the list at once while the request runs; if the cache is null,
		// updateUI leaves the list empty.
		mHotelsList = HotelManager.instance().getHotelsGroupsList();
		updateUI(mHotelsList);
	}

	/**
	 * Sorts the given groups in place before handing them to the adapter, then replaces the item
	 * delegate on every call.
	 */
	public void updateUI(final ArrayList<HotelsGroup> hotelsGroups) {
		if (hotelsGroups != null) {
			sortHotelsByName(hotelsGroups);
			mHotelsAdapter.updateDataSet(hotelsGroups);
			expandAllItems();
			mHotelsAdapter.setItemDelegate(new CustomSectionedGridAdapter.ItemDelegate<Hotel>() {

				@Override
				public void onItemClicked(Hotel selectedHotel) {
					// mScreenType is read when the click happens, not when the delegate is
					// created.
					if (mScreenType == SCREEN_TYPE.ALL_HOTELS_GO_DETAILS) {
						HotelManager.instance().setSelectedHotel(selectedHotel);
						changeRightContent(new HotelDetailsFragment());
					} else {
						Utils.showLoadingDialog(ParticipatingHotels.this);
						// The hotel is stored as checked before the request is sent, and its
						// object id goes to the server as a decimal string.
						HotelManager.instance().setCheckedHotel(selectedHotel);
						HotelManager.instance().checkInUser(String.valueOf(selectedHotel.getObjectId()),
								new HotelResponseHandler(CallbackType.HOTEL_CHECK_IN));
					}
				}
			});
		}
	}

	/**
	 * Only the hotels inside each group are reordered; the order of the groups themselves stays
	 * unchanged.
	 */
	public void sortHotelsByName(final ArrayList<HotelsGroup> hotelsGroups) {
		if (hotelsGroups != null) {
			for (HotelsGroup hotelGroup : hotelsGroups) {
				Collections.sort(hotelGroup.getHotels(), new HotelNameComparator());
			}
		}
	}

	/**
	 * Sorts the stored mHotelsList rather than a passed list and does not refresh the adapter
	 * itself.
	 */
	public void sortHotelsByDistance() {
		if (mHotelsList != null) {
			for (HotelsGroup hotelsGroup : mHotelsList) {
				Collections.sort(hotelsGroup.getHotels(), new HotelDistanceComparator());
			}
		}
	}

	public void suggestHotelButtonClicked(View view) {
		Bundle bundle = new Bundle();
		// Opens another instance of this activity in suggestion mode.
		bundle.putString(ParticipatingHotels.SCREEN_TYPE_KEY, SCREEN_TYPE.SUGGEST_HOTEL.name());
		Utils.startClassActivityWithExtra(this, ParticipatingHotels.class, bundle, false);
	}

	private void setNoHotelsNearbyScreen() {
		GAUtils.trackPage(GAUtils.SUGGEST_NEW_PROPERTY_SCREEN);
		setContentView(R.layout.screen_out_geo_range);
		setActionBarTitle(R.string.out_of_range_title);

		final EditText hotelName = (EditText) findViewById(R.id.hotel_name);
		mCountryInput = (EditText) findViewById(R.id.country);
		mCityInput = (EditText) findViewById(R.id.city);

		Button send = (Button) findViewById(R.id.sendBtn);

		// The geocode runs in the background, so the fields may be filled after the form is
		// already visible.
		new AddressProvider().execute();

		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// All three fields must have at least one character; text made only of spaces
				// still passes.
				if (hotelName.getText() != null && hotelName.getText().length() > 0 && mCountryInput.getText() != null
						&& mCountryInput.getText().length() > 0 && mCityInput.getText() != null
						&& mCityInput.getText().length() > 0) {
					HotelManager.instance().sendHotelSuggestion(hotelName.getText().toString(), mCityInput.getText().toString(),
	                        mCountryInput.getText().toString(), new HotelResponseHandler(CallbackType.HOTEL_SUGGEST));
				} else {
					Utils.showOkAlertDialog(ParticipatingHotels.this, null, getString(R.string.error_fill_all_fields), null);
				}
			}
		});
	}

	/**
	 * Reverse-geocodes the current location, asking for at most one address. publishProgress hands
	 * the result to onProgressUpdate on the UI thread. An IOException or IllegalArgumentException
	 * skips publishing, so the fields stay empty.
	 */
	private class AddressProvider extends AsyncTask<Void, Void, Void> {

		private List<Address> mAddressList;

		@Override
		protected Void doInBackground(Void... params) {
			Geocoder geocoder = new Geocoder(ParticipatingHotels.this, Locale.getDefault());
			try {
				mAddressList = geocoder.getFromLocation(LocationProvider.instance().getLatitude(), LocationProvider.instance()
						.getLongitude(), 1);
				publishProgress();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
			if (mAddressList != null && mAddressList.size() > 0) {
				String tmpVal = mAddressList.get(0).getCountryName();
				if (tmpVal != null && tmpVal.length() > 0) {
					// Fills a field only while it is still empty, so text the user typed first is
					// kept.
					if (mCountryInput != null && mCountryInput.length() == 0)
						mCountryInput.setText(tmpVal);
				}

				tmpVal = mAddressList.get(0).getLocality();
				if (tmpVal != null && tmpVal.length() > 0) {
					if (mCityInput != null && mCityInput.length() == 0)
						mCityInput.setText(tmpVal);
				}
			}
		}
	}

	/**
	 * One handler class serves all three request types; the type passed to the constructor selects
	 * the branch in each callback.
	 */
	private class HotelResponseHandler extends BaseBroadcastActivity.BaseResponseHandler<HotelRestResponse> {

		public <T> HotelResponseHandler(CallbackType requestType) {
			super(requestType);
		}

		@Override
		public boolean handleSuccess(HotelRestResponse response) {
			switch (mCallbackType) {
				case HOTELS_GROUP:
					// sort hotels by name and update the UI
					mHotelsList = response.getHotelsGroups();
					ParticipatingHotels.this.updateUI(mHotelsList);
					break;
				case HOTEL_CHECK_IN:
					successfulCheckInPerformed();
					break;
				case HOTEL_SUGGEST:
					// show the thank you for proposal screen
					Utils.startClassActivity(ParticipatingHotels.this, ThankYouForProposal.class, false);
					ParticipatingHotels.this.finish();
					break;
			}
			return false;
		}

		@Override
		public void onFailure(final String messageError) {
			switch (mCallbackType) {
				// Only a failed hotel-list load gets a retry view; check-in and suggestion
				// failures show a plain error view.
				case HOTELS_GROUP:
					ParticipatingHotels.this.showNetworkErrorRetryView(messageError, mCallbackType);
					break;
				default:
					ParticipatingHotels.this.showNetworkErrorView(messageError);
					break;
			}
		}
	}

	private void expandAllItems() {
		if (mHotelsAdapter != null) {
			// Expands every group so all hotels are visible without the user tapping any headers.
			for (int i = 0, count = mHotelsAdapter.getGroupCount(); i < count; i++) {
				mListViewHotels.expandGroup(i);
			}
		}
	}

	public void successfulCheckInPerformed() {
		// set the isFirstTime flag to false and open the main screen
		UserManager.instance().setFirstTime(false);
		Utils.startClassActivity(this, BaseNavigationActivity.class, true);
		finish();
	}

	@Override
	protected void onRetryButtonTapped() {
		super.onRetryButtonTapped();
		loadHotelsGroups();
	}
}
