/*
 * Runs the activities screen end to end against the stub backend. Each test checks in at the same
 * hotel from a first run, then exercises one part: the grouped activity list, the weather pager
 * and its handle, the date filter, favorites, or the golf registration login. checkIn builds the
 * navigation screen by hand so that resume and first show happen in one paused main-looper step
 * while the weather request queue is held. Assertions read the list adapter's groups and
 * WeatherManager's static fields as well as the views. The class-level window property and the
 * per-test clock and paused frames are in place before checkIn runs.
 */
package de.zenvevan.presentation;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.volley.RequestQueue;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import de.zenvevan.AppRun;
import de.zenvevan.AppTestCase;
import de.zenvevan.R;
import de.zenvevan.data.Message;
import de.zenvevan.presentation.components.adapters.ActivitiesListAdapter;
import de.zenvevan.presentation.fragments.CaddieRegistrationDialogFragment;
import ro.dralato.weather.managers.WeatherManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ActivitiesTest extends AppTestCase {

    /**
     * This property is set for this class only and cleared after it, so other test classes keep
     * the runner's default window visibility.
     */
    private static final String WINDOWS_VISIBLE = "robolectric.areWindowsMarkedVisible";

    /**
     * The host's part: Android tells a shown window that it is visible (views such as the weather
     * pager listen only then), the device clock shows the time of day, and frames follow the
     * clock so running animations end.
     */
    @BeforeClass
    public static void windowsVisible() {
        System.setProperty(WINDOWS_VISIBLE, "true");
    }

    @AfterClass
    public static void windowsDefault() {
        System.clearProperty(WINDOWS_VISIBLE);
    }

    @Before
    public void deviceClockAndFrames() {
        // The simulated wall clock starts at the real current time, so the list's notion of today
        // matches the dates the backend serves.
        SystemClock.setCurrentTimeMillis(Instant.now().toEpochMilli());
        // While the Choreographer is paused, frames run only as the looper's clock advances, which
        // AppRun.idle does in 50 ms steps.
        ShadowChoreographer.setPaused(true);
    }

    @Test
    public void listGroupsTheServersActivitiesByDay() {
        BaseNavigationActivity navigation = checkIn();
        waitForText(navigation, "Breakfast buffet");

        // The comparison is by group and in order: the second group must hold exactly two
        // activities, in this order.
        assertEquals(Arrays.asList(Arrays.asList("Breakfast buffet"), Arrays.asList("Morning yoga", "Old town walking tour"),
                Arrays.asList("Wine tasting"), Arrays.asList("Golf tee times")), groups(navigation));
        ExpandableListView list = (ExpandableListView) navigation.findViewById(R.id.activitiesExpandableListView);
        assertTrue(list.isGroupExpanded(1));
        // Scrolling to the top makes child 0 the first group's header row, whose title colour
        // marks it as today.
        list.setSelection(0);
        AppRun.idle(100);
        TextView today = (TextView) list.getChildAt(0).findViewById(R.id.header_title);
        assertEquals(navigation.getResources().getColor(R.color.today_activity_color), today.getCurrentTextColor());
        // the jump bar holds the hotel's time anchors
        assertEquals(3, ((LinearLayout) navigation.findViewById(R.id.jumpAnchorsLayout)).getChildCount());
        assertTrue(navigation.findViewById(R.id.jumpAnchorsView).isShown());
    }

    @Test
    public void weatherPagerShowsTheServersDaysAndItsHandleCollapsesIt() {
        BaseNavigationActivity navigation = checkIn();
        waitForText(navigation, "NOW");

        ViewPager pages = (ViewPager) navigation.findViewById(R.id.view_pager_weather);
        // the server sends the current condition and 5 days: 2 pages of up to 3, one dot each
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals(2, ((LinearLayout) navigation.findViewById(R.id.weather_page_count)).getChildCount());

        // A real touch sequence is dispatched rather than performClick, so the handle's touch
        // handling runs.
        tap(navigation.findViewById(R.id.view_slider));
        AppRun.idle(500);
        // The collapse shows in WeatherManager's static flag, which AppRun.newProcess resets for
        // the next test.
        assertTrue(WeatherManager.sHidden);
        ExpandableListView list = (ExpandableListView) navigation.findViewById(R.id.activitiesExpandableListView);
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        // The footer is the last entry of the header-wrapped adapter; once the pager collapses,
        // its minimum height shrinks to just the handle.
        View footer = adapter.getView(adapter.getCount() - 1, null, list);
        assertEquals(navigation.getResources().getDimensionPixelSize(R.dimen.weather_handle_height), footer.getMinimumHeight());
    }

    @Test
    public void filterOfTodayNarrowsTheList() {
        BaseNavigationActivity navigation = checkIn();
        waitForText(navigation, "Breakfast buffet");

        shadowOf(navigation).clickMenuItem(R.id.action_filter);
        final Activity filter = AppRun.next("the filter screen", 20000);
        // The seek bar is nested inside the dates control, so it is found within that view;
        // progress 0 selects the first step.
        SeekBar days = (SeekBar) filter.findViewById(R.id.datesSeekBar).findViewById(R.id.seekBar);
        days.setProgress(0);
        shadowOf(filter).clickMenuItem(R.id.action_done);
        // The done action finishes the filter asynchronously, so the test waits for isFinishing
        // before reading the result code.
        AppRun.waitFor("the filter saved", 20000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return filter.isFinishing();
            }
        });
        assertEquals(FilterActivity.RESULT_CODE_FILTER_DID_CHANGED, shadowOf(filter).getResultCode());
        // The filter was started as its own activity through AppRun.next, so its result is handed
        // to the navigation screen here with the filter's own intent.
        shadowOf(navigation).receiveResult(filter.getIntent(), shadowOf(filter).getResultCode(), null);

        waitForGroups(navigation, Arrays.asList(Arrays.asList("Breakfast buffet")));
    }

    @Test
    public void favoriteSurvivesTheNextRefreshAndShowsInFavorites() {
        BaseNavigationActivity navigation = checkIn();
        waitForText(navigation, "Morning yoga");
        shadowOf(navigation).clickMenuItem(R.id.action_list_favorite);
        AppRun.idle(300);
        // Switching to favorites first shows the empty message, which proves that no favorite
        // carries over from an earlier test; the second click switches back.
        assertTrue(AppRun.visibleTexts(navigation).contains(navigation.getString(R.string.no_favorites_message)));
        shadowOf(navigation).clickMenuItem(R.id.action_list_favorite);
        AppRun.idle(300);

        AppRun.clickText(navigation.findViewById(R.id.activitiesExpandableListView), "Morning yoga");
        AppRun.idle(500);
        View details = navigation.getSupportFragmentManager().findFragmentById(R.id.right_frame).getView();
        // The details fragment lives in the sliding pane's right frame, and the favorite button's
        // selected state is checked right after the tap.
        AppRun.clickText(details, "Favorite");
        assertTrue(details.findViewById(R.id.favorite_btn).isSelected());

        // the list is opened again: it reloads the activities from the server
        openDrawerItem(navigation, "Activities");
        waitForText(navigation, "Breakfast buffet");
        // The extra second lets the reloaded list settle, so the favorite check runs against the
        // server's fresh data.
        AppRun.idle(1000);
        shadowOf(navigation).clickMenuItem(R.id.action_list_favorite);
        waitForGroups(navigation, Arrays.asList(Arrays.asList("Morning yoga")));
    }

    @Test
    public void registerGoesThroughTheCaddieLoginToTheBrowser() {
        AlertDialog dialog = openCaddieLogin();
        ((EditText) dialog.findViewById(R.id.emailEditText)).setText("golfer@example.com");
        ((EditText) dialog.findViewById(R.id.passwordEditText)).setText("wrong");
        // The first attempt uses a wrong password; the dialog must stay open and show the
        // backend's error text.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        final View dialogView = dialog.getWindow().getDecorView();
        AppRun.waitFor("the login error", 20000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppRun.findText(dialogView, "Wrong e-mail or password") != null;
            }
        });

        ((EditText) dialog.findViewById(R.id.passwordEditText)).setText("teetime");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Activity browser = AppRun.next("the browser", 20000);

        assertTrue(browser instanceof WebBrowserActivity);
        // The browser URL is built on the stub backend's host and port, so it changes with the
        // stub.port property.
        assertEquals("http://localhost:" + AppRun.PORT + "/media/external/pc_caddie:teetimes",
                browser.getIntent().getStringExtra(WebBrowserActivity.URL_KEY));
    }

    @Test
    public void cancellingTheCaddieLoginWhileItIsOnItsWayOpensNothing() {
        AlertDialog dialog = openCaddieLogin();
        ((EditText) dialog.findViewById(R.id.emailEditText)).setText("golfer@example.com");
        ((EditText) dialog.findViewById(R.id.passwordEditText)).setText("teetime");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Cancelling right after submitting means the login answer arrives after the dialog is
        // gone; three seconds is ample for the stub backend to answer.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppRun.idle(3000);
        // No activity may be started at all, including the browser.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** From the first run to the PC Caddie login that registering for the golf activity asks for. */
    private static AlertDialog openCaddieLogin() {
        BaseNavigationActivity navigation = checkIn();
        waitForText(navigation, "Breakfast buffet");
        AppRun.clickText(navigation.findViewById(R.id.activitiesExpandableListView), "Golf tee times");
        AppRun.idle(500);
        Fragment details = navigation.getSupportFragmentManager().findFragmentById(R.id.right_frame);
        AppRun.clickText(details.getView(), navigation.getString(R.string.register));
        AppRun.idle(300);
        // The login dialog is a child fragment of the details fragment, tagged with its class
        // name.
        DialogFragment login = (DialogFragment) details.getChildFragmentManager()
                .findFragmentByTag(CaddieRegistrationDialogFragment.class.getName());
        return (AlertDialog) login.getDialog();
    }

    /**
     * A first run up to the navigation screen, which starts as Android starts an activity: resumed
     * and shown in one step, with no messages handled in between.
     */
    private static BaseNavigationActivity checkIn() {
        AppRun.launch();
        Activity hotels = AppRun.next("the hotel list", 20000);
        waitForText(hotels, "Hotel Marienplatz");
        AppRun.clickText(hotels.getWindow().getDecorView(), "Hotel Marienplatz");
        // A one-element array carries the intent out of the anonymous Callable, whose captured
        // locals must be final.
        final Intent[] started = new Intent[1];
        AppRun.waitFor("the navigation screen", 20000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                // Unlike AppRun.next, this accepts any started intent without checking for a
                // component.
                return started[0] != null;
            }
        });
        // Only create, start and postCreate run here; resume is held back so that it can run
        // inside the paused step below.
        final ActivityController<BaseNavigationActivity> navigation = Robolectric
                .buildActivity(BaseNavigationActivity.class, started[0]).create().start().postCreate(null);
        // on a device the window shows well before the weather server answers: the host holds
        // the answer until then, however slowly it runs
        RequestQueue weather = WeatherManager.instance().getRequestQueue();
        weather.stop();
        // runPaused keeps the main looper from handling posted messages until resume, visible and
        // topActivityResumed have all run, as on a device.
        shadowOf(Looper.getMainLooper()).runPaused(new Runnable() {
            @Override
            public void run() {
                navigation.resume().visible().topActivityResumed(true);
            }
        });
        // The weather queue restarts only after the window is visible, so the pager has attached
        // its listeners before the weather answer arrives.
        weather.start();
        return navigation.get();
    }

    /** The titles of the activities the list shows, group by group. */
    private static List<List<String>> groups(BaseNavigationActivity navigation) {
        ExpandableListView list = (ExpandableListView) navigation.findViewById(R.id.activitiesExpandableListView);
        List<List<String>> titles = new ArrayList<List<String>>();
        // A hidden list counts as no groups, so an empty favorites view compares equal to an empty
        // list.
        if (list.getVisibility() == View.VISIBLE) {
            // Titles are read from the adapter's model, not from the rows on screen, so groups
            // scrolled out of view still count.
            for (ArrayList<Message> group : ((ActivitiesListAdapter) list.getExpandableListAdapter()).getActivitiesGroups()) {
                List<String> day = new ArrayList<String>();
                for (Message message : group) {
                    day.add(message.getTitle());
                }
                titles.add(day);
            }
        }
        return titles;
    }

    private static void waitForGroups(final BaseNavigationActivity navigation, final List<List<String>> expected) {
        try {
            AppRun.waitFor("the list " + expected, 20000, new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return expected.equals(groups(navigation));
                }
            });
        } catch (AssertionError e) {
            // On timeout, the AssertionError is replaced by an assertEquals failure that shows the
            // expected and actual groups side by side.
            assertEquals(expected, groups(navigation));
        }
    }

    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // Both events share one down time and sit at (5, 5) in the view's own coordinates; the up
        // event comes 50 ms later, which makes a short tap rather than a long press.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }
}
