package de.zenvevan;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A run of the app as a person would have it: the backend up and the device in Munich. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    public static final double LATITUDE = 48.137;
    public static final double LONGITUDE = 11.575;

    @Before
    public void startHost() {
        AppRun.startServer();
        AppRun.setLocation(LATITUDE, LONGITUDE);
    }

    @After
    public void endProcess() {
        AppRun.newProcess();
    }
}
