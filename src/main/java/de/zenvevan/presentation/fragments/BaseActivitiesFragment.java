/*
 * Shows activity messages in a grouped list whose groups stay expanded, with time-anchor buttons
 * that scroll to a matching entry. onCreateView builds the views and wires the click listeners.
 * onResume re-applies any cached mActivitiesArray and then calls loadActivities, which here only
 * shows the loading overlay while nothing is cached. Results arrive through
 * ActivitiesResponseHandler, which stores them and calls updateUI to fill the adapter, expand
 * every group and, on tablet landscape, select the first entry. Row clicks and deep links both go
 * through selectItem, which checks the row and hands its message to ActivitiesManager.
 */
package de.zenvevan.presentation.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import de.zenvevan.R;
import de.zenvevan.data.BaseObjects;
import de.zenvevan.data.Hotel;
import de.zenvevan.data.Message;
import de.zenvevan.data.TimeAnchor;
import de.zenvevan.managers.ActivitiesManager;
import de.zenvevan.managers.HotelManager;
import de.zenvevan.presentation.SlidingPaneActivity;
import de.zenvevan.presentation.components.adapters.ActivitiesListAdapter;
import de.zenvevan.presentation.components.views.JumpAnchorsView;
import de.zenvevan.services.callbacks.CallbackType;
import de.zenvevan.services.webservice.response.ActivityRestResponse;

import java.util.ArrayList;

import ro.dralato.weather.widgets.WeatherPager;

public class BaseActivitiesFragment extends DeepLinkingFragment<Message> {

    /**
     * Milliseconds, as postDelayed expects, that a jump-to-anchor highlight stays before
     * removeActivitiesListSelection clears it, so two seconds.
     */
    public static final long REMOVE_SELECTION_DELAY = 2000;

    protected ActivitiesListAdapter mListAdapter;

    protected JumpAnchorsView mJumpAnchorsView;

    protected ExpandableListView mListView;

    /**
     * Last list stored from an ACTIVITIES_GET or CONVENTION_ACTIVITIES response, null until the
     * first one arrives; while null, loadActivities shows the loading overlay.
     */
    protected ArrayList<Message> mActivitiesArray;

    protected TextView mEmptyMessagesListView;

    protected View mEmptyFooterView;

    protected WeatherPager mWeatherView;

    /**
     * When true, ACTIVITIES_GET results are dropped by handleSuccessfulResponseOfActivities, and
     * the empty-state text uses the favorites message.
     */
    protected boolean isFavorite = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.screen_main_list, container,
                false);
        setHasOptionsMenu(true);
        // With the instance retained across configuration changes, mActivitiesArray survives and
        // onResume can refill the new adapter at once.
        setRetainInstance(true);
        mJumpAnchorsView = (JumpAnchorsView) fragmentView.findViewById(R.id.jumpAnchorsView);
        mListView = (ExpandableListView) fragmentView.findViewById(R.id.activitiesExpandableListView);
        mWeatherView = (WeatherPager) fragmentView.findViewById(R.id.main_weather_pager);
        mEmptyMessagesListView = (TextView) fragmentView.findViewById(R.id.noFavoritesMessage);
        mEmptyFooterView = LayoutInflater.from(getActivity()).inflate(R.layout.navigation_list_empty_item, null, false);
        // The footer is added before setAdapter, which older platform versions require; passing
        // false keeps it from being selectable.
        mListView.addFooterView(mEmptyFooterView, null, false);
        // Starts with no data; setDataSet fills it once messages are cached or received.
        mListAdapter = new ActivitiesListAdapter(getActivity(), null);
        mListView.setAdapter(mListAdapter);

        mWeatherView.setVisibility(View.GONE);

        mListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                selectItem(groupPosition, childPosition);
                // Returning false leaves the click unconsumed, so the list still runs its default
                // handling for the row.
                return false;
            }
        });
        mListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long l) {
                // Consuming every group click stops taps from collapsing groups, so the layout
                // stays as expandAllItems left it.
                return true;
            }
        });

        // Anchors are built once per view creation from the hotel checked at that moment; with no
        // checked hotel, no anchors and no delegate are set.
        displayHotelJumpAnchors();
        return fragmentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        initFragment();
    }

    /**
     * Cached data is shown first so the list is not blank while loadActivities runs; with nothing
     * cached, only loadActivities runs.
     */
    private void initFragment() {
        if (mActivitiesArray != null) {
            mListAdapter.setDataSet(mActivitiesArray);
            expandAllItems();
        }
        loadActivities();
    }

    public void displayHotelJumpAnchors() {
        Hotel currentHotel = HotelManager.instance().getCheckedHotel();
        if (currentHotel != null) {
            mJumpAnchorsView.setupJumpAnchors(currentHotel.getTimeAnchors());
            mJumpAnchorsView.setJumpAnchorsViewDelegate(new JumpAnchorsView.JumpAnchorsViewDelegate() {
                @Override
                public void timeAnchorViewButtonClicked(TimeAnchor selectedTimeAnchor) {
                    jumpToActivityForTimeAnchor(selectedTimeAnchor);
                }
            });
        }
    }

    /**
     * ActivitiesManager returns a {group, child} path for the anchor; a negative group means no
     * match, and then only the delayed clear runs. For example {2, 0} checks and scrolls to the
     * first child of the third group, and the highlight is removed 2000 ms later. Does nothing
     * while the adapter has no groups.
     */
    public void jumpToActivityForTimeAnchor(TimeAnchor timeAnchor) {
        ArrayList<ArrayList<Message>> activitiesGroups = mListAdapter.getActivitiesGroups();
        if (activitiesGroups != null) {
            int[] pathForTimeAnchor = ActivitiesManager.instance().findActivityPathForJumpAnchors(timeAnchor, activitiesGroups);
            int selectGroupIndex = pathForTimeAnchor[0];
            int selectChildIndex = pathForTimeAnchor[1];
            mListView.setSelected(false);
            if (selectGroupIndex >= 0) {
                preselectItemOnList(selectGroupIndex, selectChildIndex);
                // Passing true expands the group if needed before scrolling to the child.
                mListView.setSelectedChild(selectGroupIndex, selectChildIndex, true);
            }
            // Scheduled even when nothing matched, so a highlight left from an earlier jump still
            // goes away.
            removeActivitiesListSelection(REMOVE_SELECTION_DELAY);
        }
    }

    public void removeActivitiesListSelection(long timeDelay) {
        // Posted on the list view, so the clearing runs on the UI thread after the delay;
        // requestLayout redraws the rows without their checked state.
        mListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mListView.clearChoices();
                mListView.setSelected(false);
                mListView.requestLayout();
            }
        }, timeDelay);
    }

    private void expandAllItems() {
        if (mListAdapter != null) {
            // The data set count is taken as the number of groups; expandGroup is called for
            // indices 0 to count - 1.
            int count = mListAdapter.getDataSetCount();
            for (int i = 0; i < count; i++) {
                mListView.expandGroup(i);
            }
        }
    }

    protected void loadActivities() {
        if (mActivitiesArray == null) {
            showLoadingProgressBar();
        }
    }

    /**
     * The row is checked first, then the message at the same position is fetched from the adapter
     * and becomes ActivitiesManager's selected message.
     */
    protected void selectItem(int groupPosition, int childPosition) {
        preselectItemOnList(groupPosition, childPosition);
        Message activity = (Message) mListAdapter.getChild(groupPosition, childPosition);
        ActivitiesManager.instance().setSelectedMessage(activity);
    }

    public void preselectItemOnList(int groupPosition, int childPosition) {
        // The flat position counts every visible row above the child, group headers included.
        // Example: with group 0 expanded and holding 3 children, group 1 child 0 maps to 5 (0
        // header, 1-3 children, 4 header, 5 child).
        int index = mListView.getFlatListPosition(ExpandableListView.getPackedPositionForChild(groupPosition, childPosition));
        mListView.setItemChecked(index, true);
    }

    protected void updateUI(ArrayList<Message> messageData) {
        mListAdapter.setDataSet(messageData);
        expandAllItems();
        preselectFirstItemOnTablet();
    }

    /**
     * True hides the list and anchors and shows the text; false does the reverse. The text is
     * reset on every call because isFavorite chooses which string resource is used.
     */
    protected void displayEmptyInfoMessage(boolean shouldDisplay) {
        String emptyPageMessage = (isFavorite) ? getString(R.string.no_favorites_message) : getString(R.string.empty_activities);
        mEmptyMessagesListView.setText(emptyPageMessage);

        int showFlagForEmptyMessages = shouldDisplay ? View.VISIBLE : View.GONE;
        int viewVisibilityFlag = shouldDisplay ? View.GONE : View.VISIBLE;

        mListView.setVisibility(viewVisibilityFlag);
        mJumpAnchorsView.setViewVisibility(viewVisibilityFlag);
        mEmptyMessagesListView.setVisibility(showFlagForEmptyMessages);
    }

    /**
     * Selects group 0 child 0 only when that child exists, the host shows no right-pane fragment
     * and the is_tablet_landscape resource is true. The host activity must be a
     * SlidingPaneActivity, or the cast throws.
     */
    protected void preselectFirstItemOnTablet() {
        if (mListAdapter != null) {
            boolean shouldPreselectFirstItem = mListAdapter.getGroupCount() > 0 && mListAdapter.getChildrenCount(0) > 0
                    && !((SlidingPaneActivity) getActivity()).isRightFragmentAvailable()
                    && getResources().getBoolean(R.bool.is_tablet_landscape);
            if (shouldPreselectFirstItem) {
                selectItem(0, 0);
            }
        }
    }

    @Override
    public void deepLinkingOnDetailsScreen(Message deepLinkObject) {
        // The position is looked up by object id in the adapter's current groups, so the list must
        // already hold data for the deep link to land.
        int[] activityPosition = ActivitiesManager.instance().findActivityByIdFromGroup(mListAdapter.getActivitiesGroups(), deepLinkObject.getObjectId());
        int groupIndex = activityPosition[0];
        int childIndex = activityPosition[1];
        selectItem(groupIndex, childIndex);
    }

    @Override
    public Message searchDeepLinkedObject(BaseObjects deepLinkObjectToSearchById) {
        long searchId = deepLinkObjectToSearchById.getObjectId();
        // Resolved through ActivitiesManager by id, not through the list adapter.
        return ActivitiesManager.instance().getActivityById(searchId);
    }


    public void handleSuccessfulResponseOfActivities(ArrayList<Message> messageData) {
        if (!isFavorite) {
            mActivitiesArray = messageData;
            updateUI(mActivitiesArray);
        }
    }

    /**
     * The return value feeds BaseResponseHandler.onSuccess, which hides the overlay only when
     * false comes back. ACTIVITIES_GET returns true, so the overlay stays up;
     * CONVENTION_ACTIVITIES and other types return false, so it is hidden. CONVENTION_ACTIVITIES
     * stores and shows its array even when isFavorite is set.
     */
    protected class ActivitiesResponseHandler extends BaseResponseHandler<ActivityRestResponse> {

        public <T> ActivitiesResponseHandler(CallbackType callbackType) {
            super(callbackType);
        }

        @Override
        public boolean handleSuccess(ActivityRestResponse response) {
            boolean shouldHideProgressBar = false;
            switch (mCallbackType) {
                case ACTIVITIES_GET:
                    handleSuccessfulResponseOfActivities(response.getFilteredActivities());
                    shouldHideProgressBar = true;
                    break;
                case CONVENTION_ACTIVITIES:
                    mActivitiesArray = response.getActivitiesArray();
                    updateUI(mActivitiesArray);
                    break;
                default:
                    break;

            }
            return shouldHideProgressBar;
        }
    }

}
