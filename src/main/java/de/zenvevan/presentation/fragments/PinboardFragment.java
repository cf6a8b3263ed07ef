/*
 * Shows the pinboard as two swipeable tabs, all posts and the user's own posts, each a
 * PinboardPostsListFragment. Each tab is told which list it is by the Tab ordinal stored under
 * TAB_KEY in its arguments. The tabs live in a ViewPager filled by FragmentAdapter, and
 * PagerSlidingTabStrip draws their headers. Changing tabs clears the right-hand pane. The options
 * menu adds a post button that sends unregistered users to registration and everyone else to
 * AddPostFragment.
 */
package de.zenvevan.presentation.fragments;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.astuetz.PagerSlidingTabStrip;

import de.zenvevan.R;
import de.zenvevan.data.FragmentTabInfo;
import de.zenvevan.data.User;
import de.zenvevan.managers.UserManager;
import de.zenvevan.presentation.BaseNavigationActivity;
import de.zenvevan.presentation.PinboardRegisterActivity;
import de.zenvevan.presentation.components.adapters.FragmentAdapter;
import de.zenvevan.utils.GAUtils;
import de.zenvevan.utils.Utils;

import java.util.ArrayList;

public class PinboardFragment extends BaseFragment {

    private PagerSlidingTabStrip tabStrip;
    private FragmentAdapter mFragmentAdapter;
    private ViewPager mViewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registering for the options menu here makes the framework call onCreateOptionsMenu for
        // this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.screen_view_pager, container, false);

        GAUtils.trackPage(GAUtils.FORUM_SCREEN);
        setActionBarTitle(R.string.tab_pinboard);

        mViewPager = (ViewPager) fragmentView.findViewById(R.id.view_pager);
        tabStrip = (PagerSlidingTabStrip) fragmentView.findViewById(R.id.tabs);

        // The order of the entries sets the tab order: ALL at index 0, MINE at index 1.
        ArrayList<FragmentTabInfo> fragments = new ArrayList<>();

        Bundle allPosts = new Bundle();
        // The tab is passed as its enum ordinal, so reordering the Tab constants changes which
        // list each stored value selects.
        allPosts.putInt(PinboardPostsListFragment.TAB_KEY, PinboardPostsListFragment.Tab.ALL.ordinal());
        fragments.add(new FragmentTabInfo(PinboardPostsListFragment.class, allPosts, getString(R.string.all_posts)));

        Bundle myPosts = new Bundle();
        myPosts.putInt(PinboardPostsListFragment.TAB_KEY, PinboardPostsListFragment.Tab.MINE.ordinal());
        fragments.add(new FragmentTabInfo(PinboardPostsListFragment.class, myPosts, getString(R.string.my_posts)));

        // The child fragment manager makes the tab fragments children of this fragment, tied to
        // its lifecycle.
        mFragmentAdapter = new FragmentAdapter(getChildFragmentManager(), getActivity(), fragments);
        mViewPager.setAdapter(mFragmentAdapter);

        // Converts 4 dp to pixels for the screen density; at density 2.0 this gives 8 px, and the
        // int cast drops any fraction.
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                .getDisplayMetrics());
        mViewPager.setPageMargin(pageMargin);
        tabStrip.setViewPager(mViewPager);

        // The listener is set on the strip, which receives the pager's page events once
        // setViewPager has linked them.
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

            @Override
            public void onPageSelected(int position) {
                ((BaseNavigationActivity)getActivity()).removeRightFragment();
                mViewPager.setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) { }
        });

        return fragmentView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.pinboard_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean actionWasConsumed;

        switch (item.getItemId()) {
            case R.id.action_add_post:
                addPostButtonClicked();
                actionWasConsumed = true;
                break;
            case R.id.action_local_search:
                // Returning false leaves the event unconsumed, so other handlers can still process
                // it.
                actionWasConsumed = false;
                break;
            default:
                actionWasConsumed = super.onOptionsItemSelected(item);
                break;
        }

        return actionWasConsumed;
    }


    public void addPostButtonClicked() {

        // Assumes UserManager returns a non-null user; registration state decides between the
        // registration activity and the add-post screen.
        User user = UserManager.instance().getUser();
        // Only registered users may post; others are sent to registration
        if(!user.isRegistered())
        {
            Utils.startClassActivity(getActivity(), PinboardRegisterActivity.class, true);
        }
        else
        {
            ((BaseNavigationActivity)getActivity()).changeScreenContent(new AddPostFragment(), true);
        }

    }

}
