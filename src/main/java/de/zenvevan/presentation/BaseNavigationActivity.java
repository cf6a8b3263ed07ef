package de.zenvevan.presentation;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.MenuItem;
import android.view.View;

import de.zenvevan.R;
import de.zenvevan.data.Message;
import de.zenvevan.managers.HotelManager;
import de.zenvevan.managers.PreferencesManager;
import de.zenvevan.managers.UserManager;
import de.zenvevan.presentation.components.views.NavigationItem;
import de.zenvevan.presentation.fragments.NavigationDrawerFragment;
import de.zenvevan.services.callbacks.CallbackType;
import de.zenvevan.services.notifications.GcmIntentService;
import de.zenvevan.services.notifications.GcmRegistrationHelper;
import de.zenvevan.services.webservice.response.BaseRestResponse;
import de.zenvevan.services.webservice.response.HotelRestResponse;
import de.zenvevan.utils.GAUtils;
import de.zenvevan.utils.Utils;

public class BaseNavigationActivity extends SlidingPaneActivity implements FragmentManager.OnBackStackChangedListener,
        NavigationDrawerFragment.NavigationDrawerCallbacks, SlidingPaneActivity.OnDetailsSlidingListener
{

    public static final String                TITLE_KEY         = "restore.action.bar.title.key";

    public static final String                TAB_KEY           = "tab.key";
    public static final String                CHILD_NAME_KEY    = "child.key";
    public static final String                CHILD_ID_KEY      = "child.id";

    /**
     * Fragment managing the behaviors, interactions and presentation of the navigation drawer.
     */
    private NavigationDrawerFragment          mNavigationDrawerFragment;

    private boolean                           mHasCustomNavigation;

    @Override
    public void onCreate(Bundle savedInstantBundle)
    {
        super.onCreate(savedInstantBundle);
        setContentView(R.layout.main_navigation_screen);

        mNavigationDrawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(
                R.id.navigation_drawer);

        mNavigationDrawerFragment.setUp(R.id.navigation_drawer);

        /**
         * Initialize the split view.
         */
        setupSlidingPaneLayout(R.id.sliding_pane_layout, savedInstantBundle);
        setOnDetailsSlidingListener(this);

        // show the default screen, or navigate to another screen if we have
        // an extra; otherwise restore the action bar title
        if (savedInstantBundle == null)
        {
            defaultNavigationOnStartUp();
        }
        else
        {

            String actionBarTitle = savedInstantBundle.getString(TITLE_KEY);
            setActionBarTitle(actionBarTitle);

        }

        /**
         * On the first start, open the navigation drawer and store the flag in the prefs afterwards.
         */
        if (PreferencesManager.instance().isFirstStart())
        {
            mNavigationDrawerFragment.openDrawer();
            PreferencesManager.instance().setFirstStart();
        }

        // add listener for when back stack changes so the home up button can be updated
        getSupportFragmentManager().addOnBackStackChangedListener(this);

        // register for Google Cloud Messaging
        registerOnGoogleCloudMessaging();
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // try activating and other initialization requests
        UserManager.instance().requestActivateUser(
                new BaseNavigationResponseHandler(CallbackType.USER_ACTIVATE));

        HotelManager.instance().loadCheckedHotelFromWebService(
                new BaseNavigationResponseHandler(CallbackType.HOTEL_CHECKED));

        // set the actionBar Title and set the home button
        updateFragmentActionBar();
    }

    @Override
    protected void onUserLeaveHint()
    {
        super.onUserLeaveHint();
    }

    @Override
    protected void onSaveInstanceState(Bundle outBundle)
    {
        super.onSaveInstanceState(outBundle);

        // save the current actionBar's title state
        outBundle.putString(TITLE_KEY, getSupportActionBar().getTitle().toString());
    }

    public void defaultNavigationOnStartUp()
    {
        // if the activity was started with a tab extra then open the correct fragment, otherwise open the
        // default one
        if (getIntent().hasExtra(TAB_KEY))
        {
            mNavigationDrawerFragment.navigateToItemByTitle(getIntent().getExtras().getString(TAB_KEY));
            shouldTrackPushNotificationEvent();
            mHasCustomNavigation = true;
        }
        else
        {
            mNavigationDrawerFragment.navigateToFirstItem();
        }
    }

    /**
     * This is a custom method which should track the push notification analytics event
     */
    public void shouldTrackPushNotificationEvent()
    {
        boolean hasMessageId = getIntent().hasExtra(CHILD_ID_KEY);
        
        if (getIntent().hasExtra(GcmIntentService.EXTRA_NOTIFICATION_ID) && hasMessageId)
        {
            long messageID = getIntent().getLongExtra(CHILD_ID_KEY, 0);
            GAUtils.trackObjectEvent(new Message(), GAUtils.CATEGORY_PREFIX_ACTIVITIES,
                    GAUtils.ACTION_PUSH_NOTIFICATION_OPENED, String.valueOf(messageID), 0);
        }

    }
    

    public void registerOnGoogleCloudMessaging()
    {
        if (Utils.checkPlayServices(this))
        {
            GcmRegistrationHelper.performRegistrationOnGcm(this, new GcmRegistrationHelper.OnGCMRegistrationFinished()
            {

                @Override
                public void sendRegistrationIdToBackend()
                {
                    UserManager.instance().requestActivateUser(
                            new BaseNavigationResponseHandler(CallbackType.USER_ACTIVATE));
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean isSelected;
        if (mNavigationDrawerFragment.onHomeMenuSelected(item))
        {
            isSelected = true;
        }
        else
        {
            mNavigationDrawerFragment.closeDrawer();
            isSelected = super.onOptionsItemSelected(item);
        }

        return isSelected;
    }

    public void checkOutButtonClicked()
    {
        if (Utils.isNetworkConnected())
        {
            Utils.showLoadingDialog(this);
            HotelManager.instance().checkOutUserFromHotel(
                    new BaseResponseHandler<BaseRestResponse>(CallbackType.HOTEL_CHECK_OUT)
                    {
                        @Override
                        public boolean handleSuccess(BaseRestResponse baseRestResponse)
                        {
                            displayNextScreenAfterCheckOut();
                            return false;
                        }
                    });
        }
        else
        {
            Utils.showOkAlertDialog(this, null, getString(R.string.no_connectivity_error_message), null);
        }
    }

    public void displayNextScreenAfterCheckOut()
    {
        if (getResources().getBoolean(R.bool.isAnnounceBrand))
        {
            Utils.startClassActivity(this, ConventionEmpty.class, true);
        }
        else
        {
            Bundle arguments = new Bundle();
            arguments.putString(ParticipatingHotels.SCREEN_TYPE_KEY,
                    ParticipatingHotels.SCREEN_TYPE.ALL_HOTELS.name());

            Utils.startClassActivityWithExtra(this, ParticipatingHotels.class, arguments, true);
        }
        finish();
    }

    public void changeScreenContent(Fragment fragment, boolean shouldAnimate)
    {
        // remove right fragment
        removeRightFragment();
        changeLeftContent(fragment, shouldAnimate);
    }

    public void changeRightContentIfExists(Fragment fragment, boolean shouldAnimate)
    {
        View rightFragmentContainer = this.findViewById(R.id.right_frame);
        if (rightFragmentContainer == null)
        {
            changeScreenContent(fragment, shouldAnimate);
        }
        else
        {
            changeRightContent(fragment, shouldAnimate);
        }
    }

    public void closeMenu()
    {
        mNavigationDrawerFragment.closeDrawer();
    }

    public void updateFragmentActionBar()
    {
        // check if the back will be on at least 1 elements (without including the current fragment)
        boolean shouldDisplayHomeUp = false;
        
        boolean isTabletLandscaped = getResources().getBoolean(R.bool.is_tablet_landscape);
        boolean isRightVisible = isRightFragmentAvailable();

        // decide the minimum number of elements for the back button to be displayed
        boolean isBackButtonDueToSplitViewMenu = isTabletLandscaped && isRightVisible;
        int minNumberOfElementsForUpToBeDisplayed = isBackButtonDueToSplitViewMenu ? 2 : 1;

        // determine is up is to be displayed by the number of elements
        shouldDisplayHomeUp = (getSupportFragmentManager().getBackStackEntryCount() >= minNumberOfElementsForUpToBeDisplayed);

        // set the back button on the action bar based on the flag
        mNavigationDrawerFragment.displayHomeUp(getSupportActionBar(), shouldDisplayHomeUp);

        // enable the option menu from top right
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        enableFragmentOptionsMenu(fragment, true);
    }

    @Override
    public void onBackStackChanged()
    {
        updateFragmentActionBar();
    }

    @Override
    public boolean onSupportNavigateUp()
    {
        getSupportFragmentManager().popBackStack();
        return true;
    }

    public void removeIntentExtras()
    {
        getIntent().removeExtra(CHILD_ID_KEY);
        getIntent().removeExtra(TAB_KEY);
        getIntent().removeExtra(CHILD_NAME_KEY);
    }

    @Override
    public void onNavigationDrawerItemSelected(NavigationItem navigationItem)
    {
        // initialize fragment
        if (navigationItem.getFragmentClass() != null)
        {
            // remove all the visible fragments
            removeVisibleFragments();

           Fragment fragment = Fragment.instantiate(this, navigationItem.getFragmentClass().getName(),
                    navigationItem.getArguments());
            // change the screen content
            changeScreenContent(fragment, false);

            // update the action bar
            setActionBarTitle(navigationItem.getTitle());

            // close the navigation drawer
            mNavigationDrawerFragment.closeDrawer();

            // if needed the SplitView will be opened
            openSlidingPaneLayoutWithDelay(true);

            adaptSlidingPaneFrames(navigationItem.isWithoutSplitViewOnTablet());

        }
        else
        {
            if (navigationItem.getCustomAction() != null)
            {
                navigationItem.getCustomAction().performAction();
            }
        }
    }

    public void hotelUpdatedSuccessfully(BaseRestResponse baseResponse)
    {
        // the fragment was not initialized with the right hotel from the intent
        if (!mHasCustomNavigation)
        {
            HotelRestResponse hotelRestResponse = (HotelRestResponse) baseResponse;
            mNavigationDrawerFragment.invalidateNavigationForHotel(hotelRestResponse.getHotel());
        }
    }

    public void navigateToItemByTitleWithArguments(String itemTitle, Bundle fragmentArguments)
    {
        mNavigationDrawerFragment.navigateToItemByTitleWithArguments(itemTitle, fragmentArguments);
    }

    /**
     * On tablets in landscape orientation nothing is done here.
     * Otherwise, when the details pane is closed, the home up button is updated from the back stack.
     */
    @Override
    public void onDetailsSlidingStateChanged(boolean isDetailsPaneActive)
    {
        if (!getResources().getBoolean(R.bool.is_tablet_landscape))
        {
            // if not landscape tablet
            if (!isDetailsPaneActive)
            {
                // when we are closing the details, display the home up only if there are at least 2 back stack entries
                boolean shouldDisplayHomeUp = (getSupportFragmentManager().getBackStackEntryCount() >= 2);
                mNavigationDrawerFragment.displayHomeUp(getSupportActionBar(), shouldDisplayHomeUp);

            }
        }
    }

    private class BaseNavigationResponseHandler extends BaseResponseHandler<BaseRestResponse>
    {
        @Override
        public boolean handleSuccess(BaseRestResponse baseRestResponse)
        {
            switch (mCallbackType)
            {
                case HOTEL_CHECKED:
                    hotelUpdatedSuccessfully(baseRestResponse);
                    break;
                default:
                    break;
            }

            return false;
        }

        @Override
        public void onFailure(String errorMessage)
        {

        }

        public <BaseRestResponse> BaseNavigationResponseHandler(CallbackType callbackType)
        {
            super(callbackType);
        }

    }
}
