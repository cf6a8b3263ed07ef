package de.zenvevan.data;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * What a pager tab shows: the fragment class to create, its arguments and the tab title.
 */
public class FragmentTabInfo {

    private Class<? extends Fragment> mFragmentClass;
    private Bundle mArguments;
    private String mTitle;

    public FragmentTabInfo(Class<? extends Fragment> fragmentClass, Bundle arguments, String title) {
        mFragmentClass = fragmentClass;
        mArguments = arguments;
        mTitle = title;
    }

    public Class<? extends Fragment> getFragmentClass() {
        return mFragmentClass;
    }

    public Bundle getArguments() {
        return mArguments;
    }

    public String getTitle() {
        return mTitle;
    }
}
