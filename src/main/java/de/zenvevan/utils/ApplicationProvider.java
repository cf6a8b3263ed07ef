package de.zenvevan.utils;

import android.app.Application;
import android.content.Context;

import com.activeandroid.ActiveAndroid;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Logger;
import com.google.calendar.manager.business.CalendarEventManager;

import de.zenvevan.BuildConfig;
import de.zenvevan.R;
import de.zenvevan.managers.PreferencesManager;

import io.fabric.sdk.android.Fabric;

import java.util.Calendar;

import ro.dralato.weather.managers.WeatherManager;

import timber.log.Timber;

/**
 * Application subclass that sets up static context, config, logging, analytics and managers at
 * process start.
 */
public class ApplicationProvider extends Application
{
    private static String sApplicationPackage = null;
    private static Context sContext;
    /**
     * Public mutable flag shared across the app.
     */
    public static boolean sMessageDisplayed = false;
    private static boolean sDebugMode = false;


    public static Context context()
    {
        return sContext;
    }

    public static String appPackage() {return sApplicationPackage;}

    public static boolean isDebugMode()
    {
        return sDebugMode;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();

        // Must come first. BrandsConfig, VolleyManager and BlurEffect read context() and
        // appPackage(), and BrandsConfig is configured right after this.
        sContext = getApplicationContext();
        sApplicationPackage = getPackageName();
        // A debug build is one whose package name contains ".debug", e.g. "de.zenvevan.debug".
        sDebugMode = getPackageName().contains(BuildConfig.DEBUG_SUFFIX);

        // set config options.
        BrandsConfig.setConfigOptions(sDebugMode);

        // setup log printer
        setupLogPrinters(sDebugMode);

        // The ORM must be initialized before its database migration runs.
        ActiveAndroid.initialize(this);
        Utils.handleActiveAndroidOrmDatabaseMigration();

        // Crash reporting is enabled only in release builds.
        if (!ApplicationProvider.isDebugMode())
        {
            Fabric.with(this, new Crashlytics());
        }

        // start tracking with GA.
        GAUtils.startTracker(this, sDebugMode ? getResources().getString(R.string.ga_debug_trackingId) :
                                                getResources().getString(R.string.ga_trackingId));
        // The tracker must be started before any page is tracked.
        GAUtils.trackPage(GAUtils.APP_START);

        // get resume time.(number of millis passed from last app open)
        PreferencesManager.instance().getMillisPassedFromLastActivity();
        // The elapsed time is read first, so it is measured against the previous open, not this
        // one.
        PreferencesManager.instance().saveLastOpenedDate(Calendar.getInstance());

        // set context to application context, so that all internal methods have context.
        CalendarEventManager.instance().setContext(getApplicationContext());

        // init weather manager
        WeatherManager.instance().initWeatherManagerWithApplicationContext(sContext);
    }

    /**
     * Configure print to log engine.
     *
     * @param debugMode if YES will show log statements, otherwise none.
     */
    public void setupLogPrinters(boolean debugMode)
    {
        // set debug mode for logger first!.
        LogPrinter.mDebugMode = debugMode;

        // in debug mode use Debug logger for more detailed output.
        if (debugMode)
        {
            // Only debug builds plant a tree. In release builds Timber calls log nothing.
            Timber.plant(new Timber.DebugTree());
            // enable logging in GA.
            GoogleAnalytics.getInstance(this).getLogger().setLogLevel(Logger.LogLevel.VERBOSE);
        }
    }
}
