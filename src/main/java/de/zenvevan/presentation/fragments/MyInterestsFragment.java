/*
 * Lets the user view and edit their interests in an expandable list grouped by InterestsGroup, and
 * save them with a done or next menu action. On each resume, all interests are downloaded,
 * followed by the user's interests, and the user's interests are also loaded from the database.
 * Every INTERESTS_USER_GET success refreshes the list through updateUI. Saving sends the adapter's
 * interests as INTERESTS_PUT: success navigates back and downloads the user's interests again, and
 * an error reloads them from the database. A SHOW_NEXT_BUTTON argument switches to a next-step
 * mode that hides Up and continues into BaseNavigationActivity.
 */
package de.zenvevan.presentation.fragments;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import de.zenvevan.R;
import de.zenvevan.data.InterestsGroup;
import de.zenvevan.managers.InterestsManager;
import de.zenvevan.presentation.BaseNavigationActivity;
import de.zenvevan.presentation.MyInterests;
import de.zenvevan.presentation.components.adapters.InterestsListAdapter;
import de.zenvevan.services.callbacks.CallbackType;
import de.zenvevan.services.callbacks.ResponseCallback;
import de.zenvevan.services.webservice.response.BaseRestResponse;
import de.zenvevan.services.webservice.response.UserInterestsResponse;
import de.zenvevan.services.webservice.volley.VolleyManager;
import de.zenvevan.utils.GAUtils;
import de.zenvevan.utils.Utils;

import java.util.ArrayList;

import timber.log.Timber;

public class MyInterestsFragment extends BaseFragment {

    // **********************************************************************************************
    //                                  Members
    // **********************************************************************************************

    //Views
    private ExpandableListView mListView;
    private TextView mEmptyView;

    //Data
    private ArrayList<InterestsGroup> mInterestsGroups;
    private InterestsListAdapter mListAdapter;
    private MenuItem mDoneMenuItem;
    /**
     * True when the SHOW_NEXT_BUTTON argument is set; it chooses the menu and where navigation
     * goes after saving.
     */
    private boolean mShowNextButton;

    // **********************************************************************************************
    //                                  Public methods
    // **********************************************************************************************
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.screen_my_interests, container, false);

        // set action bar label
        ((ActionBarActivity) getActivity()).getSupportActionBar().setTitle(R.string.tab_interests);

        //retain instance between configuration changes
        setRetainInstance(true);

        setHasOptionsMenu(true);
        // Falls back to false when there are no arguments or the key is missing.
        mShowNextButton = getArguments() != null &&
                getArguments().getBoolean(MyInterests.SCREEN_TYPE.SHOW_NEXT_BUTTON.name(), false);

        if (mShowNextButton) {
            ((ActionBarActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }

        //views
        mEmptyView = (TextView) fragmentView.findViewById(R.id.noInterestsTextView);
        mListView = (ExpandableListView) fragmentView.findViewById(R.id.interests_list);
        mListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes group clicks, so groups cannot collapse; with
                // expandAllItems every group stays open.
                return true;
            }
        });
        // The adapter starts with all interests from InterestsManager, which are shown until a
        // user-interests response arrives.
        mListAdapter = new InterestsListAdapter(getActivity(), InterestsManager.instance().getAllInterests());
        mListView.setAdapter(mListAdapter);
        expandAllItems();
        return fragmentView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // load interests
        loadInterests();
    }

    @Override
    public void onStart() {
        super.onStart();

        GAUtils.trackPage(GAUtils.INTERESTS_SCREEN);
    }

    public void loadInterests() {
        //check if fragment has information already loaded
        if (mInterestsGroups == null || mInterestsGroups.isEmpty()) {
            showLoadingProgressBar();
        }

        // Its success chains a user-interests download; the database load below reports through
        // the same INTERESTS_USER_GET path.
        InterestsManager.instance().downloadAllInterests(new MyInterestsResponseHandler(CallbackType.INTERESTS_GET_ALL));
        InterestsManager.instance().downloadInterestsFromDataBase(new MyInterestsResponseHandler(CallbackType.INTERESTS_USER_GET));

    }

    public void expandAllItems() {
        // expandGroup is called for every group index from 0 to the adapter's count minus one.
        final int groupsCount = mListAdapter.getDataSetCount();
        for (int i = 0; i < groupsCount; i++) {
            mListView.expandGroup(i);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // findItem may return null for the chosen menu; enableDoneButton checks for that.
        inflater.inflate(mShowNextButton ? R.menu.next : R.menu.done, menu);
        mDoneMenuItem = menu.findItem(R.id.action_done);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        final int itemId = item.getItemId();

        if (itemId == R.id.action_next) {
            nextButtonClicked();
        } else if (itemId == R.id.action_done) {
            doneButtonClicked();
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    private void doneButtonClicked() {
        // shouldUpdateInterests returns true when a save was started; navigation then waits for
        // updateInterestsSucceeded.
        if (!shouldUpdateInterests()) {
            provideBackNavigation();
        }
    }

    public void provideBackNavigation() {
        if (mShowNextButton) {
            // In next-step mode, the main navigation activity is started and this screen finished.
            Utils.startClassActivity(getActivity(), BaseNavigationActivity.class, true);
            getActivity().finish();
        } else if (getActivity() instanceof MyInterests) {
            getActivity().finish();
        }
    }

    public void nextButtonClicked() {
        if (!shouldUpdateInterests()) {
            Utils.startClassActivity(getActivity(), BaseNavigationActivity.class, true);
            getActivity().finish();
        }
    }

    public boolean shouldUpdateInterests() {
        if (mListAdapter.isChanged()) {

            // The done item is disabled while the save is in flight and enabled again by updateUI.
            enableDoneButton(false);
            showLoadingProgressBar();
            InterestsManager.instance().updateUserInterests(mListAdapter.getInterests(), new MyInterestsResponseHandler(CallbackType.INTERESTS_PUT));
        } else {
            Toast.makeText(getActivity(), getString(R.string.nothing_to_update), Toast.LENGTH_SHORT).show();
        }
        // Returns whether the adapter reports changes; true means a save request was sent.
        return mListAdapter.isChanged();
    }

    public void enableDoneButton(boolean enable) {
        if (mDoneMenuItem != null) {
            mDoneMenuItem.setEnabled(enable);
        }
    }

    public void updateUI(ArrayList<InterestsGroup> groups) {
        // The spinner is hidden only once VolleyManager holds a cached INTERESTS_USER_GET
        // response.
        boolean wasLoadedFromWebService = VolleyManager.instance().hasCacheForCallbackType(CallbackType.INTERESTS_USER_GET);
        if (wasLoadedFromWebService) {
            hideLoadingProgressBar();
        }

        enableDoneButton(true);
        // The empty view appears only when there are no groups and the isAnnounceBrand flag is
        // set. In every other case the adapter receives the groups, even if empty or null.
        if ((groups == null || groups.isEmpty())
                && getResources().getBoolean(R.bool.isAnnounceBrand)) {

            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);

            mListAdapter.updateDataSet(groups);
            expandAllItems();
        }
    }

    public void updateInterestsSucceeded() {
        // Navigates first, then downloads the user's interests again so the retained list matches
        // the server.
        provideBackNavigation();
        InterestsManager.instance().downloadUserInterests(new MyInterestsResponseHandler(CallbackType.INTERESTS_USER_GET));

        Toast.makeText(getActivity(), getString(R.string.interests_updated_alert), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onRetryButtonTapped() {
        super.onRetryButtonTapped();
        // Retry repeats the full load: both downloads and the database read.
        loadInterests();
    }

    // **********************************************************************************************
    //                                  Inner classes
    // **********************************************************************************************
    private class MyInterestsResponseHandler extends BaseResponseHandler<BaseRestResponse> {


        public <T> MyInterestsResponseHandler(CallbackType requestType) {
            super(requestType);
        }

        @Override
        public boolean handleSuccess(BaseRestResponse response) {
            boolean handled = true;
            Timber.e(mCallbackType.name());
            switch (mCallbackType) {
                case INTERESTS_GET_ALL:
                    // The full catalog is in, so the user's own interests are requested next;
                    // their handler updates the list.
                    InterestsManager.instance().downloadUserInterests(new MyInterestsResponseHandler(CallbackType.INTERESTS_USER_GET));
                    break;

                case INTERESTS_USER_GET:
                    // Responses for INTERESTS_USER_GET are expected to be UserInterestsResponse;
                    // their groups are kept for later resumes.
                    UserInterestsResponse userInterestsResponse = (UserInterestsResponse) response;
                    mInterestsGroups = userInterestsResponse.getAllInterests();
                    updateUI(mInterestsGroups);
                    break;

                case INTERESTS_PUT:
                    updateInterestsSucceeded();

                default:
                    handled = false;
                    break;
            }
            return handled;
        }

        @Override
        public void onError(String messageError, ResponseCallback.CustomErrorType customErrorType) {
            // The superclass handles the error first; only a failed save gets extra handling here.
            super.onError(messageError, customErrorType);
            switch (mCallbackType) {
                case INTERESTS_PUT:
                    // A failed save reloads the stored interests from the database. The resulting
                    // updateUI call then enables the done item again.
                    showLoadingProgressBar();
                    InterestsManager.instance().downloadInterestsFromDataBase(new MyInterestsResponseHandler(CallbackType.INTERESTS_USER_GET));
                    break;
            }
        }
    }
}
