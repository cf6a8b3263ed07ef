/*
 * Robolectric tests for later launches of a user who already checked in. Each test runs a
 * first-run check-in, then newProcess, then AppRun.launch. newProcess resets app state, back-dates
 * the stored last-opened date and reruns Application.onCreate, after which the tests check where
 * the launch leads and which backend requests follow. mRequests is the shared record of finished
 * request URLs; it is filled by a Volley listener and read by waitForRequest. recordRequests
 * registers that listener again after every newProcess, on the queue VolleyManager returns at that
 * point.
 */
package de.zenvevan.presentation;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import de.zenvevan.AppRun;
import de.zenvevan.AppTestCase;
import de.zenvevan.managers.HotelManager;
import de.zenvevan.managers.LocationProvider;
import de.zenvevan.managers.PreferencesManager;
import de.zenvevan.services.webservice.volley.VolleyManager;
import de.zenvevan.utils.BrandsConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReturningUserTest extends AppTestCase {

    /**
     * Finished request URLs. The listener and waitForRequest both touch it only while holding its
     * own lock.
     */
    private final List<String> mRequests = new ArrayList<String>();

    @Test
    public void returningUserReachesTheNavigationScreenAndEachResumeActivatesThemWhereTheyAre() throws Exception {
        firstRunCheckedIn();
        newProcess(0);

        AppRun.launch();
        // The activity is built through a controller so the test can pause and resume it itself.
        ActivityController<BaseNavigationActivity> navigation = nextNavigation();
        assertEquals("Hotel Marienplatz", HotelManager.instance().getCheckedHotel().getName());
        waitForRequest("/activate/" + LATITUDE + "/" + LONGITUDE + "?");
        waitForRequest("/hotel?");

        // an hour later the app asks for the device location again; the resume after that
        // activates the user where the device is
        final LocationProvider location = LocationProvider.instance();
        // The private last-poll time is set by reflection to now minus 61 minutes, just past the
        // hour. The next resume then asks for the location again.
        Field lastPoll = LocationProvider.class.getDeclaredField("mLastLocationPoll");
        lastPoll.setAccessible(true);
        Calendar hourAgo = Calendar.getInstance();
        hourAgo.add(Calendar.MINUTE, -61);
        lastPoll.set(location, hourAgo);
        navigation.pause().resume();
        AppRun.waitFor("a location", 20000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return location.haveCoordinates();
            }
        });
        // Cleared so the activate request awaited next can only come from the second resume, not
        // from the launch.
        mRequests.clear();
        navigation.pause().resume();
        waitForRequest("/activate/" + LATITUDE + "/" + LONGITUDE + "?");
    }

    @Test
    public void afterAWeekAwayTheUserIsAskedWhetherStillAtTheHotel() throws Exception {
        firstRunCheckedIn();
        // An eight-day-old last-opened date, more than a week, makes the launch ask whether the
        // user is still at the hotel.
        newProcess(8);

        AppRun.launch();
        Activity checkedOut = AppRun.next("the checked-out screen", 20000);
        assertEquals(CheckedOut.class, checkedOut.getClass());
        assertNotNull(AppRun.findText(checkedOut.getWindow().getDecorView(), "Hotel Marienplatz - Munich"));
        AppRun.clickText(checkedOut.getWindow().getDecorView(), "Yes");
        assertTrue(AppRun.next("the navigation screen", 20000) instanceof BaseNavigationActivity);

        // The date is back-dated again because the "Yes" launch ran as a fresh open; the question
        // then returns, and "No" clears the checked hotel.
        newProcess(8);
        AppRun.launch();
        checkedOut = AppRun.next("the checked-out screen", 20000);
        AppRun.clickText(checkedOut.getWindow().getDecorView(), "No");
        assertTrue(AppRun.next("the goodbye screen", 20000) instanceof ThankYouNextTime);
        assertNull(HotelManager.instance().getCheckedHotel());
    }

    @Test
    public void checkOutFromTheDrawerLeavesAReturningUserWithoutHotel() throws Exception {
        BaseNavigationActivity navigation = firstRunCheckedIn();
        // Cleared so the awaited checkin request belongs to the check-out and not to the first
        // run's check-in.
        mRequests.clear();
        openDrawerItem(navigation, "Check out");
        assertTrue(AppRun.next("the hotel list", 20000) instanceof ParticipatingHotels);
        waitForRequest("/checkin?");

        // Zero days away, so the hotel list after launch can only come from the missing checked
        // hotel.
        newProcess(0);
        AppRun.launch();
        assertTrue(AppRun.next("the hotel list", 20000) instanceof ParticipatingHotels);
    }

    /** A first run checked in at Hotel Marienplatz, until the navigation screen has reloaded the hotel. */
    private BaseNavigationActivity firstRunCheckedIn() {
        recordRequests();
        BaseNavigationActivity navigation = checkInFromFirstRun("Hotel Marienplatz");
        waitForRequest("/hotel?");
        return navigation;
    }

    /**
     * A new process: the singletons and registered receivers are gone, the stored last-open date
     * is as many days old as given, and the application starts again.
     */
    private void newProcess(int daysAway) throws Exception {
        AppRun.newProcess();
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).clearRegisteredReceivers();
        // Takes and drops every queued start, so later lookups see only activities started by the
        // new launch.
        while (shadowOf(application).getNextStartedActivity() != null) {
            // activities started by the earlier process are gone with it
        }
        // With daysAway 8, the saved date is eight days before now; with 0 it is now.
        Calendar lastOpened = Calendar.getInstance();
        lastOpened.add(Calendar.DAY_OF_YEAR, -daysAway);
        PreferencesManager.instance().saveLastOpenedDate(lastOpened);
        // BASE_URL is read before onCreate and put back after it, so the backend the tests use
        // outlasts whatever startup assigns.
        URL backend = BrandsConfig.BASE_URL;
        application.onCreate();
        BrandsConfig.BASE_URL = backend;
        // The listener is registered again for the restarted application.
        recordRequests();
    }

    /** Keeps the URL of each request the app's queue finishes. */
    private void recordRequests() {
        mRequests.clear();
        VolleyManager.instance().getRequestQueue().addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
            @Override
            public void onRequestFinished(Request<Object> request) {
                synchronized (mRequests) {
                    mRequests.add(request.getUrl());
                }
            }
        });
    }

    private ActivityController<BaseNavigationActivity> nextNavigation() {
        final Application application = RuntimeEnvironment.getApplication();
        AppRun.waitFor("the navigation screen", 20000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(application).peekNextStartedActivity() != null;
            }
        });
        Intent intent = shadowOf(application).getNextStartedActivity();
        // Fails if the launch started anything other than the navigation screen.
        assertEquals(BaseNavigationActivity.class.getName(), intent.getComponent().getClassName());
        // setup drives create, start, resume and visible, so the returned controller holds a
        // resumed activity.
        return Robolectric.buildActivity(BaseNavigationActivity.class, intent).setup();
    }

    private void waitForRequest(final String part) {
        AppRun.waitFor("a request with " + part, 20000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                synchronized (mRequests) {
                    // A substring match on any recorded URL counts, including requests recorded
                    // before the call unless the list was cleared.
                    for (String url : mRequests) {
                        if (url.contains(part)) {
                            return true;
                        }
                    }
                    return false;
                }
            }
        });
    }
}
