package de.zenvevan;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.MalformedURLException;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.Callable;

import backend.StubServer;
import de.zenvevan.presentation.BaseNavigationActivity;
import de.zenvevan.services.callbacks.CallbackType;
import de.zenvevan.services.webservice.volley.VolleyManager;
import de.zenvevan.utils.BrandsConfig;

import static org.robolectric.Shadows.shadowOf;

/** A run of the app as a person would have it: the backend up and the device in Munich. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    public static final double LATITUDE = 48.137;
    public static final double LONGITUDE = 11.575;

    @Before
    public void startHost() throws MalformedURLException {
        AppRun.shareDatabases();
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        AppRun.startServer();
        AppRun.setLocation(LATITUDE, LONGITUDE);
        if (AppRun.PORT != StubServer.DEFAULT_PORT) {
            // a parallel run's backend listens elsewhere: point the settings at it
            String url = "http://localhost:" + AppRun.PORT;
            BrandsConfig.BASE_URL = new URL(url);
            Context context = RuntimeEnvironment.getApplication();
            Bundle metaData = shadowOf(context.getPackageManager())
                    .getInternalMutablePackageInfo(context.getPackageName()).applicationInfo.metaData;
            metaData.putString("sdk.labwerk.API_URL", url);
            metaData.putString("sdk.labwerk.MAPS_URL", url);
        }
    }

    /**
     * A first run from the launcher: the new user picks the hotel from the hotel list and the
     * navigation screen opens, showing its first drawer item.
     */
    protected static BaseNavigationActivity checkInFromFirstRun(String hotelName) {
        AppRun.launch();
        Activity hotels = AppRun.next("the hotel list", 20000);
        waitForText(hotels, hotelName);
        AppRun.clickText(hotels.getWindow().getDecorView(), hotelName);
        BaseNavigationActivity navigation = (BaseNavigationActivity) AppRun.next("the navigation screen", 20000);
        waitForHotelReload();
        return navigation;
    }

    /** The navigation screen reloads the checked hotel on each resume and then opens its first item again. */
    protected static void waitForHotelReload() {
        AppRun.waitFor("the hotel reload", 20000, new Callable<Boolean>() {
            @Override
            public Boolean call() throws ReflectiveOperationException {
                return !activeRequests().containsKey(CallbackType.HOTEL_CHECKED);
            }
        });
        AppRun.idle(300);
    }

    /** The app's requests on their way, by callback type. */
    private static Map<?, ?> activeRequests() throws ReflectiveOperationException {
        Field active = VolleyManager.class.getDeclaredField("mActiveRequests");
        active.setAccessible(true);
        return (Map<?, ?>) active.get(VolleyManager.instance());
    }

    /** Runs the sliding pane's slide to its end, as the screen's frames would: the host draws none. */
    protected static void slidePane(Activity activity) {
        View pane = (View) activity.findViewById(R.id.right_frame).getParent();
        for (int frame = 0; frame < 30; frame++) {
            pane.computeScroll();
            AppRun.idle(20);
        }
    }

    /** Taps the drawer's item, as a person would after opening the drawer. */
    protected static void openDrawerItem(BaseNavigationActivity navigation, String title) {
        ListView drawer = (ListView) navigation.findViewById(R.id.drawer_list);
        for (int position = 0; position < drawer.getAdapter().getCount(); position++) {
            View row = drawer.getAdapter().getView(position, null, drawer);
            if (AppRun.texts(row, false).contains(title)) {
                drawer.performItemClick(row, position, drawer.getItemIdAtPosition(position));
                AppRun.idle(300);
                return;
            }
        }
        throw new AssertionError("No drawer item " + title);
    }

    /** Runs the app until the text shows on the activity's screen. */
    protected static void waitForText(final Activity activity, final String text) {
        AppRun.waitFor(text, 20000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppRun.scrollTo(activity.getWindow().getDecorView(), text);
            }
        });
    }

    @After
    public void endProcess() throws ReflectiveOperationException {
        // a request still on its way would store its answer (a new user's token, say) in the next
        // test's app
        long end = System.currentTimeMillis() + 10000;
        while (!activeRequests().isEmpty() && System.currentTimeMillis() < end) {
            AppRun.idle(50);
        }
        AppRun.newInstall();
    }
}
