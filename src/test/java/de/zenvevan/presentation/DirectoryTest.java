/*
 * Exercises the hotel directory under Robolectric, starting from a first-run check-in at Hotel
 * Marienplatz. It covers the order of the top nodes, opening a folder, and the details each node
 * kind opens: a contact, a recipe page, a web link, a login-guarded page and a document download.
 * It also covers favorites and leaving a recipe while its download is held. openDirectory opens
 * the Directory from the drawer and waits for its first level, tap clicks a title and idles, and
 * back slides the pane before and after pressing back. details, webView and loadedData read the
 * fragment in right_frame and its web view, working only on the activity passed in.
 */
package de.zenvevan.presentation;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import de.zenvevan.AppRun;
import de.zenvevan.AppTestCase;
import de.zenvevan.R;
import de.zenvevan.presentation.fragments.CaddieRegistrationDialogFragment;
import de.zenvevan.presentation.fragments.DirectoryRecipeDetailsFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DirectoryTest extends AppTestCase {

    @Test
    public void treeShowsTheServersNodesInOrderAndAFolderOpensItsChildren() {
        BaseNavigationActivity navigation = openDirectory();
        List<String> texts = AppRun.visibleTexts(navigation);
        // The visible texts come in screen order, so comparing their indexes checks that Hotel
        // guide is listed above Wi-Fi.
        assertTrue(texts.indexOf("Hotel guide") < texts.indexOf("Wi-Fi"));

        tap(navigation, "Hotel guide");
        waitForText(navigation, "Reception");
        // Opening a folder puts its title in the action bar and replaces the level: its later
        // children such as Restaurants can be scrolled to, while the top-level Wi-Fi is no longer
        // shown.
        assertEquals("Hotel guide", navigation.getSupportActionBar().getTitle());
        assertTrue(AppRun.scrollTo(navigation.getWindow().getDecorView(), "Restaurants"));
        assertFalse(AppRun.visibleTexts(navigation).contains("Wi-Fi"));
    }

    @Test
    public void eachNodeKindOpensItsDetails() {
        BaseNavigationActivity navigation = openDirectory();
        tap(navigation, "Hotel guide");
        waitForText(navigation, "Reception");

        // Reception opens contact details: a Call action, the location, and an HTML description
        // loaded with a base URL.
        tap(navigation, "Reception");
        waitForText(navigation, "Call");
        assertTrue(AppRun.texts(details(navigation).getView(), true).contains("Lobby, Ground floor"));
        WebView description = (WebView) details(navigation).getView().findViewById(R.id.activity_description);
        assertTrue(shadowOf(description).getLastLoadDataWithBaseURL().data.contains("Open around the clock."));

        back(navigation);
        tap(navigation, "Bavarian pretzels");
        // The recipe page is loaded some time after the tap, so the test waits for any loaded data
        // before reading it.
        AppRun.waitFor("the recipe page", 20000, () -> loadedData(navigation) != null);
        ShadowWebView.LoadDataWithBaseURL recipe = loadedData(navigation);
        assertTrue(recipe.data.contains("<h1>Bavarian pretzels</h1>"));
        // The base URL names a local folder, and recipe.css must already be in it for the page's
        // style to resolve.
        assertTrue(new File(Uri.parse(recipe.baseUrl).getPath(), "recipe.css").isFile());

        back(navigation);
        tap(navigation, "City website");
        // A web link node loads its address into the web view; only the end of the address is
        // checked.
        AppRun.idle(300);
        assertTrue(shadowOf(webView(navigation)).getLastLoadedUrl().endsWith("/media/external/city"));

        back(navigation);
        tap(navigation, "Tee times");
        AppRun.idle(300);
        // Tee times first asks for a caddie login through a dialog fragment added to the details'
        // child fragment manager, tagged with the class's name; filling it in and confirming leads
        // to the page.
        DialogFragment login = (DialogFragment) details(navigation).getChildFragmentManager()
                .findFragmentByTag(CaddieRegistrationDialogFragment.class.getName());
        ((EditText) login.getDialog().findViewById(R.id.emailEditText)).setText("golfer@example.com");
        ((EditText) login.getDialog().findViewById(R.id.passwordEditText)).setText("teetime");
        ((AlertDialog) login.getDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // The page is loaded only after the login is answered, so the test waits for any address
        // before checking its end.
        AppRun.waitFor("the tee times page", 20000, () -> shadowOf(webView(navigation)).getLastLoadedUrl() != null);
        assertTrue(shadowOf(webView(navigation)).getLastLoadedUrl().endsWith("/media/external/pc_caddie:teetimes"));
    }

    @Test
    public void leavingARecipeBeforeItsStyleArrivesKeepsTheDirectoryOpen() {
        BaseNavigationActivity navigation = openDirectory();
        tap(navigation, "Hotel guide");
        waitForText(navigation, "Reception");
        // the recipe's style download is held until the person has gone back
        List<Runnable> downloads = new ArrayList<Runnable>();
        // Robolectric's paused AsyncTask executor now hands each task to the list instead of
        // running it, so the download finishes only when the loop below runs it.
        ShadowPausedAsyncTask.overrideExecutor(downloads::add);
        tap(navigation, "Bavarian pretzels");
        // The recipe details are already shown while the download is held.
        assertTrue(details(navigation) instanceof DirectoryRecipeDetailsFragment);
        back(navigation);
        // The held downloads complete only after back, so their results reach details that are
        // gone, and the directory must still be open afterwards.
        for (Runnable download : downloads) {
            download.run();
        }
        AppRun.idle(500);
        assertFalse(navigation.isFinishing());
    }

    @Test
    public void aFavoriteNodeShowsUnderFavorites() {
        BaseNavigationActivity navigation = openDirectory();
        tap(navigation, "Wi-Fi");
        waitForText(navigation, "Favorite");
        // Favorite is toggled in the node's details, and the favorites list is then opened from
        // the list screen's menu.
        AppRun.clickText(details(navigation).getView(), "Favorite");
        back(navigation);

        shadowOf(navigation).clickMenuItem(R.id.action_list_favorite);
        AppRun.idle(300);
        List<String> favorites = AppRun.visibleTexts(navigation);
        assertTrue(favorites.contains("Wi-Fi"));
        // Only the marked node shows; Hotel guide, which was not marked, is left out.
        assertFalse(favorites.contains("Hotel guide"));
    }

    @Test
    public void aDocumentDownloadedOverMobileDataOpensInTheViewer() {
        // The device's shared storage has its Download folder and a PDF viewer is installed.
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdirs();
        // A viewer activity registered for file URIs of the PDF type lets the app's view intent
        // resolve on this host.
        ComponentName viewer = new ComponentName("com.example.pdf", "com.example.pdf.Viewer");
        IntentFilter pdf = new IntentFilter(Intent.ACTION_VIEW);
        pdf.addCategory(Intent.CATEGORY_DEFAULT);
        pdf.addDataScheme("file");
        try {
            pdf.addDataType("application/pdf");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            // addDataType declares a checked exception; application/pdf is well formed, so the
            // exception is only rethrown unchecked.
            throw new IllegalStateException(e);
        }
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(viewer, pdf);

        BaseNavigationActivity navigation = openDirectory();
        tap(navigation, "Hotel guide");
        waitForText(navigation, "Reception");
        tap(navigation, "Hotel brochure");
        waitForText(navigation, "Download");
        AppRun.clickText(details(navigation).getView(), "Download");
        // The download first asks for confirmation, giving the file's size, and that text is
        // checked before OK is pressed.
        Dialog question = ShadowDialog.getLatestDialog();
        assertTrue(AppRun.texts(question.getWindow().getDecorView(), true).toString().contains("The document is 583 B."));
        AppRun.clickText(question.getWindow().getDecorView(), "OK");

        // The one-element array lets the lambda hand back the intent it took;
        // getNextStartedActivity removes each intent it returns, so the polling drains earlier
        // starts until a view intent appears.
        final Intent[] view = new Intent[1];
        AppRun.waitFor("the preview intent", 20000, () -> {
            view[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return view[0] != null && Intent.ACTION_VIEW.equals(view[0].getAction());
        });
        assertEquals("application/pdf", view[0].getType());
        // The intent's data is a file URI, and the downloaded file must exist under its own name
        // with some content.
        File file = new File(view[0].getData().getPath());
        assertEquals("brochure.pdf", file.getName());
        assertTrue(file.length() > 0);
    }

    private static BaseNavigationActivity openDirectory() {
        BaseNavigationActivity navigation = checkInFromFirstRun("Hotel Marienplatz");
        openDrawerItem(navigation, "Directory");
        // Wi-Fi sits on the top level, so once it appears the first level has loaded.
        waitForText(navigation, "Wi-Fi");
        return navigation;
    }

    private static Fragment details(BaseNavigationActivity navigation) {
        return navigation.getSupportFragmentManager().findFragmentById(R.id.right_frame);
    }

    private static WebView webView(BaseNavigationActivity navigation) {
        return (WebView) details(navigation).getView().findViewById(R.id.webView);
    }

    private static ShadowWebView.LoadDataWithBaseURL loadedData(BaseNavigationActivity navigation) {
        return shadowOf(webView(navigation)).getLastLoadDataWithBaseURL();
    }

    /** Goes back from a details screen once it has slid over the list, as a person would. */
    private static void back(BaseNavigationActivity navigation) {
        slidePane(navigation);
        navigation.onBackPressed();
        // The pane is slid again after back, so the list is in place before the next tap.
        slidePane(navigation);
    }
    private static void tap(BaseNavigationActivity navigation, String title) {
        AppRun.clickText(navigation.getWindow().getDecorView(), title);
        // Each tap is followed by a short idle so the click's work has run before the caller
        // checks the screen.
        AppRun.idle(300);
    }
}
