/*
 * Opens the app's image and map screens from an activity's details, and runs the screen-saver
 * dream without a real dream manager. openActivityDetails checks in at a hotel, waits for the
 * activity list and taps a title. The first two tests then follow the screen that opens, taken
 * from AppRun.next. The dream test wires the service's window to a plain host activity by
 * reflection, then watches its pager advance, wrap and stop, polling the pager's current item
 * through waitForPage.
 */
package de.zenvevan.presentation;

import android.app.Activity;
import android.service.dreams.DreamService;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.view.Window;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;

import de.zenvevan.AppRun;
import de.zenvevan.AppTestCase;
import de.zenvevan.R;
import de.zenvevan.presentation.components.views.ImagesGalleryView;
import de.zenvevan.widget.ScreenSaverDreamService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MediaScreensTest extends AppTestCase {

    @Test
    public void tappingTheSecondImageOpensTheGalleryAtItWithItsDots() {
        BaseNavigationActivity navigation = openActivityDetails("Old town walking tour");
        ViewPager pager = ((ImagesGalleryView) navigation.findViewById(R.id.activity_images_gallery)).getViewPager();
        pager.setCurrentItem(1);
        AppRun.idle(300);
        // Page 1 is selected before the tap, so the gallery must open at that page and not at the
        // first.
        pager.getChildAt(1).performClick();

        Activity gallery = AppRun.next("the image gallery", 5000);
        assertTrue(gallery instanceof ImageGalleryDetailsActivity);
        assertEquals(1, ((ImagesGalleryView) gallery.findViewById(R.id.images_gallery)).getCurrentPage());
        ViewGroup dots = (ViewGroup) gallery.findViewById(R.id.pager_indicator_layout);
        // Two images give two dots. Only the dot of the shown page, here the second, is enabled.
        assertEquals(2, dots.getChildCount());
        assertFalse(dots.getChildAt(0).isEnabled());
        assertTrue(dots.getChildAt(1).isEnabled());
    }

    @Test
    public void mapButtonShowsOneMarkerAtTheActivity() {
        BaseNavigationActivity navigation = openActivityDetails("Old town walking tour");
        AppRun.clickText(navigation.getWindow().getDecorView(), "Map");

        SimpleMapActivity map = (SimpleMapActivity) AppRun.next("the map", 5000);
        GoogleMap googleMap = ((SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
        LatLng activityPlace = new LatLng(48.1374, 11.5755);
        assertEquals(1, googleMap.getMarkers().size());
        assertEquals(activityPlace, googleMap.getMarkers().get(0).getPosition());
        // The camera target equals the marker position, so the map is centred on the activity.
        assertEquals(activityPlace, googleMap.getCameraTarget());
    }

    @Test
    public void screenSaverDreamAdvancesPastTheAttachedPagesAndWraps() throws Exception {
        final ScreenSaverDreamService dream = Robolectric.buildService(ScreenSaverDreamService.class).create().get();
        // as the system does: attach() has dreaming start once the window is attached, the dream's
        // activity hands its window over, and showing that window calls onAttachedToWindow
        Field afterAttached = DreamService.class.getDeclaredField("mDispatchAfterOnAttachedToWindow");
        afterAttached.setAccessible(true);
        afterAttached.set(dream, new Runnable() {
            @Override
            public void run() {
                dream.onDreamingStarted();
            }
        });
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).create();
        Method onWindowCreated = DreamService.class.getDeclaredMethod("onWindowCreated", Window.class);
        onWindowCreated.setAccessible(true);
        onWindowCreated.invoke(dream, host.get().getWindow());
        // Making the host visible attaches its window, which runs the runnable set above and so
        // starts dreaming.
        host.start().resume().visible();

        final ViewPager pager = ((ImagesGalleryView) dream.findViewById(R.id.images_gallery)).getViewPager();
        // With five pages, reaching page 4 within 15 s takes four advances. Returning to 0 within
        // 5 s more shows the wrap after the last page.
        assertEquals(5, pager.getAdapter().getCount());
        waitForPage(pager, 4, 15000);
        waitForPage(pager, 0, 5000);

        // once dreaming stops, the pages stay
        dream.onDreamingStopped();
        AppRun.idle(100);
        // The current item is sampled after the stop. Three more seconds without a change show
        // that no further advance happens.
        int stoppedAt = pager.getCurrentItem();
        AppRun.idle(3000);
        assertEquals(stoppedAt, pager.getCurrentItem());
        host.pause().stop().destroy();
    }

    private static BaseNavigationActivity openActivityDetails(String title) {
        BaseNavigationActivity navigation = checkInFromFirstRun("Hotel Marienplatz");
        // The breakfast entry appearing shows that the activity list has loaded, so the title tap
        // below has something to hit.
        waitForText(navigation, "Breakfast buffet");
        AppRun.clickText(navigation.getWindow().getDecorView(), title);
        AppRun.idle(500);
        return navigation;
    }

    private static void waitForPage(final ViewPager pager, final int page, long timeoutMillis) {
        AppRun.waitFor("page " + page, timeoutMillis, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only the current item is compared, so the pager must still be on page at the
                // moment a poll runs.
                return pager.getCurrentItem() == page;
            }
        });
    }
}
