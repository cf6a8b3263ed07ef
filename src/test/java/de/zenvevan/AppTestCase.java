package de.zenvevan;

import android.content.Context;
import android.os.Bundle;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.MalformedURLException;
import java.net.URL;

import backend.StubServer;
import de.zenvevan.utils.BrandsConfig;

import static org.robolectric.Shadows.shadowOf;

/** A run of the app as a person would have it: the backend up and the device in Munich. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    public static final double LATITUDE = 48.137;
    public static final double LONGITUDE = 11.575;

    @Before
    public void startHost() throws MalformedURLException {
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

    @After
    public void endProcess() {
        AppRun.newProcess();
    }
}
