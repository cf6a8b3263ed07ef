/*
 * Checks the participating-hotels list, its details, the hotel suggestion form and the offline
 * cache against the server's seed hotels. SEED_ROWS is the expected list for a Munich position,
 * compared row by row through rows, which reads the first text of each adapter view.
 * MunichGeocoder replaces the platform geocoder in the suggestion test, so the form's city and
 * country are filled from a fixed address. That test then reads what the backend stored through
 * three fields reached by reflection, starting from a static field of AppRun.
 */
package de.zenvevan.presentation;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import de.zenvevan.AppRun;
import de.zenvevan.AppTestCase;
import de.zenvevan.R;
import de.zenvevan.managers.HotelManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ParticipatingHotelsTest extends AppTestCase {

    /** The seed's hotels as the list shows them seen from Munich: by group, by name in a group. */
    private static final List<String> SEED_ROWS = Arrays.asList("HOTELS NEARBY", "Hotel Englischer Garten",
            "Hotel Isartor", "Hotel Marienplatz", "Hotel Nymphenburg", "ALL HOTELS", "Hotel Alster");

    /** The device's geocoder service, answering with the address of the test's Munich location. */
    @Implements(Geocoder.class)
    public static class MunichGeocoder {
        /**
         * The coordinates and maxResults are ignored: every lookup gets the same single address.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Only country and locality are set, the two values the form is checked for.
            Address address = new Address(Locale.GERMANY);
            address.setCountryName("Germany");
            address.setLocality("Munich");
            return Collections.singletonList(address);
        }
    }

    @Test
    public void firstRunListShowsTheServersHotelsInTheirGroups() {
        AppRun.launch();
        Activity hotels = AppRun.next("the hotel list", 20000);
        waitForText(hotels, "Hotel Isartor");

        // rows reads every adapter position, so an extra, missing or blank row fails the equality,
        // not only a wrong order.
        assertEquals(SEED_ROWS, rows((ExpandableListView) hotels.findViewById(R.id.hotels_list)));
    }

    @Test
    public void participatingHotelsFromPreferencesShowTheChosenHotelsDetails() {
        BaseNavigationActivity navigation = checkInFromFirstRun("Hotel Marienplatz");
        openDrawerItem(navigation, "Preferences");
        waitForText(navigation, "Participating hotels");
        AppRun.clickText(navigation.getWindow().getDecorView(), "Participating hotels");
        Activity hotels = AppRun.next("the participating hotels", 20000);
        waitForText(hotels, "Hotel Isartor");

        AppRun.clickText(hotels.getWindow().getDecorView(), "Hotel Isartor");
        AppRun.idle(500);

        // The details open in right_frame of the hotels screen itself.
        View details = hotels.findViewById(R.id.right_frame);
        assertTrue(AppRun.texts(details, true).containsAll(Arrays.asList("Hotel Isartor", "Munich", "Call", "Website", "Map", "Share")));
        WebView description = (WebView) details.findViewById(R.id.activity_description);
        assertTrue(shadowOf(description).getLastLoadDataWithBaseURL().data.contains("Small hotel by the old city gate."));
        // Viewing another hotel's details leaves the checked-in hotel unchanged.
        assertEquals("Hotel Marienplatz", HotelManager.instance().getCheckedHotel().getName());
    }

    @Test
    @Config(shadows = MunichGeocoder.class)
    public void suggestingAHotelNeedsEveryFieldAndThenThanks() throws ReflectiveOperationException {
        AppRun.launch();
        Activity hotels = AppRun.next("the hotel list", 20000);
        waitForText(hotels, "Hotel Isartor");
        AppRun.clickText(hotels.getWindow().getDecorView(), "Suggest a hotel");
        Activity suggest = AppRun.next("the suggestion form", 20000);
        // Munich appearing shows that the geocoder's answer reached the form; the country field is
        // then read directly.
        waitForText(suggest, "Munich");
        assertEquals("Germany", ((EditText) suggest.findViewById(R.id.country)).getText().toString());

        // Sending with the name and city still empty must show the alert and keep the form open.
        suggest.findViewById(R.id.sendBtn).performClick();
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(AppRun.texts(alert.getWindow().getDecorView(), true).contains("Please fill in all fields."));
        alert.dismiss();

        ((EditText) suggest.findViewById(R.id.hotel_name)).setText("Hotel Zur Post");
        ((EditText) suggest.findViewById(R.id.city)).setText("Frankfurt/Oder");
        // Once every field is filled, sending opens the thanks screen and finishes the form.
        suggest.findViewById(R.id.sendBtn).performClick();
        assertTrue(AppRun.next("the thanks", 20000) instanceof ThankYouForProposal);
        assertTrue(suggest.isFinishing());
        // the stub backend stored the suggestion as typed
        Object stored = null;
        // Each name is a field of the previous object: sServer on AppRun, mData on that value, and
        // mSuggestions on the next.
        for (String name : new String[]{"sServer", "mData", "mSuggestions"}) {
            // On the first pass stored is null, so the field is looked up on AppRun and read with
            // a null instance, which works only for a static field.
            Field field = (stored == null ? AppRun.class : stored.getClass()).getDeclaredField(name);
            field.setAccessible(true);
            stored = field.get(stored);
        }
        // The country comes from the geocoder, not from typing. The stored entry is name, city and
        // country joined with ", ".
        assertEquals(Collections.singletonList("Hotel Zur Post, Frankfurt/Oder, Germany"), stored);
    }

    @Test
    @Config(qualifiers = "land")
    public void theSectionedGridHasNoBlankRowsWithThreeColumns() {
        BaseNavigationActivity navigation = checkInFromFirstRun("Hotel Marienplatz");
        openDrawerItem(navigation, "Offers");
        waitForText(navigation, "Massage -20%");

        // phone landscape: 3 offers a row; "Spa & wellness" holds 2 offers, "Restaurant" 1
        ExpandableListView grid = (ExpandableListView) navigation.findViewById(R.id.offers_expandable_list_view);
        // The count is two group headers plus one row per three offers in each group: 2 +
        // ceil(2/3) + ceil(1/3) = 4.
        assertEquals(4, grid.getAdapter().getCount());
        for (int position = 0; position < grid.getAdapter().getCount(); position++) {
            // getView with a null convertView builds each row fresh. A row with no text would be a
            // blank filler row.
            assertFalse("blank row " + position, AppRun.texts(grid.getAdapter().getView(position, null, grid), true).isEmpty());
        }
    }

    @Test
    public void offlineTheListShowsTheGroupsCachedInTheDatabase() {
        AppRun.launch();
        waitForText(AppRun.next("the hotel list", 20000), "Hotel Isartor");
        // A second's idle lets the list be stored in the database before the process goes.
        AppRun.idle(1000);
        // A new process with no server leaves the database as the only source for the list.
        AppRun.newProcess();
        AppRun.stopServer();

        // opened again, as a check-out opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ParticipatingHotels.class);
        // The screen type is passed as the enum constant's name.
        intent.putExtra(ParticipatingHotels.SCREEN_TYPE_KEY, ParticipatingHotels.SCREEN_TYPE.ALL_HOTELS.name());
        final Activity hotels = AppRun.start(intent);
        AppRun.waitFor("the cached hotels", 20000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait ends only when the list equals the seed rows exactly; an earlier or
                // partial list does not end it.
                return rows((ExpandableListView) hotels.findViewById(R.id.hotels_list)).equals(SEED_ROWS);
            }
        });
    }

    /** The first text of each row of the list, as a person reads them from top to bottom. */
    private static List<String> rows(ExpandableListView list) {
        List<String> rows = new ArrayList<String>();
        ListAdapter adapter = list.getAdapter();
        for (int position = 0; position < adapter.getCount(); position++) {
            List<String> texts = AppRun.texts(adapter.getView(position, null, list), true);
            // A view with no text gives an empty string, so it still takes its place in the list.
            rows.add(texts.isEmpty() ? "" : texts.get(0));
        }
        return rows;
    }
}
