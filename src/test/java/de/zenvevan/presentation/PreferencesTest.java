/*
 * Robolectric tests that take a user checked in at one hotel through the Preferences and Call
 * drawer items and check what each tap starts. Every test begins with checkedIn, which registers a
 * Volley listener before the check-in so the later hotel reload can be awaited. tap and nextIntent
 * then take started-activity intents from the application shadow one at a time, in the order they
 * were started. Each intent a tap causes must therefore be taken before the next tap, or the next
 * assertion would read an older intent. The caddie test also checks the values PreferencesManager
 * holds after a successful login.
 */
package de.zenvevan.presentation;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import de.zenvevan.AppRun;
import de.zenvevan.AppTestCase;
import de.zenvevan.R;
import de.zenvevan.managers.PreferencesManager;
import de.zenvevan.services.webservice.volley.VolleyManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PreferencesTest extends AppTestCase {

    @Test
    public void eachPreferencesEntryStartsWhatItNames() {
        BaseNavigationActivity navigation = checkedIn();
        openDrawerItem(navigation, "Preferences");
        // The view of the fragment in content_frame is captured once, and all later text lookups
        // and taps search inside it.
        final View screen = navigation.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
        // Tapping starts only after the checked hotel's name appears in this view, so the entries
        // are looked up on a filled screen.
        AppRun.waitFor("the checked hotel on top of the preferences", 20000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppRun.findText(screen, "Hotel Marienplatz") != null;
            }
        });
        // Looked up before the taps but clicked last, because check-out leaves this screen for the
        // hotel list.
        View checkOut = screen.findViewById(R.id.checkOutView);

        assertStarts(MyInterests.class, tap(screen, "My interests"));
        assertStarts(PinboardRegisterActivity.class, tap(screen, "Pinboard profile"));
        assertStarts(CaddieRegistrationActivity.class, tap(screen, "PC Caddie registration"));
        // a user without conventions: the stored list and the server's answer each report none
        assertStarts(ConventionEmpty.class, tap(screen, "Conventions"));
        // Conventions leads to two started activities, so both are taken here; otherwise the
        // second one would be read as what "Participating hotels" starts.
        assertStarts(ConventionEmpty.class, nextIntent("the second answer"));
        Intent hotels = tap(screen, "Participating hotels");
        assertStarts(ParticipatingHotels.class, hotels);
        // The hotel list receives its mode through this extra, and the test pins the value used
        // for the all-hotels view.
        assertEquals("ALL_HOTELS_GO_DETAILS", hotels.getStringExtra("screen.type.key"));
        // assertShowsText also starts the activity from the intent, so the text is checked on the
        // real screen and not just on the intent.
        assertShowsText(Tos.class, tap(screen, "Terms of use"), R.string.tos_text);
        assertShowsText(About.class, tap(screen, "About"), R.string.about_text);

        Intent rate = tap(screen, "Rate this app");
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(Uri.parse("market://details?id=de.zenvevan"), rate.getData());
        // The started intent carries the mail intent in EXTRA_INTENT, so the type and text are
        // read from that inner intent.
        Intent mail = tap(screen, "Recommend this app").getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        assertTrue(mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString()
                .endsWith("Get it here: http://market.android.com/details?id=de.zenvevan"));
        // Passes only if the version line can be found by scrolling the preferences view.
        assertTrue(AppRun.scrollTo(screen, "Version 1.0"));

        checkOut.performClick();
        // The hotel list must be the next activity started after check-out.
        assertTrue(AppRun.next("the hotel list after check-out", 20000) instanceof ParticipatingHotels);
    }

    @Test
    public void caddieRegistrationRejectsAnInvalidEmailAndStoresTheServersAnswer() {
        BaseNavigationActivity navigation = checkedIn();
        openDrawerItem(navigation, "Preferences");
        AppRun.clickText(navigation.getWindow().getDecorView(), "PC Caddie registration");
        final Activity caddie = AppRun.next("the PC Caddie registration", 20000);
        EditText email = (EditText) caddie.findViewById(R.id.emailEditText);
        EditText password = (EditText) caddie.findViewById(R.id.passwordEditText);

        // The address has no top-level domain. Done on the password field submits the form, and
        // the rejection appears as a dialog.
        email.setText("golfer@example");
        password.setText("teetime");
        password.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertNotNull(AppRun.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                "Please enter a valid e-mail address"));

        // Only the email changes; the password from before is still in its field when Done submits
        // again.
        email.setText("golfer@example.com");
        password.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Finishing the registration activity marks the end of the login; the stored values are
        // read only after that.
        AppRun.waitFor("the login", 20000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return caddie.isFinishing();
            }
        });
        // The token and init vector the server returned are stored together with the email that
        // was used to log in.
        assertEquals("pcc-token-1", PreferencesManager.instance().getPcCaddieLoginToken());
        assertEquals("pcc-iv-1", PreferencesManager.instance().getPcCaddieLoginInitVector());
        assertEquals("golfer@example.com", PreferencesManager.instance().getPcCaddieUserEmail());
    }

    @Test
    public void aCallButtonDialsItsNumber() {
        BaseNavigationActivity navigation = checkedIn();
        openDrawerItem(navigation, "Call");
        // The call list is filled once "Reception" shows, so the "Room service" entry is present
        // before the click.
        waitForText(navigation, "Reception");
        View screen = navigation.getWindow().getDecorView();

        AppRun.clickText(screen, "Room service");
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Tapping an entry first asks for confirmation with the number in the text; dialing
        // happens only after OK.
        assertNotNull(AppRun.findText(dialog, "Do you want to call +49 89 1000002?"));
        dialog.findViewById(R.id.lblDialogOkButton).performClick();
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The tel URI carries the number with its spaces, exactly as the dialog showed it.
        assertEquals(Uri.parse("tel:+49 89 1000002"), dial.getData());
    }

    /**
     * A first run checked in at Hotel Marienplatz, run until the navigation screen has reloaded the
     * checked hotel (which shows the drawer's first item again).
     */
    private static BaseNavigationActivity checkedIn() {
        // URLs of finished hotel requests; the listener is added before the check-in so a load
        // that finishes early is not missed.
        final List<String> hotelLoads = new ArrayList<String>();
        VolleyManager.instance().getRequestQueue().addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
            @Override
            public void onRequestFinished(Request<Object> request) {
                // Every other request finishing on the queue is ignored. The listener is never
                // removed, so it keeps recording for the rest of the run.
                if (request.getUrl().contains("/hotel?")) {
                    hotelLoads.add(request.getUrl());
                }
            }
        });
        BaseNavigationActivity navigation = checkInFromFirstRun("Hotel Marienplatz");
        AppRun.waitFor("the reload of the checked hotel", 20000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !hotelLoads.isEmpty();
            }
        });
        return navigation;
    }

    /** Taps the text on the screen and returns the intent of what it starts. */
    private static Intent tap(View screen, String text) {
        AppRun.clickText(screen, text);
        return nextIntent("what " + text + " starts");
    }

    /** The intent of the next activity the app starts. */
    private static Intent nextIntent(String what) {
        final Application application = RuntimeEnvironment.getApplication();
        AppRun.waitFor(what, 20000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // peek leaves the intent queued, so polling drops nothing; the get below removes
                // it, so the next call sees the following start.
                return shadowOf(application).peekNextStartedActivity() != null;
            }
        });
        return shadowOf(application).getNextStartedActivity();
    }

    private static void assertShowsText(Class<? extends Activity> type, Intent intent, int text) {
        assertStarts(type, intent);
        Activity activity = AppRun.start(intent);
        assertNotNull(AppRun.findText(activity.getWindow().getDecorView(), activity.getString(text)));
    }

    private static void assertStarts(Class<? extends Activity> type, Intent intent) {
        // Only the target class name is compared; extras are checked by the callers where they
        // matter.
        assertEquals(type.getName(), intent.getComponent().getClassName());
    }
}
