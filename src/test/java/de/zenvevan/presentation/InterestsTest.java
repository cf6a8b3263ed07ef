/*
 * Tests the interests screen. Choosing an interest and confirming stores it on the server, the
 * screen later shows it checked, and the activities list follows the choice; confirming with no
 * change says so and closes the screen. checkBox and checked read only the rows the expandable
 * list currently holds as children, that is, rows laid out on screen. waitForShown draws the
 * window on each poll before looking for the text.
 */
package de.zenvevan.presentation;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import de.zenvevan.AppRun;
import de.zenvevan.AppTestCase;
import de.zenvevan.R;
import de.zenvevan.data.Interest;
import de.zenvevan.managers.InterestsManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InterestsTest extends AppTestCase {

    @Test
    public void aChosenInterestIsStoredOnTheServerAndShownFromIt() {
        final BaseNavigationActivity navigation = checkInFromFirstRun("Hotel Marienplatz");
        // Wine tasting is seen among the activities before any interest is chosen, so its absence
        // at the end follows from the choice.
        waitForShown(navigation, "Wine tasting");
        openDrawerItem(navigation, "My interests");
        waitForShown(navigation, "Local cuisine");
        assertTrue(AppRun.visibleTexts(navigation).containsAll(Arrays.asList("Sport & wellness", "Golf", "Running", "Food & drink", "Wine")));
        // No interest starts checked.
        assertEquals(new ArrayList<String>(), checked(navigation));

        checkBox(navigation, "Golf").performClick();
        shadowOf(navigation).clickMenuItem(R.id.action_done);
        final String saved = navigation.getString(R.string.interests_updated_alert);
        AppRun.waitFor("the saved interests", 20000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait ends only when the toast shows the saved message and the manager holds
                // exactly one interest.
                return saved.equals(ShadowToast.getTextOfLatestToast()) && InterestsManager.instance().getUserInterests().size() == 1;
            }
        });
        // The single stored interest must carry the id the served data give Golf.
        assertEquals(11, InterestsManager.instance().getUserInterests().get(0).getId());

        openDrawerItem(navigation, "My interests");
        waitForShown(navigation, "Golf");
        // Reopening builds the rows from the stored choice, so Golf alone is checked.
        assertEquals(Arrays.asList("Golf"), checked(navigation));

        // the activities now show only those the server finds relevant to the new choice
        openDrawerItem(navigation, "Activities");
        waitForShown(navigation, "Golf tee times");
        assertFalse(AppRun.scrollTo(navigation.getWindow().getDecorView(), "Wine tasting"));
    }

    @Test
    public void doneWithoutAChangeSaysNothingToUpdate() {
        BaseNavigationActivity navigation = checkInFromFirstRun("Hotel Marienplatz");
        openDrawerItem(navigation, "Preferences");
        waitForShown(navigation, "My interests");
        AppRun.clickText(navigation.getWindow().getDecorView(), "My interests");
        // Opened from Preferences, My interests starts as its own activity, and its done item is
        // pressed with nothing changed.
        Activity interests = AppRun.next("my interests", 20000);
        waitForShown(interests, "Golf");

        shadowOf(interests).clickMenuItem(R.id.action_done);
        // The toast is read right after the click, so the unchanged case is decided without
        // waiting on the server.
        assertEquals(interests.getString(R.string.nothing_to_update), ShadowToast.getTextOfLatestToast());
        assertTrue(interests.isFinishing());
    }

    /** The check box of the interest's row, found through the list's item at the row. */
    private static CompoundButton checkBox(Activity activity, String name) {
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.interests_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Child i sits at adapter position first visible plus i; with the first visible row at
            // 3, child 0 is item 3. A name with no laid-out row ends in the AssertionError below.
            Object item = list.getItemAtPosition(list.getFirstVisiblePosition() + i);
            if (item instanceof Interest && ((Interest) item).getName().equals(name)) {
                return (CompoundButton) list.getChildAt(i).findViewById(R.id.checkBox);
            }
        }
        throw new AssertionError("No row for " + name);
    }

    /** The names of the rows shown checked. */
    private static List<String> checked(Activity activity) {
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.interests_list);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            CompoundButton box = (CompoundButton) row.findViewById(R.id.checkBox);
            // Rows without a checkBox are skipped.
            if (box != null && box.isChecked()) {
                // The row's first text is taken as the interest's name.
                names.add(AppRun.texts(row, true).get(0));
            }
        }
        return names;
    }

    /** Runs the app until the text shows, drawing the screen meanwhile as the display does. */
    private static void waitForShown(final Activity activity, final String text) {
        AppRun.waitFor(text, 20000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View decor = activity.getWindow().getDecorView();
                // The picture is discarded; the drawing pass is what lets the screen move on while
                // the test waits.
                decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
                return AppRun.scrollTo(decor, text);
            }
        });
    }
}
