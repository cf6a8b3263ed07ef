/*
 * Lists pages that share a location. A loading dialog appears in onCreate and stays until a
 * PAGES_GROUPED broadcast reaches the receiver registered in onResume. Without errors, the
 * broadcast's page list replaces the adapter's data. Tapping a row stores that page as
 * DirectoryManager's selected base content.
 */
package de.zenvevan.presentation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import de.zenvevan.R;
import de.zenvevan.data.Page;
import de.zenvevan.managers.DirectoryManager;
import de.zenvevan.presentation.components.adapters.SameLocationPagesAdapter;
import de.zenvevan.utils.BroadcastConstants;
import de.zenvevan.utils.Utils;

import java.util.ArrayList;

public class SameGeoDirectoryList extends BaseBroadcastActivity {

    private ListView mListView;
    private SameLocationPagesAdapter mListAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_same_location_list);
        setActionBarTitle(R.string.az_title);

        mListView = (ListView)findViewById(R.id.listView);
        // Starts with a null data set until the broadcast delivers the pages.
        mListAdapter = new SameLocationPagesAdapter(this, null);
        mListView.setAdapter(mListAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DirectoryManager.instance().setSelectedBaseContent((Page)mListAdapter.getItem(position));
            }
        });

        Utils.showLoadingDialog(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered through the base-class helper on every resume.
        registerBroadcast(new String[]{ BroadcastConstants.PAGES_GROUPED }, new GroupedPagesReceiver());
    }

    @Override
    public boolean onSearchRequested() {
        Utils.startClassActivity(this, GlobalSearch.class, true);
        return false;
    }

    private class GroupedPagesReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Hidden for every broadcast, including those carrying errors.
            Utils.hideLoadingDialog();

            if (!hasErrors(intent)) {
                if (intent.getAction().equals(BroadcastConstants.PAGES_GROUPED)) {
                    // The extra holds a serialized ArrayList of Page, read with an unchecked cast.
                    // invalidateViews then redraws the visible rows with the new data.
                    ArrayList<Page> items = (ArrayList<Page>)intent.getSerializableExtra(BroadcastConstants.EXTRA_VALUE);
                    mListAdapter.setDataSet(items);
                    mListView.invalidateViews();
                }
            }
        }
    }
}
