/*
 * Tests the global search screen. A term lists matching activities and directory nodes under
 * headed sections with counts, and each result opens its details in right_frame. A term that
 * matches nothing shows the empty text, and collapsing the search view closes the screen.
 * openSearch waits until both Activities and Directory have loaded before tapping Search, so both
 * sections have data to search.
 */
package de.zenvevan.presentation;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SearchView;
import android.view.View;


import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import de.zenvevan.AppRun;
import de.zenvevan.AppTestCase;
import de.zenvevan.R;
import de.zenvevan.managers.DirectoryManager;
import de.zenvevan.presentation.fragments.ActivityDetailsFragment;
import de.zenvevan.presentation.fragments.DirectoryRecipeDetailsFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class GlobalSearchTest extends AppTestCase {

    @Test
    public void aTermListsTheMatchingActivityAndNodeAndEachResultOpensItsDetails() {
        GlobalSearch search = openSearch();
        searchView(search).setQuery("pretzels", false);
        // A directory result shows the folder and the node joined by a small right-pointing
        // triangle.
        waitForText(search, "Hotel guide \u25b8 Bavarian pretzels");
        assertTrue(AppRun.visibleTexts(search).containsAll(Arrays.asList(
                "Activities (1)", "Breakfast buffet", "Directory (1)", "Hotel guide \u25b8 Bavarian pretzels")));
        // Activities that don't match the term, such as Morning yoga, are left out.
        assertFalse(AppRun.visibleTexts(search).contains("Morning yoga"));

        AppRun.clickText(search.getWindow().getDecorView(), "Breakfast buffet");
        AppRun.idle(500);
        Fragment details = search.getSupportFragmentManager().findFragmentById(R.id.right_frame);
        assertTrue(details instanceof ActivityDetailsFragment);
        assertTrue(AppRun.texts(details.getView(), true).contains("Breakfast buffet"));

        AppRun.clickText(search.getWindow().getDecorView(), "Hotel guide \u25b8 Bavarian pretzels");
        AppRun.idle(500);
        assertTrue(search.getSupportFragmentManager().findFragmentById(R.id.right_frame) instanceof DirectoryRecipeDetailsFragment);
        // Opening a node result also makes it the selected content in DirectoryManager.
        assertEquals("Bavarian pretzels", DirectoryManager.instance().getSelectedBaseContent().getTitle());
    }

    @Test
    public void aTermMatchingNothingShowsTheEmptyTextAndCollapsingTheSearchClosesTheScreen() {
        GlobalSearch search = openSearch();
        final View empty = search.findViewById(R.id.emptyTextView);
        // The empty text stays hidden until a search returns nothing.
        assertEquals(View.GONE, empty.getVisibility());

        searchView(search).setQuery("zzz", false);
        AppRun.waitFor("the empty text", 5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return empty.getVisibility() == View.VISIBLE;
            }
        });
        assertFalse(AppRun.visibleTexts(search).contains("Breakfast buffet"));

        ArrayList<View> collapse = new ArrayList<View>();
        // The collapse control is found through its content description rather than a visible
        // text.
        search.getWindow().getDecorView().findViewsWithText(collapse, "Collapse", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        collapse.get(0).performClick();
        // Collapsing finishes the screen at once, with no wait.
        assertTrue(search.isFinishing());
    }

    /** From the app's start: check in, let Activities and Directory load, tap the search action. */
    private static GlobalSearch openSearch() {
        BaseNavigationActivity navigation = checkInFromFirstRun("Hotel Marienplatz");
        // Breakfast buffet belongs to the Activities shown after check-in, and Hotel guide to the
        // Directory; waiting for each makes sure both have loaded.
        waitForText(navigation, "Breakfast buffet");
        openDrawerItem(navigation, "Directory");
        waitForText(navigation, "Hotel guide");
        AppRun.clickText(navigation.getWindow().getDecorView(), "Search");
        Activity search = AppRun.next("the search screen", 5000);
        AppRun.idle(300);
        return (GlobalSearch) search;
    }

    private static SearchView searchView(Activity activity) {
        return AppRun.find(activity.getWindow().getDecorView(), SearchView.class);
    }
}
