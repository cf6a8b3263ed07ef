/*
 * Checks the Offers screen against the server's offer groups, after checking in at a hotel through
 * openOffers. The list side lives in content_frame and details open in right_frame. A favourite is
 * set from the details, the sliding pane is moved twice around a back press, and the favourites
 * menu item toggles the list between favourites and all offers. The last test keeps an Offer
 * object from the first download and waits for a second download to replace its database row. It
 * then checks that favouriting the kept object still shows the offer under favourites.
 */
package de.zenvevan.presentation;

import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;

import com.activeandroid.query.Select;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import de.zenvevan.AppRun;
import de.zenvevan.AppTestCase;
import de.zenvevan.R;
import de.zenvevan.data.Offer;
import de.zenvevan.data.OfferContent;
import de.zenvevan.data.OfferGroup;
import de.zenvevan.managers.OfferManager;
import de.zenvevan.presentation.fragments.OffersFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OffersTest extends AppTestCase {

    @Test
    @Config(qualifiers = "land")
    public void gridShowsTheServersGroupsAndAFolderOpensItsOffers() {
        BaseNavigationActivity navigation = openOffers();
        // scrollTo is asserted for each text, so a group or tile below the first screen is still
        // found.
        for (String text : Arrays.asList("SPA & WELLNESS", "Massage -20%", "-20%", "Packages", "RESTAURANT", "Sunday brunch")) {
            assertTrue(text, AppRun.scrollTo(navigation.getWindow().getDecorView(), text));
        }
        // three tiles a row on a phone in landscape: the two tiles of the first group fill one row
        ExpandableListView grid = (ExpandableListView) navigation.findViewById(R.id.offers_expandable_list_view);
        // Group 0 holds two tiles, and with three columns they make a single row.
        assertEquals(1, grid.getExpandableListAdapter().getChildrenCount(0));

        // Packages is a folder tile. Tapping it swaps the grid for the folder's offers, so Sunday
        // brunch from another group must be gone.
        AppRun.clickText(navigation.getWindow().getDecorView(), "Packages");
        waitForText(navigation, "Golf package");
        List<String> texts = AppRun.visibleTexts(navigation);
        assertTrue(texts.containsAll(Arrays.asList("Romantic weekend", "Golf package", "New", "Packages")));
        assertFalse(texts.contains("Sunday brunch"));
    }

    @Test
    public void anOffersDetailsShowItAndAFavoriteOfferShowsUnderFavorites() {
        BaseNavigationActivity navigation = openOffers();
        AppRun.clickText(navigation.getWindow().getDecorView(), "Sunday brunch");
        AppRun.idle(300);
        View details = navigation.getSupportFragmentManager().findFragmentById(R.id.right_frame).getView();
        assertTrue(AppRun.texts(details, true).containsAll(Arrays.asList("Sunday brunch", "Favorite", "Share")));
        WebView description = (WebView) details.findViewById(R.id.activity_description);
        // The description goes into the WebView as data, so it is checked through the shadow's
        // last loadDataWithBaseURL call rather than through view texts.
        assertTrue(shadowOf(description).getLastLoadDataWithBaseURL().data.contains("Brunch with live music."));

        AppRun.clickText(details, "Favorite");
        // The pane is slid, the details are left with back and the pane is slid again before the
        // menu is used, the path from the details back to the list.
        slidePane(navigation);
        navigation.onBackPressed();
        slidePane(navigation);
        // The same menu item toggles, and this first click switches to favourites only.
        shadowOf(navigation).clickMenuItem(R.id.action_list_favorite);
        AppRun.idle(300);
        List<String> favorites = AppRun.visibleTexts(navigation);
        assertTrue(favorites.contains("Sunday brunch"));
        // An offer that was not favourited is missing, so the list is filtered and not merely
        // reloaded.
        assertFalse(favorites.contains("Massage -20%"));

        // back to all offers: the single group's blank header view must not be taken for a header
        shadowOf(navigation).clickMenuItem(R.id.action_list_favorite);
        AppRun.idle(300);
        assertTrue(AppRun.scrollTo(navigation.getWindow().getDecorView(), "SPA & WELLNESS"));
        assertTrue(AppRun.scrollTo(navigation.getWindow().getDecorView(), "RESTAURANT"));
    }

    @Test
    public void anOfferHeldFromTheFirstListBecomesAFavoriteAfterANewDownload() {
        BaseNavigationActivity navigation = openOffers();
        Offer held = null;
        // The last content named Sunday brunch wins. If there is none, held stays null and
        // getObjectId below throws.
        for (OfferGroup group : OfferManager.instance().getOfferGroups()) {
            for (OfferContent content : group.getOfferContents()) {
                if (content.getOfferContentName().equals("Sunday brunch")) {
                    // The cast requires the content with this name to be an Offer and not a
                    // folder.
                    held = (Offer) content;
                }
            }
        }
        // reopened: a second download replaces the stored rows
        openDrawerItem(navigation, "Offers");
        final long heldObjectId = held.getObjectId();
        final long heldRowId = held.getId();
        // A row with the same object id but a new row id shows that the stored rows were replaced
        // rather than updated in place.
        AppRun.waitFor("the second download's rows", 20000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each poll runs a fresh ActiveAndroid query, so it sees the table as it is at
                // that moment.
                Offer stored = new Select().from(Offer.class).where("object_id=?", heldObjectId).executeSingle();
                return stored != null && stored.getId() != heldRowId;
            }
        });
        AppRun.idle(300);

        // the list shown may still hold the first list's object: a tap on it opens its details
        OffersFragment offers = (OffersFragment) navigation.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // The details are opened with the kept first-download object, not the new row. Favouriting
        // it must still reach the stored offer.
        offers.showDetailsScreen(held);
        AppRun.idle(300);
        AppRun.clickText(navigation.getSupportFragmentManager().findFragmentById(R.id.right_frame).getView(), "Favorite");
        slidePane(navigation);
        navigation.onBackPressed();
        slidePane(navigation);
        shadowOf(navigation).clickMenuItem(R.id.action_list_favorite);
        AppRun.idle(300);
        assertTrue(AppRun.visibleTexts(navigation).contains("Sunday brunch"));
    }

    private static BaseNavigationActivity openOffers() {
        BaseNavigationActivity navigation = checkInFromFirstRun("Hotel Marienplatz");
        openDrawerItem(navigation, "Offers");
        // An offer name appearing shows that the first download has reached the list.
        waitForText(navigation, "Sunday brunch");
        return navigation;
    }
}
