package de.zenvevan.presentation;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;

import de.zenvevan.R;
import de.zenvevan.presentation.components.views.CustomSlidingPaneLayout;

public class SlidingPaneActivity extends BaseBroadcastActivity {

    /**
     * Delay in milliseconds used for the default pane open and close and for the initial
     * menu-state check.
     */
    public static final int SLIDER_DELAY = 200;

    public static final String IS_WITHOUT_SPLIT_VIEW_KEY = "without_split_view_key";
    public static final String BACK_STACK_KEY_RIGHT_PANE = "right_pane_back_stack";

    protected CustomSlidingPaneLayout mSlidingPaneLayout;

    public boolean mIsWithoutSplitView;

    private OnDetailsSlidingListener mOnDetailsSlidingListener;

    /**
     * Does nothing when the layout has no view with this id. On a fresh start the pane opens,
     * showing the left content; on restore it reapplies the saved split-view flag instead.
     */
    protected void setupSlidingPaneLayout(int slidingPaneLayoutId, Bundle savedInstanceState) {

        this.mSlidingPaneLayout = (CustomSlidingPaneLayout) findViewById(slidingPaneLayoutId);

        if (mSlidingPaneLayout != null) {
            this.mSlidingPaneLayout.setParallaxDistance(300);
            this.mSlidingPaneLayout.setSliderFadeColor(getResources().getColor(R.color.sliding_pane_content_fade));
            this.mSlidingPaneLayout.setPanelSlideListener(new CustomSlidingPaneLayout.SimplePanelSlideListener() {
                @Override
                public void onPanelOpened(View panel) {
                    super.onPanelOpened(panel);
                    // An opened pane shows the left content, so the details menu is switched off
                    // and listeners get false.
                    shouldEnableMenuOptionsOnDetailsPane(false);
                    notifyDetailsPaneSlidingStateChanges(false);
                }

                @Override
                public void onPanelClosed(View panel) {
                    super.onPanelClosed(panel);
                    // A closed pane shows the details, so the details menu is switched on and
                    // listeners get true.
                    shouldEnableMenuOptionsOnDetailsPane(true);
                    notifyDetailsPaneSlidingStateChanges(true);
                }
            });

            if (savedInstanceState == null) {
                mSlidingPaneLayout.openPane();
            } else {
                // A bundle without this key yields false, which keeps the split view.
                mIsWithoutSplitView = savedInstanceState.getBoolean(SlidingPaneActivity.IS_WITHOUT_SPLIT_VIEW_KEY);
                adaptSlidingPaneFrames(mIsWithoutSplitView);
            }

            // Set the menu options initial state after a short delay.
            this.mSlidingPaneLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The details menu is enabled only when the pane is closed and slideable,
                    // meaning the details cover the left pane. The state is read inside the
                    // delayed runnable, not during setup.
                    boolean enableDetailsMenu = !mSlidingPaneLayout.isOpen() && mSlidingPaneLayout.isSlideable();
                    shouldEnableMenuOptionsOnDetailsPane(enableDetailsMenu);
                }
            }, SLIDER_DELAY);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(SlidingPaneActivity.IS_WITHOUT_SPLIT_VIEW_KEY, mIsWithoutSplitView);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Open or close the sliding pane layout depending on whether a right fragment is shown.

        if (isRightFragmentAvailable()) {
            // Right fragment is on screen, close the sliding pane layout.
            closeSlidingPaneLayoutWithDelay(0);
        } else {
            // Right fragment is not on screen, open the sliding pane layout.
            openSlidingPaneLayoutWithDelay(false);
        }
    }

    /**
     * Handle the update of menu items for details (right) fragment based on the
     * available space of the screen.
     */
    public void shouldEnableMenuOptionsOnDetailsPane(boolean enableDetailsPane) {

        // Result will be true if the screen is not tablet in landscape mode and false otherwise.
        boolean shouldHandleDetailsFragment = !getResources().getBoolean(R.bool.is_tablet_landscape);

        // On tablet landscape neither fragment's menu is touched. Elsewhere the left fragment
        // always gets the opposite of the details fragment, so only one pane adds menu items.
        if (shouldHandleDetailsFragment) {
            //Retrieve navigation fragments
            enableFragmentOptionsMenu(getSupportFragmentManager().findFragmentById(R.id.content_frame), !enableDetailsPane);
            //Retrieve details fragments
            enableFragmentOptionsMenu(getSupportFragmentManager().findFragmentById(R.id.right_frame), enableDetailsPane);
        }

    }

    /**
     * Set the state of options menu for a given fragment.
     *
     * @param fragment The fragment that receive the enable / disable action.
     * @param enable   The state of options menu.
     */
    protected void enableFragmentOptionsMenu(Fragment fragment, boolean enable) {
        // Either frame may be empty, so a missing fragment is skipped.
        if (fragment != null) {
            fragment.setHasOptionsMenu(enable);
        }
    }

    protected void closeSlidingPaneLayoutWithDefaultDelay() {
        closeSlidingPaneLayoutWithDelay(SLIDER_DELAY);
    }

    protected void closeSlidingPaneLayoutWithDelay(int delay) {

        if (mSlidingPaneLayout != null) {

            // Menus switch at once while the pane itself moves only after the delay.
            shouldEnableMenuOptionsOnDetailsPane(true);

            // Close the pane after the given delay.
            this.mSlidingPaneLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mSlidingPaneLayout.closePane();
                }
            }, delay);
        }
    }

    protected void openSlidingPaneLayoutWithDelay(boolean hasDelay) {

        if (mSlidingPaneLayout != null) {

            // Menus switch at once; with hasDelay false the open is still posted, so it runs after
            // the current call returns.
            shouldEnableMenuOptionsOnDetailsPane(false);

            // Open the pane either right away or after the default delay.
            int delay = hasDelay ? SLIDER_DELAY : 0;

            this.mSlidingPaneLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mSlidingPaneLayout.openPane();
                }
            }, delay);
        }
    }


    /**
     * Replace the current displayed master fragment from left menu.
     *
     * @param fragmentToDisplay displayed fragment
     */
    public void changeLeftContent(Fragment fragmentToDisplay, boolean addToBackStack) {

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The tag is the class name, so two fragments of the same class share a tag.
        fragmentTransaction.replace(R.id.content_frame, fragmentToDisplay, fragmentToDisplay.getClass().getName());
        if (addToBackStack) {
            // Unnamed entries are popped only by removeVisibleFragments, which pops the whole
            // stack.
            fragmentTransaction.addToBackStack(null);
        }
        fragmentTransaction.commit();
    }

    public void addLeftContent(Fragment fragmentToDisplay, boolean addToBackStack) {

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Adds on top of the current left fragment instead of replacing it.
        fragmentTransaction.add(R.id.content_frame, fragmentToDisplay, fragmentToDisplay.getClass().getName());
        if (addToBackStack) {
            fragmentTransaction.addToBackStack(null);
        }
        fragmentTransaction.commit();
    }

    /**
     * Replace the current displayed detail fragment from right menu.
     * By default this will not be added to the back stack.
     *
     * @param fragmentToDisplay displayed fragment
     */
    public void changeRightContent(Fragment fragmentToDisplay) {
        changeRightContent(fragmentToDisplay, false);
    }

    /**
     * Replace the current displayed detail fragment from right menu.
     *
     * @param fragmentToDisplay displayed fragment
     */
    public void changeRightContent(Fragment fragmentToDisplay, boolean addToBackStack) {

        // Clear the right fragment back stack when the right content is changed.
        clearRightFragmentBackStack();

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.right_frame, fragmentToDisplay, fragmentToDisplay.getClass().getName());
        if (addToBackStack) {
            // The shared name lets clearRightFragmentBackStack pop every right-pane entry at once.
            fragmentTransaction.addToBackStack(BACK_STACK_KEY_RIGHT_PANE);
        }
        fragmentTransaction.commit();

        // Closing the pane after the commit slides the new details into view.
        closeSlidingPaneLayoutWithDefaultDelay();
    }

    public void changeRightContentIfExists(Fragment fragmentToDisplay, boolean addToBackStack) {
        changeRightContent(fragmentToDisplay);
    }

    public void removeRightFragment() {
        Fragment rightFragment = getSupportFragmentManager().findFragmentById(R.id.right_frame);
        if (rightFragment != null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            // The removal is not added to the back stack, so back cannot restore the fragment.
            fragmentTransaction.remove(rightFragment);
            fragmentTransaction.commit();
        }
    }

    public boolean isRightFragmentAvailable() {
        Fragment rightFragment = getSupportFragmentManager().findFragmentById(R.id.right_frame);
        return rightFragment != null;
    }

    public void removeVisibleFragments() {
        // A null name with the inclusive flag pops every entry, left and right.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        removeRightFragment();
    }

    /**
     * Clear the entire right fragment back stack.
     */
    private void clearRightFragmentBackStack() {
        // Pops the oldest entry with this name and everything above it. Does nothing when no such
        // entry exists.
        getSupportFragmentManager().popBackStackImmediate(BACK_STACK_KEY_RIGHT_PANE, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    @Override
    public void onBackPressed() {
        // openPane is only posted here, so the isOpen check below still sees the pane as it was
        // before this back press.
        openSlidingPaneLayoutWithDelay(false);
        removeRightFragment();

        // If we are on a screen different from tablet landscape mode and sliding layout is opened
        // clear the back stack entries when the back button of device is used.
        if (isSlidingPaneLayoutOpen() && !getResources().getBoolean(R.bool.is_tablet_landscape)) {
            clearRightFragmentBackStack();
        }

        // Runs last, after the right fragment is removed and the right stack may be cleared.
        super.onBackPressed();
    }

    private boolean isSlidingPaneLayoutOpen() {
        // Without a sliding layout the pane counts as closed.
        return mSlidingPaneLayout == null ? false : mSlidingPaneLayout.isOpen();
    }

    /**
     * With a non-empty back stack the stack is cleared instead of going back. With an empty stack
     * this acts as back.
     */
    public void provideUpNavigation() {
        if (!shouldGoAtRootFragment()) {
            onBackPressed();
        }
    }

    /**
     * Despite the name, this clears all fragments and opens the pane whenever the back stack has
     * entries.
     */
    public boolean shouldGoAtRootFragment() {
        boolean hasBackStack = false;
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            openSlidingPaneLayoutWithDelay(false);
            removeVisibleFragments();
            hasBackStack = true;
        }
        return hasBackStack;
    }

    /**
     * Stores the flag only when a sliding layout exists, so onSaveInstanceState keeps the last
     * applied value. Weight 0 gives the right frame no share of the space.
     */
    public void adaptSlidingPaneFrames(boolean withoutSplitView) {

        if (mSlidingPaneLayout != null) {
            this.mIsWithoutSplitView = withoutSplitView;

            // Get the right frame layout.
            FrameLayout rightFrame = (FrameLayout) findViewById(R.id.right_frame);

            if (mIsWithoutSplitView) {
                // Hide the right frame layout.
                setWeightOnFrameLayout(rightFrame, 0);
            } else {
                // Change the weight of right pane layout in order receive visibility.
                setWeightOnFrameLayout(rightFrame, getResources().getInteger(R.integer.right_pane_weight));
            }
        }
    }

    /**
     * The frame must be a direct child of CustomSlidingPaneLayout, or the cast fails. The weight
     * is changed in place and takes effect on the next layout pass.
     */
    public void setWeightOnFrameLayout(FrameLayout frameLayout, float weight) {
        CustomSlidingPaneLayout.LayoutParams layoutParams = (CustomSlidingPaneLayout.LayoutParams) frameLayout.getLayoutParams();
        layoutParams.weight = weight;
    }

    /**
     * Notify the listener we have a sliding state change and we either show the details pane
     * or content pane.
     *
     * @param isDetailsPaneVisible true if details pane is visible and false otherwise.
     */
    public void notifyDetailsPaneSlidingStateChanges(boolean isDetailsPaneVisible) {
        // The listener is optional; without one, state changes are dropped.
        if (mOnDetailsSlidingListener != null) {
            mOnDetailsSlidingListener.onDetailsSlidingStateChanged(isDetailsPaneVisible);
        }
    }

    public interface OnDetailsSlidingListener {
        /**
         * True when the pane closes and the details show, false when it opens.
         */
        void onDetailsSlidingStateChanged(boolean isDetailsPaneVisible);
    }

    public void setOnDetailsSlidingListener(OnDetailsSlidingListener onDetailsSlidingListener) {
        this.mOnDetailsSlidingListener = onDetailsSlidingListener;
    }

}
