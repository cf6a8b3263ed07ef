/*
 * Shows activities grouped in an expandable list, loaded for the message currently selected in
 * ActivitiesManager. onCreate shows a loading dialog and asks ActivitiesManager to load the
 * grouped activities. The reply arrives as an ACTIVITIES_GROUPED broadcast, which is handled by
 * the receiver registered in onResume; that receiver hides the dialog. Tapping a child stores that
 * child as the selected message.
 */
package de.zenvevan.presentation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import de.zenvevan.R;
import de.zenvevan.data.Message;
import de.zenvevan.managers.ActivitiesManager;
import de.zenvevan.presentation.components.adapters.ActivitiesListAdapter;
import de.zenvevan.utils.BroadcastConstants;
import de.zenvevan.utils.Utils;

public class SameGeoActivitiesList extends BaseBroadcastActivity {

    private ExpandableListView mListView;
    private ActivitiesListAdapter mListAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_main_list);
        setActionBarTitle(R.string.activities_title);

        // The layout is the shared main-list layout; its weather pager is not used on this screen.
        findViewById(R.id.main_weather_pager).setVisibility(View.GONE);

        mListView = (ExpandableListView)findViewById(R.id.listView);
        // The adapter starts with a null data set.
        mListAdapter = new ActivitiesListAdapter(this, null);
        mListView.setAdapter(mListAdapter);
        mListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(final ExpandableListView expandableListView, final View view, final int groupPosition, final int childPosition, final long id) {
                ActivitiesManager.instance().setSelectedMessage((Message)mListAdapter.getChild(groupPosition, childPosition));
                // Returning false leaves the click to the list's default handling after the
                // selection is stored.
                return false;
            }
        });

        Utils.showLoadingDialog(this);

        ActivitiesManager.instance().loadGroupedActivities(ActivitiesManager.instance().getSelectedMessage());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver is registered through the base-class helper each time the screen resumes.
        registerBroadcast(new String[]{ BroadcastConstants.ACTIVITIES_GROUPED }, new GroupedActivitiesReceiver());
    }

    @Override
    public boolean onSearchRequested() {
        // The search key opens GlobalSearch, and the method returns false because the system
        // search dialog was not started.
        Utils.startClassActivity(this, GlobalSearch.class, true);
        return false;
    }

    /**
     * Expands groups 0 to count-1 as reported by the adapter; it does nothing if the adapter is
     * null.
     */
    public void expandAllItems() {
        if (mListAdapter != null) {
            int groupsCount = mListAdapter.getDataSetCount();
            for (int i = 0; i < groupsCount; i++) {
                mListView.expandGroup(i);
            }
        }
    }

    private class GroupedActivitiesReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The loading dialog is hidden for every broadcast, including error ones, before the
            // intent is checked.
            Utils.hideLoadingDialog();

            if (!hasErrors(intent)) {
                if (intent.getAction().equals(BroadcastConstants.ACTIVITIES_GROUPED)) {
                }
            }
        }
    }
}
