/*
 * Splash screen that decides where the app goes at launch, based on location availability,
 * first-run state and the checked hotel. onResume registers SplashScreenReceiver, then gets
 * coordinates (after SPLASH_SCREEN_TIME if already known, otherwise from LocationProvider) and
 * calls choseNextScreen. Network steps report back through StartScreenResponseHandler, whose
 * CallbackType picks the next step: user creation leads to chooseNextScreenForNewUser, check-in
 * leads to main navigation, and a loaded checked hotel leads to updateCheckedHotelSucceeded. A
 * returning user with a hotel first goes through a calendar sync, and its completion broadcast
 * drives the hotel reload.
 */
package de.zenvevan.presentation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import de.zenvevan.R;
import de.zenvevan.data.Hotel;
import de.zenvevan.managers.ActivitiesManager;
import de.zenvevan.managers.HotelManager;
import de.zenvevan.managers.InterestsManager;
import de.zenvevan.managers.LocationProvider;
import de.zenvevan.managers.PreferencesManager;
import de.zenvevan.managers.UserManager;
import de.zenvevan.services.callbacks.CallbackType;
import de.zenvevan.services.webservice.response.BaseRestResponse;
import de.zenvevan.utils.ApplicationProvider;
import de.zenvevan.utils.BrandsConfig;
import de.zenvevan.utils.Utils;

public class StartScreen extends BaseBroadcastActivity {

    public static final int SPLASH_SCREEN_TIME = 1000;
    /**
     * Set only after choseNextScreen returns, so choseNextScreen relies on its parameter instead;
     * the field is read later by updateCheckedHotelSucceeded, once the asynchronous hotel load has
     * completed.
     */
    private boolean mHasLocation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_start);
    }

    @Override
    protected void onResume() {
        super.onResume();

        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        // The receiver is in place before choseNextScreen can start the calendar sync, so the
        // completion broadcast it listens for arrives here.
        registerBroadcast(new String[]{"com.google.calendar.manager.utils.events.sync.complete"}, new SplashScreenReceiver());

        // With coordinates already known, the splash still stays up for SPLASH_SCREEN_TIME (1000
        // ms); otherwise the wait lasts as long as the location lookup takes.
        if (LocationProvider.instance().haveCoordinates()) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    choseNextScreen(true);
                    mHasLocation = true;
                }
            }, SPLASH_SCREEN_TIME);
        } else {
            LocationProvider.instance().loadLocation(new LocationProvider.OnLocationFound() {
                @Override
                public void locationFound(double longitude, double latitude) {
                    choseNextScreen(true);
                    mHasLocation = true;
                }

                @Override
                public void error(String message) {
                    choseNextScreen(false);
                    mHasLocation = false;
                }
            });
        }
    }

    public void choseNextScreen(boolean hasLocation) {
        boolean isFirstRun = PreferencesManager.instance().isFirstRun();
        // A first run needs a location: without one the user is asked to enable it; with one, the
        // old interests cache is dropped and a new user is created, continuing in
        // chooseNextScreenForNewUser.
        if (isFirstRun) {
            if (!hasLocation) {
                Utils.showOkAlertDialog(StartScreen.this, null, getString(R.string.gps_request),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                dialogInterface.dismiss();
                                // Coming back from the system location settings resumes this
                                // activity, so onResume runs the location lookup again.
                                Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivityForResult(intent, 1);
                            }
                        });
            } else {
                //Delete previous cache
                InterestsManager.instance().deleteInterestsCache();
                // Have location
                UserManager.instance().createUser(new StartScreenResponseHandler(CallbackType.USER_CREATE));
            }
        } else {
            // A returning user with a checked hotel continues only when SplashScreenReceiver gets
            // the sync broadcast; without a hotel, announce brands go to ConventionEmpty and
            // others to the hotel list.
            Hotel hotel = HotelManager.instance().getCheckedHotel();
            if (hotel != null) {
                ActivitiesManager.instance().syncCalendarEvents();
            } else {
                if (getResources().getBoolean(R.bool.isAnnounceBrand)) {

                    Utils.startClassActivity(StartScreen.this, ConventionEmpty.class, false);
                    finish();

                } else {
                    showParticipatingHotelsScreen();
                }
            }
        }
    }

    public void showParticipatingHotelsScreen() {
        Bundle bundle = new Bundle();
        // The screen type is passed as the enum constant's name, so ParticipatingHotels receives
        // the string ALL_HOTELS.
        bundle.putString(ParticipatingHotels.SCREEN_TYPE_KEY, ParticipatingHotels.SCREEN_TYPE.ALL_HOTELS.name());
        Utils.startClassActivityWithExtra(StartScreen.this, ParticipatingHotels.class, bundle, false);
        finish();
    }

    public void showMainNavigationScreen() {
        Utils.startClassActivity(this, BaseNavigationActivity.class, false);
        finish();
    }

    public void chooseNextScreenForNewUser() {
        UserManager.instance().setFirstTime(false);
        // A non-empty BrandsConfig.VENUE_ID skips hotel selection by checking the user in to that
        // venue directly; a null or empty id falls back to the same brand-based choice that
        // choseNextScreen makes.
        String venueId = BrandsConfig.VENUE_ID;
        if (venueId != null && venueId.length() > 0) {
            autoCheckInHotel(venueId);
        } else {
            if (getResources().getBoolean(R.bool.isAnnounceBrand)) {
                Utils.startClassActivity(StartScreen.this, ConventionEmpty.class, false);
                finish();
            } else {
                showParticipatingHotelsScreen();
            }
        }
    }

    public void autoCheckInHotel(String venueId) {
        // The loading dialog covers the check-in request; on success the HOTEL_CHECK_IN handler
        // opens the main navigation screen.
        Utils.showLoadingDialog(StartScreen.this);
        HotelManager.instance().checkInUser(venueId, new StartScreenResponseHandler(CallbackType.HOTEL_CHECK_IN));
    }

    public void updateCheckedHotelSucceeded() {
        Hotel hotel = HotelManager.instance().getCheckedHotel();
        if (hotel == null) {
            showParticipatingHotelsScreen();
        } else {
            // Fall back to the hotel coordinates when no location is known.

            if (!mHasLocation) {
                // Without a device location, the checked hotel's coordinates are stored and
                // haveCoordinates is set to true, so later location reads get the hotel position.
                LocationProvider.instance().setLatitude(hotel.getLatitude());
                LocationProvider.instance().setLongitude(hotel.getLongitude());
                LocationProvider.instance().setHaveCoordinates(true);
            }

            showMainNavigationScreen();
        }
    }

    @Override
    protected void onRetryButtonTapped() {
        super.onRetryButtonTapped();
        // Retry repeats only user creation, because the USER_CREATE failure is the only case that
        // shows the retry view.
        UserManager.instance().createUser(new StartScreenResponseHandler(CallbackType.USER_CREATE));
    }

    private class SplashScreenReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            Utils.hideLoadingDialog();
            if (!hasErrors(intent)) {
                if (intent.getAction().equals("com.google.calendar.manager.utils.events.sync.complete")) {
                    int inactivityDays = ApplicationProvider.context().getResources().getInteger(R.integer.inactivity_days);
                    // The day count from inactivity_days becomes milliseconds at 86,400,000 per
                    // day; 30 days gives 2,592,000,000, which is beyond int range, so the leading
                    // 1000L keeps the product a long. Without a venue id and after a longer gap,
                    // the user goes to CheckedOut; otherwise the checked hotel is reloaded.
                    if (!BrandsConfig.hasVenueId() && PreferencesManager.instance().getMillisPassedFromLastActivity() > 1000L * 60 * 60 * 24 * inactivityDays) {
                        Utils.startClassActivity(StartScreen.this, CheckedOut.class, false);
                        finish();
                    } else {
                        HotelManager.instance().loadCheckedHotel(new StartScreenResponseHandler(CallbackType.HOTEL_CHECKED));
                    }
                }
            }
        }
    }

    private class StartScreenResponseHandler extends BaseResponseHandler<BaseRestResponse> {

        public <T> StartScreenResponseHandler(CallbackType requestType) {
            super(requestType);
        }

        @Override
        public boolean handleSuccess(BaseRestResponse response) {

            // mCallbackType is the type given to the constructor, so each handler instance routes
            // success to one next step; any other type does nothing.
            switch (mCallbackType) {
                case USER_CREATE:
                    chooseNextScreenForNewUser();
                    break;
                case HOTEL_CHECKED:
                    updateCheckedHotelSucceeded();
                    break;
                case HOTEL_CHECK_IN:
                    showMainNavigationScreen();
                    break;
            }
            return false;
        }

        @Override
        public void onFailure(String messageError) {
            super.onFailure(messageError);

            // Failures of every other request type show the plain network error view, with no
            // retry.
            switch (mCallbackType) {
                case USER_CREATE:
                    showNetworkErrorRetryView(messageError, mCallbackType);
                    break;
                default:
                    showNetworkErrorView(messageError);
                    break;
            }
        }
    }

}
