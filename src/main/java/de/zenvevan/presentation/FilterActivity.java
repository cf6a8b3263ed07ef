/*
 * Edits the list filter: day span, hour range, distance, an "only my interests" switch and a
 * per-place list. Initial values come from FilterManager and the checked hotel, or from the saved
 * state after recreation. setupFilterOptions then turns them into slider positions. createFilter
 * reads the sliders back into a Filter, or null when every slider is at its widest setting. Done
 * stores interest and place changes on a background thread. It clears the current object cache
 * only if one of these changed, applies the filter, then returns RESULT_CODE_FILTER_DID_CHANGED
 * and closes on the UI thread.
 */
package de.zenvevan.presentation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import de.zenvevan.R;
import de.zenvevan.data.Filter;
import de.zenvevan.data.Place;
import de.zenvevan.managers.FilterManager;
import de.zenvevan.managers.HotelManager;
import de.zenvevan.managers.ObjectsManager;
import de.zenvevan.presentation.components.adapters.FilterPlacesListAdapter;
import de.zenvevan.presentation.components.views.CustomSeekBar;
import de.zenvevan.utils.GAUtils;
import de.zenvevan.utils.Utils;
import de.zenvevan.utils.UtilsDate;

import java.util.ArrayList;
import java.util.Calendar;

public class FilterActivity extends BaseBroadcastActivity {

    /**
     * Request code under which callers start this screen. The result code below is the only result
     * this screen sets.
     */
    public static final int REQUEST_CODE_FILTER_ACTIVITY = 111;
    public static final int RESULT_CODE_FILTER_DID_CHANGED = 222;

    /**
     * Bundle keys for the slider state as a Filter, the place list and the interest choice,
     * written in onSaveInstanceState and read in onCreate.
     */
    private static final String FILTER_OBJECT = "filter_object_restore_state";
    private static final String FILTER_PLACES = "filter_places_restore_state";
    public static final String FILTER_INTEREST = "filter_interests_restore_state";

    TextView mDistanceInfoTextView;
    CustomSeekBar mDistanceFilter;
    CustomSeekBar mHoursFilter;
    CustomSeekBar mDatesFilter;
    CompoundButton mMyInterests;


    /**
     * Working copy of the place selections shown by the adapter. It is written to FilterManager
     * only on Done.
     */
    private ArrayList<Place> mSelectedPlaces = new ArrayList<Place>();
    /**
     * Stays null until loaded. Null leaves the interests switch unchecked, and Done then skips
     * saving interests.
     */
    private FilterManager.InterestFilter mSelectedInterestFilter = null;

    private FilterPlacesListAdapter mFilterPlacesListAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.screen_filters);

        ListView listView = (ListView) findViewById(R.id.listView);
        View listHeader = LayoutInflater.from(this).inflate(R.layout.filters_list_header, null, false);
        // The header holding the slider controls scrolls with the list and is added as not
        // selectable.
        listView.addHeaderView(listHeader, null, false);

        mMyInterests = (CompoundButton) findViewById(R.id.checkBox);
        mHoursFilter = (CustomSeekBar) findViewById(R.id.hoursSeekBar);
        mDatesFilter = (CustomSeekBar) findViewById(R.id.datesSeekBar);
        mDistanceFilter = (CustomSeekBar) findViewById(R.id.distanceSeekBar);
        mDistanceInfoTextView = (TextView) findViewById(R.id.distance_filter_info);

        findViewById(R.id.changeInterests).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.startClassActivity(FilterActivity.this, MyInterests.class, false);
            }
        });


        Filter filter = null;
        // A fresh start loads from the managers and needs a checked hotel to be set. A recreation
        // restores exactly what the user had edited.
        if (null == savedInstanceState) {
            filter = FilterManager.instance().getFilter();
            mSelectedInterestFilter = FilterManager.instance().getInterestFilter();
            mSelectedPlaces = HotelManager.instance().getCheckedHotel().clonePlacesList();

        } else {
            filter = savedInstanceState.getParcelable(FILTER_OBJECT);
            mSelectedPlaces = (ArrayList<Place>) savedInstanceState.getSerializable(FILTER_PLACES);
            mSelectedInterestFilter = (FilterManager.InterestFilter) savedInstanceState.getSerializable(FILTER_INTEREST);
        }



        mFilterPlacesListAdapter = new FilterPlacesListAdapter(this, mSelectedPlaces);
        listView.setAdapter(mFilterPlacesListAdapter);

        // The places section is made visible only when there is at least one place.
        if (mSelectedPlaces != null && !mSelectedPlaces.isEmpty()) {
            findViewById(R.id.places_layout).setVisibility(View.VISIBLE);
        }


        // The switch is checked only for INTEREST_FILTER_USER. Later toggles change only the local
        // field, never FilterManager.
        mMyInterests.setChecked(mSelectedInterestFilter == FilterManager.InterestFilter.INTEREST_FILTER_USER);
        mMyInterests.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mSelectedInterestFilter = isChecked ? FilterManager.InterestFilter.INTEREST_FILTER_USER : FilterManager.InterestFilter.INTEREST_FILTER_ALL;
            }
        });

        //init seeks
        setupFilterOptions(filter);

        // distance filter is hidden
        findViewById(R.id.distance_layout).setVisibility(View.GONE);
    }

    /**
     * Defaults are the widest settings: full hour range, max_days_filter days and the maximum
     * distance. A filter that applies overrides them, and those widest values are what
     * createFilter later reads as "no filter".
     */
    public void setupFilterOptions(Filter filter) {
        int hoursSeekBarStartProgress = CustomSeekBar.MIN_PROGRESS;
        int hoursSeekBarEndProgress = CustomSeekBar.HOUR_MAX_PROGRESS;
        int daysSeekBarProgress = getResources().getInteger(R.integer.max_days_filter);
        int distanceSeekBarProgress = CustomSeekBar.DISTANCE_MAX_PROGRESS;

        if (filter != null && filter.shouldApplyAnyFilter()) {

            int[] startData = UtilsDate.getHourMinuteValuesFromCalendar(filter.getStartDate());
            // Any non-zero minute counts as the second step within an hour. A start of 14:30
            // passes (14, 1) to getProgressByRatio, and 14:00 passes (14, 0).
            hoursSeekBarStartProgress = mHoursFilter.getProgressByRatio(CustomSeekBar.HOUR_RATIO, startData[0], startData[1] == 0 ? 0 : 1);

            int[] endData = UtilsDate.getHourMinuteValuesFromCalendar(filter.getEndDate());
            hoursSeekBarEndProgress = mHoursFilter.getProgressByRatio(CustomSeekBar.HOUR_RATIO, endData[0], endData[1] == 0 ? 0 : 1);


            daysSeekBarProgress = filter.getDays();
            // The distance is cast to int, so any fractional part is dropped for the slider.
            distanceSeekBarProgress = (int) filter.getDistance();
        }

        mDistanceInfoTextView.setText(String.format(this.getString(R.string.filterByDistanceInfo), distanceSeekBarProgress));

        mHoursFilter.displayRangeBarWithTextFormatingRatio(CustomSeekBar.HOUR_MAX_PROGRESS, hoursSeekBarStartProgress, hoursSeekBarEndProgress, CustomSeekBar.HOUR_RATIO, getResources().getStringArray(R.array.filter_by_hour));
        mDatesFilter.displaySeekBarWithValues(getString(R.string.today), FilterManager.instance().createDaysArray(), daysSeekBarProgress);
        mDistanceFilter.displaySeekBarAndUpdateTextView(distanceSeekBarProgress, CustomSeekBar.MIN_PROGRESS, CustomSeekBar.DISTANCE_MAX_PROGRESS, getString(R.string.filter_by_distance), mDistanceInfoTextView, getString(R.string.filterByDistanceInfo));


    }

    //save state when activity destroy
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // createFilter may return null here, so a restore can get a null filter.
        // setupFilterOptions then falls back to the defaults.
        outState.putParcelable(FILTER_OBJECT, createFilter());
        outState.putSerializable(FILTER_PLACES, mSelectedPlaces);
        outState.putSerializable(FILTER_INTEREST, mSelectedInterestFilter);
    }


    @Override
    protected void onStart() {
        super.onStart();
        GAUtils.trackPage(GAUtils.FILTER_SCREEN);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.done, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        int id = item.getItemId();
        if (id == R.id.action_done) {
            doneButtonClicked();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /**
     * Each flag is set when its control is away from its widest setting. If none is set, null is
     * returned instead of an empty Filter. For example, days at maximum with the full hour range
     * and maximum distance gives null.
     */
    public Filter createFilter() {
        Filter filter = new Filter();

        int numberOfDaysToFilter = mDatesFilter.getSeekBarProgress();
        filter.setShouldFilterByDays(numberOfDaysToFilter != mDatesFilter.getSeekBarMaxProgress());
        filter.setShouldFilterByDistance(mDistanceFilter.getSeekBarProgress() != mDistanceFilter.getSeekBarMaxProgress());
        filter.setShouldFilterByHours(mHoursFilter.getRangeBarMinProgress() != CustomSeekBar.MIN_PROGRESS || mHoursFilter.getRangeBarMaxProgress() != CustomSeekBar.HOUR_MAX_PROGRESS);

        // Once any flag is on, all fields are filled, including hours, days and distance that are
        // still at their widest.
        if (filter.shouldApplyAnyFilter()) {
            String[] values = mHoursFilter.getRangeBarMinMaxStringValues();
            Calendar startTime = UtilsDate.stringToCalendar(values[0], UtilsDate.TIME_FORMAT_HH_MM);
            Calendar endTime = UtilsDate.stringToCalendar(values[1], UtilsDate.TIME_FORMAT_HH_MM);
            // The start is today at the range's start time. The end uses the same day count as the
            // days slider, so days = 2 and 08:00–18:00 runs from today 08:00 to the 18:00 that is
            // 2 days away.
            filter.setStartDate(UtilsDate.createDateFromToday(0, startTime.get(Calendar.HOUR_OF_DAY), startTime.get(Calendar.MINUTE)));
            filter.setEndDate(UtilsDate.createDateFromToday(numberOfDaysToFilter, endTime.get(Calendar.HOUR_OF_DAY), endTime.get(Calendar.MINUTE)));
            filter.setDay(numberOfDaysToFilter);
            filter.setId(1);
            filter.setDistance(mDistanceFilter.getSeekBarProgress());
        } else {
            filter = null;
        }
        return filter;
    }

    /**
     * The loading dialog appears before the background thread starts, and the thread closes the
     * screen when it is done.
     */
    private void doneButtonClicked() {
        Utils.showLoadingDialog(this);

        // clear objects cache - places list and fire callback

        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean shouldClearCache = false;


                // Interests are saved only when they differ from the stored choice. A null
                // selection, from a restore with nothing saved, is skipped.
                if (mSelectedInterestFilter != null && mSelectedInterestFilter != FilterManager.instance().getInterestFilter()) {
                    FilterManager.instance().setInterestFilter(mSelectedInterestFilter);
                    shouldClearCache = true;
                }

                // Places are saved only when the list is non-empty and the adapter reports an
                // edit.
                if (!mSelectedPlaces.isEmpty() && mFilterPlacesListAdapter.isChanged()) {
                    FilterManager.instance().savePlacesFilter(mSelectedPlaces);
                    shouldClearCache = true;
                }

                // Cached objects are dropped only when interests or places changed. A slider
                // change alone is handled by applyFiltering.
                if (shouldClearCache) {
                    ObjectsManager.instance().clearCurrentCache();
                }
                Filter filter = createFilter();
                // A null filter here means the sliders are at their widest, and it is passed
                // through as is.
                FilterManager.instance().applyFiltering(filter);
                // The toast, result and finish are views and activity calls, so they are posted
                // back to the UI thread.
                Utils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(FilterActivity.this, getString(R.string.filter_saved_pop), Toast.LENGTH_SHORT).show();
                        FilterActivity.this.setResult(RESULT_CODE_FILTER_DID_CHANGED);
                        FilterActivity.this.finish();
                    }
                });
            }
        }).start();
    }
}
