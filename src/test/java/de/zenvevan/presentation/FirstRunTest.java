/*
 * Covers the app's first launch under Robolectric. In the first test a new user gets a token and
 * picks a nearby hotel to reach the navigation screen. In the second a missing location leads
 * through the GPS dialog to the location settings, and once a fix exists, to the hotel list. In
 * the third a failed user creation is retried after the server is back. Each test starts with
 * AppRun.launch and follows the activities it starts with AppRun.next.
 */
package de.zenvevan.presentation;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowInstrumentation;

import java.util.Arrays;

import de.zenvevan.AppRun;
import de.zenvevan.AppTestCase;
import de.zenvevan.R;
import de.zenvevan.managers.HotelManager;
import de.zenvevan.managers.UserManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FirstRunTest extends AppTestCase {

    @Test
    public void newUserChoosesANearbyHotelAndReachesTheNavigationScreen() {
        AppRun.launch();
        final Activity hotels = AppRun.next("the hotel list", 20000);
        assertTrue(hotels instanceof ParticipatingHotels);
        // The user already has a token when the hotel list opens, so the user was created before
        // the list.
        assertNotNull(UserManager.instance().getUser().getToken());
        waitForText(hotels, "HOTELS NEARBY");

        AppRun.clickText(hotels.getWindow().getDecorView(), "Hotel Isartor");
        Activity navigation = AppRun.next("the navigation screen", 20000);

        assertTrue(navigation instanceof BaseNavigationActivity);
        // Choosing a hotel checks the user in there, so HotelManager reports it as the checked
        // hotel.
        assertEquals("Hotel Isartor", HotelManager.instance().getCheckedHotel().getName());
        AppRun.idle(500);
        View drawer = ((BaseNavigationActivity) navigation).getSupportFragmentManager()
                .findFragmentById(R.id.navigation_drawer).getView();
        // The drawer lists the chosen hotel, Activities and Check out, and the main screen shows
        // Activities.
        assertTrue(AppRun.texts(drawer, false).containsAll(Arrays.asList("Hotel Isartor", "Activities", "Check out")));
        assertTrue(AppRun.visibleTexts(navigation).contains("Activities"));
    }

    @Test
    public void withoutLocationTheGpsDialogOpensTheLocationSettingsAndTheFixFoundThereIsUsed() {
        // With no location, the start screen shows an alert whose positive button must start the
        // location settings.
        AppRun.noLocation();
        Activity start = AppRun.launch();
        AppRun.idle(500);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle(100);
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());

        // in the settings location is switched on and the device finds itself in Munich
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(start);
        LocationManager manager = (LocationManager) start.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The fix uses the test case's LATITUDE and LONGITUDE and the current time, and it is
        // delivered through the shadowed LocationManager.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(LATITUDE);
        fix.setLongitude(LONGITUDE);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(fix);
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(start);

        Activity hotels = AppRun.next("the hotel list", 20000);
        waitForText(hotels, "HOTELS NEARBY");
        assertTrue(AppRun.scrollTo(hotels.getWindow().getDecorView(), "Hotel Isartor"));
    }

    @Test
    public void retryAfterAFailedUserCreationSendsItAgain() {
        // With the server stopped, user creation fails and the start screen offers Retry.
        AppRun.stopServer();
        Activity start = AppRun.launch();
        waitForText(start, "Retry");

        AppRun.startServer();
        AppRun.clickText(start.getWindow().getDecorView(), "Retry");
        // The retry must send the request again, which the restarted server now answers, and open
        // the hotel list.
        assertTrue(AppRun.next("the hotel list after retry", 20000) instanceof ParticipatingHotels);
    }
}
