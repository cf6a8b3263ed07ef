package de.zenvevan;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.BindException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import backend.StubServer;
import de.zenvevan.utils.Utils;
import ro.dralato.weather.managers.WeatherManager;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a run, shared by the tests and StartApp: the stub backend, a device location,
 * a fresh process state, activities started as Android starts them, and time passing.
 */
public final class AppRun {

    /** Singletons the app keeps in static fields; a new process starts without them. */
    private static final String[] SINGLETONS = {
            "de.zenvevan.managers.ActivitiesManager", "de.zenvevan.managers.ConventionManager",
            "de.zenvevan.managers.DeepLinksManager", "de.zenvevan.managers.DirectoryManager",
            "de.zenvevan.managers.FacebookManager", "de.zenvevan.managers.FilterManager",
            "de.zenvevan.managers.HotelManager", "de.zenvevan.managers.InterestsManager",
            "de.zenvevan.managers.LocationProvider", "de.zenvevan.managers.ObjectsManager",
            "de.zenvevan.managers.OfferManager", "de.zenvevan.managers.PinboardManager",
            "de.zenvevan.managers.PreferencesManager", "de.zenvevan.managers.UserManager",
            "de.zenvevan.services.database.DataBaseManager", "de.zenvevan.services.storrage.FileManager",
            "de.zenvevan.services.webservice.volley.VolleyManager", "ro.dralato.weather.managers.WeatherManager",
            "sdk.labwerk.core.services.BeaconService"};

    /** The stub backend's port: the one the app's settings name, or another for a parallel run. */
    public static final int PORT = Integer.getInteger("stub.port", StubServer.DEFAULT_PORT);

    private static StubServer sServer;
    private static File sDatabases;

    private AppRun() {
    }

    /** Starts the stub backend on the port the app's settings name, once per test JVM. */
    public static void startServer() {
        if (sServer == null) {
            try {
                sServer = StubServer.start(PORT);
            } catch (RuntimeException e) {
                if (!(e.getCause() instanceof BindException)) {
                    throw e;
                }
            }
        }
    }

    /** Takes the backend down, as a lost connection would. */
    public static void stopServer() {
        if (sServer != null) {
            sServer.stop();
            sServer = null;
        }
    }

    /**
     * Gives this test the databases folder of the JVM's first test: DataBaseManager keeps that
     * path for the whole JVM (fixed when its class loads), while Robolectric gives each test a new one.
     */
    public static void shareDatabases() {
        File databases = RuntimeEnvironment.getApplication().getDatabasePath("database").getParentFile();
        try {
            if (sDatabases == null) {
                sDatabases = databases;
                Files.createDirectories(databases.toPath());
            } else if (!databases.equals(sDatabases)) {
                // the Application has opened its ORM database already: move it over, handle and all
                File[] opened = databases.listFiles();
                for (int i = 0; opened != null && i < opened.length; i++) {
                    Files.move(opened[i].toPath(), new File(sDatabases, opened[i].getName()).toPath(),
                            StandardCopyOption.REPLACE_EXISTING);
                }
                Files.deleteIfExists(databases.toPath());
                Files.createDirectories(databases.getParentFile().toPath());
                Files.createSymbolicLink(databases.toPath(), sDatabases.toPath());
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Removes the app's databases and singletons, so the next test starts as a new install. */
    public static void newInstall() {
        File[] files = sDatabases == null ? null : sDatabases.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            files[i].delete();
        }
        newProcess();
    }

    /** Forgets the singletons of an earlier run, as a new process would. */
    public static void newProcess() {
        for (String name : SINGLETONS) {
            try {
                Class<?> type = Class.forName(name, false, AppRun.class.getClassLoader());
                for (Field field : type.getDeclaredFields()) {
                    if (field.getType() == type && java.lang.reflect.Modifier.isStatic(field.getModifiers())) {
                        field.setAccessible(true);
                        field.set(null, null);
                    }
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        // the dialogs Utils keeps open and the weather pager's state go with the process too
        for (Field field : Utils.class.getDeclaredFields()) {
            if (java.lang.reflect.Modifier.isStatic(field.getModifiers()) && Dialog.class.isAssignableFrom(field.getType())) {
                try {
                    field.setAccessible(true);
                    field.set(null, null);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        WeatherManager.sHidden = false;
        WeatherManager.sWeatherPage = 0;
    }

    /** Gives the device a location fix, as the location service would. */
    public static void setLocation(double latitude, double longitude) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            shadowOf(manager).setProviderEnabled(provider, true);
            Location location = new Location(provider);
            location.setLatitude(latitude);
            location.setLongitude(longitude);
            location.setTime(System.currentTimeMillis());
            shadowOf(manager).setLastKnownLocation(provider, location);
        }
    }

    /** Switches location off, so the app gets no fix. */
    public static void noLocation() {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
    }

    /** Starts the launcher activity, as Android does when the app is opened. */
    public static Activity launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return start(intent);
    }

    /** Creates, starts and resumes the activity the intent names. */
    public static Activity start(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets time pass on the main thread while the app's worker threads and the server answer. */
    public static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Runs time until the condition holds; fails after the timeout. */
    public static void waitFor(String what, long timeoutMillis, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + timeoutMillis;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("Timed out waiting for " + what);
                }
                idle(50);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the app until it starts the next activity (as Android would start it) and returns that
     * activity, waiting up to the timeout.
     */
    public static Activity next(String what, long timeoutMillis) {
        final Intent[] started = new Intent[1];
        waitFor(what, timeoutMillis, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return started[0] != null && started[0].getComponent() != null;
            }
        });
        return start(started[0]);
    }

    /** The texts a person sees on the activity's screen. */
    public static List<String> visibleTexts(Activity activity) {
        return texts(activity.getWindow().getDecorView(), true);
    }

    /** The texts under the view: visible ones only, or also those of closed panes and drawers. */
    public static List<String> texts(View root, boolean visibleOnly) {
        List<String> texts = new ArrayList<String>();
        collect(root, texts, visibleOnly);
        return texts;
    }

    /** The first view of the type under the root. */
    public static <T> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The visible view showing exactly this text, or null. */
    public static TextView findText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Scrolls the screen's lists until the text shows, as a person would; returns whether it does. */
    public static boolean scrollTo(View root, String text) {
        if (findText(root, text) != null) {
            return true;
        }
        if (root instanceof AbsListView && root.getVisibility() == View.VISIBLE) {
            AbsListView list = (AbsListView) root;
            for (int position = 0; list.getAdapter() != null && position < list.getAdapter().getCount(); position++) {
                list.setSelection(position);
                idle(50);
                if (findText(list, text) != null) {
                    return true;
                }
            }
        }
        if (root instanceof ViewGroup && root.getVisibility() == View.VISIBLE) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (scrollTo(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Taps the view showing the text as a person would: the list row, or the clickable view holding it. */
    public static void clickText(View root, String text) {
        scrollTo(root, text);
        View view = findText(root, text);
        if (view == null) {
            throw new AssertionError("No visible text " + text);
        }
        while (view != null) {
            if (view.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                return;
            }
            if (view.isClickable()) {
                view.performClick();
                return;
            }
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        throw new AssertionError("Nothing to tap holds " + text);
    }

    private static void collect(View view, List<String> texts, boolean visibleOnly) {
        if (visibleOnly && view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts, visibleOnly);
            }
        }
    }
}
