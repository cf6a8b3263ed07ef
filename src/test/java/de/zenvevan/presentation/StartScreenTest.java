/*
 * Launches the app as the launcher would and checks that the first activity is StartScreen, runs
 * on the same application context ApplicationProvider returns, and shows the app's name.
 */
package de.zenvevan.presentation;

import android.app.Activity;

import org.junit.Test;

import de.zenvevan.AppRun;
import de.zenvevan.AppTestCase;
import de.zenvevan.utils.ApplicationProvider;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class StartScreenTest extends AppTestCase {

    @Test
    public void launcherRunsTheApplicationAndShowsTheStartScreen() {
        Activity activity = AppRun.launch();

        assertTrue(activity instanceof StartScreen);
        // assertSame requires the identical object, so a second context equal to the first would
        // fail.
        assertSame(activity.getApplicationContext(), ApplicationProvider.context());
        assertNotNull(AppRun.findText(activity.getWindow().getDecorView(), "Guest Companion"));
    }
}
