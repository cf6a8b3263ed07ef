/*
 * Drives the conventions screens under Robolectric, starting from a first-run check-in. It checks
 * that the code entry refuses empty and unknown codes, that signing in with a code lists the
 * convention with its details and activities, and that checking out removes conventions until none
 * is left. openConventions reaches the code entry and clears the extra start it leaves queued;
 * signIn builds on it and returns the conventions screen once the first convention is listed.
 * Every wait on screen content goes through waitForShown or drawUntil, which draw the window on
 * each poll before testing their condition.
 */
package de.zenvevan.presentation;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.concurrent.Callable;

import de.zenvevan.AppRun;
import de.zenvevan.AppTestCase;
import de.zenvevan.R;
import de.zenvevan.presentation.fragments.ActivityDetailsFragment;
import de.zenvevan.presentation.fragments.ConventionDetailsFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ConventionsTest extends AppTestCase {

    @Test
    public void codeEntryRefusesAnEmptyAndAWrongCode() {
        Activity codeEntry = openConventions();
        EditText code = (EditText) codeEntry.findViewById(R.id.conventionCode);

        // With the field still empty, done must set the field's error rather than go to the
        // server, so the error is read at once with no wait.
        shadowOf(codeEntry).clickMenuItem(R.id.action_done);
        assertEquals(codeEntry.getString(R.string.error_empty_field), String.valueOf(code.getError()));

        code.setText("NOPE");
        shadowOf(codeEntry).clickMenuItem(R.id.action_done);
        // An unknown code is refused only by the server, so the test polls until a dialog is
        // showing whose texts contain the server's message, instead of asserting right after the
        // click.
        AppRun.waitFor("the server's error", 20000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog != null && dialog.isShowing()
                        && AppRun.texts(dialog.getWindow().getDecorView(), true).contains("Unknown convention code");
            }
        });
        // The code entry stays open after a refusal, so the person can correct the code.
        assertFalse(codeEntry.isFinishing());
    }

    @Test
    public void signInWithACodeListsTheConventionItsDetailsAndActivities() {
        // signIn always waits for Munich Trade Expo, so it fits only codes whose answer lists that
        // convention, as EXPO01 does here.
        final ConventionWithConventions conventions = signIn("EXPO01");

        conventions.findViewById(R.id.aboutButton).performClick();
        waitForShown(conventions, "Website");
        Fragment details = conventions.getSupportFragmentManager().findFragmentById(R.id.right_frame);
        assertTrue(details instanceof ConventionDetailsFragment);
        assertTrue(AppRun.texts(details.getView(), true).containsAll(Arrays.asList("Munich Trade Expo", "Call", "Map")));
        WebView text = (WebView) details.getView().findViewById(R.id.activity_description);
        // The description is rendered through loadDataWithBaseURL, so its text is looked for in
        // the shadow's last loaded data, not among the view texts.
        assertTrue(shadowOf(text).getLastLoadDataWithBaseURL().data.contains("Three days of exhibitors and talks."));

        // Back leaves the details; the convention is then tapped by its title in the list to open
        // its activities.
        conventions.onBackPressed();
        AppRun.clickText(conventions.getWindow().getDecorView(), "Munich Trade Expo");
        waitForShown(conventions, "Opening keynote");
        ExpandableListView days = (ExpandableListView) conventions.findViewById(R.id.activitiesExpandableListView);
        // The activities are grouped in the expandable list, and the served convention yields
        // exactly two groups.
        assertEquals(2, days.getExpandableListAdapter().getGroupCount());
        waitForShown(conventions, "Panel: logistics");

        AppRun.clickText(conventions.getWindow().getDecorView(), "Opening keynote");
        // The condition tests the fragment's type and texts rather than a single text, so it goes
        // through drawUntil with its own callable; getView is null-checked because a fragment can
        // be present before its view exists.
        drawUntil(conventions, "the activity's details", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Fragment details = conventions.getSupportFragmentManager().findFragmentById(R.id.right_frame);
                return details instanceof ActivityDetailsFragment && details.getView() != null
                        && AppRun.texts(details.getView(), true).containsAll(Arrays.asList("Opening keynote", "Hall A, Stage"));
            }
        });
    }

    @Test
    public void leavingAConventionRemovesIt() {
        final ConventionWithConventions conventions = signIn("EXPO01");
        ((EditText) conventions.findViewById(R.id.conventionCode)).setText("MEDCONF");
        conventions.findViewById(R.id.loginBtn).performClick();
        waitForShown(conventions, "Medical Conference");

        // The long press opens the menu holding Check out, and the short idle lets that menu show
        // before its item is clicked.
        AppRun.findText(conventions.getWindow().getDecorView(), "Munich Trade Expo").performLongClick();
        AppRun.idle(300);
        AppRun.clickText(conventions.getWindow().getDecorView(), "Check out");
        // Removal needs the server's answer, so the test waits for the expo's title to disappear
        // rather than asserting at once.
        AppRun.waitFor("the list without the expo", 20000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppRun.findText(conventions.getWindow().getDecorView(), "Munich Trade Expo") == null;
            }
        });

        AppRun.clickText(conventions.getWindow().getDecorView(), "Medical Conference");
        waitForShown(conventions, "Registration");
        // Checking out of the last convention through the menu item must finish the activity,
        // since no convention is left to list.
        shadowOf(conventions).clickMenuItem(R.id.action_check_out);
        AppRun.waitFor("the last convention left", 20000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return conventions.isFinishing();
            }
        });
    }

    /** From the app's start: a new guest of Hotel Marienplatz opens Preferences, then Conventions. */
    private static Activity openConventions() {
        // Every test starts from the app's first run, checked in at Hotel Marienplatz.
        BaseNavigationActivity navigation = checkInFromFirstRun("Hotel Marienplatz");
        openDrawerItem(navigation, "Preferences");
        waitForShown(navigation, "Conventions");
        AppRun.clickText(navigation.getWindow().getDecorView(), "Conventions");
        Activity codeEntry = AppRun.next("the code entry", 20000);
        // The stored list's and the server's "no conventions" both open the code entry; Android
        // would have paused Preferences (muting the second) by then, this host does not: drop it.
        AppRun.idle(500);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return codeEntry;
    }

    /** Signs in with the code on the code entry; the user's conventions open in its place. */
    private static ConventionWithConventions signIn(String code) {
        Activity codeEntry = openConventions();
        ((EditText) codeEntry.findViewById(R.id.conventionCode)).setText(code);
        shadowOf(codeEntry).clickMenuItem(R.id.action_done);
        ConventionWithConventions conventions = (ConventionWithConventions) AppRun.next("the conventions", 20000);
        // Signing in replaces the code entry, so it must be finishing once the conventions screen
        // has started.
        assertTrue(codeEntry.isFinishing());
        waitForShown(conventions, "Munich Trade Expo");
        return conventions;
    }

    /** Runs the app until the text shows on the activity's screen. */
    private static void waitForShown(final Activity activity, final String text) {
        drawUntil(activity, text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // scrollTo's boolean result is the poll's answer, so the wait ends as soon as the
                // text can be brought on screen.
                return AppRun.scrollTo(activity.getWindow().getDecorView(), text);
            }
        });
    }

    /**
     * Runs the app until the condition holds, drawing the screen meanwhile as the display does (the
     * sliding panes move only while drawn).
     */
    private static void drawUntil(final Activity activity, String what, final Callable<Boolean> condition) {
        AppRun.waitFor(what, 20000, new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                View decor = activity.getWindow().getDecorView();
                // A fresh bitmap of the window's size is drawn into on each poll; the picture is
                // discarded and only the drawing pass matters.
                decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
                // The condition is tested after the draw, so it sees the layout as that pass has
                // moved it.
                return condition.call();
            }
        });
    }
}
