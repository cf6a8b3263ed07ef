/*
 * Holds the app's filtering state in a lazily created singleton: the places chosen for the checked
 * hotel, an interest filter kept in preferences, and a user Filter kept in the database. Each
 * value is cached in a field and read from storage only while that field is empty, and the setters
 * update both the field and storage. It also builds the labels for the day-range choices.
 */
package de.zenvevan.managers;

import android.content.res.Resources;

import de.zenvevan.R;
import de.zenvevan.data.Filter;
import de.zenvevan.data.Hotel;
import de.zenvevan.data.Place;
import de.zenvevan.services.database.managers.DBFilters;
import de.zenvevan.services.database.managers.DBPlaces;
import de.zenvevan.utils.ApplicationProvider;
import de.zenvevan.utils.LogPrinter;

import java.util.ArrayList;
import java.util.Arrays;

public class FilterManager extends BaseManager
{
	public enum InterestFilter
	{
		INTEREST_FILTER_USER,
		INTEREST_FILTER_ALL
	}

	private static FilterManager sInstance = null;

	private InterestFilter mInterestFilter = null;

	private ArrayList<Place> mPlacesFilter = null;
	private Filter mFilter = null;


	private FilterManager() {
		mPlacesFilter = HotelManager.instance().getPlaces();

		mFilter = getFilter();
	}

	public static FilterManager instance() {
		if (sInstance == null) {
			sInstance = new FilterManager();
		}
		return sInstance;
	}

	// Places Filter

	public void savePlacesFilter(ArrayList<Place> checkedPlaces) {
		// Persists each place's checked flag, then stores the list on the checked hotel, which
		// must exist.
		for (Place place : checkedPlaces) {
			new DBPlaces().setPlaceFilterChecked(place.getId(), place.isChecked(), place.getHotelId());
		}

		HotelManager.instance().getCheckedHotel().setPlaces(checkedPlaces);
	}

	/**
	 * Returns null when there is no checked hotel or it has no places, and an empty list when
	 * places exist but none are checked.
	 */
	public  ArrayList<Integer> getSavedPlacesFilter() {
		Hotel checkedHotel = HotelManager.instance().getCheckedHotel();
		ArrayList<Integer> placesIds = null;

		if(checkedHotel != null && checkedHotel.getPlaces() != null ) {
			mPlacesFilter = checkedHotel.getPlaces();
			placesIds = new ArrayList<Integer>();
			for (Place place : mPlacesFilter) {
				if (place.isChecked()) {
					placesIds.add(place.getId());
				}
			}
		}
		return  placesIds;
	}


	// INTEREST FILTER

	public InterestFilter getInterestFilter() {
		if (mInterestFilter == null) {
			// The preference holds the enum name, so the stored string must match one of the two
			// constants.
			mInterestFilter = InterestFilter.valueOf(PreferencesManager.instance().getFilterInterests());
		}
		return mInterestFilter;
	}
	public void setInterestFilter(InterestFilter interestFilter)
	{
		mInterestFilter = interestFilter;
		PreferencesManager.instance().saveFilterInterests(mInterestFilter.name());
	}

	// USER FILTER

	public void saveFilter(Filter filter) {

		// Both dates must be set, since the log lines below read them.
		mFilter = filter;

		new DBFilters().saveFilter(filter);

		LogPrinter.print("START ", ": "+ filter.getStartDate().getTime());
		LogPrinter.print("END ", ": "+filter.getEndDate().getTime());

		LogPrinter.print("FILTER", "USER FILTER : "+ filter.toString());

	}

	public void deleteFilter() {
		mFilter = null;
		new DBFilters().deleteAllFilters();
	}

	/**
	 * Null deletes the stored filter; any other value replaces it.
	 */
	public void applyFiltering(Filter filter){
		mFilter = filter;
		 if(mFilter == null){
			 deleteFilter();
		 }
		else {
			 saveFilter(filter);
		 }
	}

	public Filter getFilter(){
		// When nothing is cached or stored, a new default Filter is returned on each call without
		// being cached.
		return !loadFilterAsync() ? new Filter() : mFilter;
	}

	public boolean loadFilterAsync(){
		if(mFilter == null){
			mFilter = new DBFilters().getFilter();
			return mFilter != null;
		} else {
			return true;
		}
	}

	public void clearFiltersCache(){
		new DBFilters().deleteAllFilters();
		mFilter = null;
	}

	public ArrayList<String> createDaysArray() {
		ArrayList<String> days = new ArrayList<String>();
		Resources resources = ApplicationProvider.context().getResources();

		String[] daysArray = resources.getStringArray(R.array.days_of_week);

		days.addAll(Arrays.asList(daysArray));

		// Example: with seven week names and a limit of 14, the loop adds entries for 8 to 13 days
		// and then, at 14, one entry for 2 weeks. A limit at or below the week length adds
		// nothing. A final "more than" entry is always appended.
		int configDaysFilterOption = resources.getInteger(R.integer.max_days_filter);
		int daysOnWeek = daysArray.length;
		if (configDaysFilterOption > daysOnWeek){
			int daysLength = days.size();

			while (daysLength < configDaysFilterOption){
				daysLength++;
				int dayWeeks = daysLength%daysOnWeek;
				if(dayWeeks == 0){
					int weeksNumber = daysLength/daysOnWeek;
					days.add(String.format(resources.getString(R.string.filter_by_weeks),weeksNumber));
				} else {
					days.add(String.format(resources.getString(R.string.filter_by_days),daysLength));
				}
			}
		}

		days.add(String.format(resources.getString(R.string.filter_more_than),resources.getString(R.string.max_days_filter_text)));

		return days;
	}
}
