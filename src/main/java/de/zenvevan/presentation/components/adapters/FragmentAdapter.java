package de.zenvevan.presentation.components.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import de.zenvevan.data.FragmentTabInfo;

import java.util.ArrayList;

/**
 * Pager adapter with one fragment page per tab. Each page is created from its tab's fragment class
 * and arguments, and the tab title is the page title shown by the tab strip.
 */
public class FragmentAdapter extends FragmentPagerAdapter {

    private Context mContext;
    private ArrayList<FragmentTabInfo> mTabs;

    public FragmentAdapter(FragmentManager fragmentManager, Context context, ArrayList<FragmentTabInfo> tabs) {
        super(fragmentManager);
        mContext = context;
        mTabs = tabs;
    }

    @Override
    public Fragment getItem(int position) {
        FragmentTabInfo tabInfo = mTabs.get(position);
        return Fragment.instantiate(mContext, tabInfo.getFragmentClass().getName(), tabInfo.getArguments());
    }

    @Override
    public int getCount() {
        return mTabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTabs.get(position).getTitle();
    }
}
