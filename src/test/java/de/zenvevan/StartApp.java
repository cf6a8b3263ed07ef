package de.zenvevan;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: starts the stub backend, boots the app from its launcher intent with
 * a device location, follows the activities it starts until it settles, and prints the screen reached.
 * Not part of the test suite (run with -Dtest=StartApp).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        AppRun.startServer();
        AppRun.setLocation(Double.parseDouble(System.getProperty("lat", "48.137")),
                Double.parseDouble(System.getProperty("lng", "11.575")));
        Activity activity = AppRun.launch();
        long settleMillis = Long.getLong("settle", 4000);
        long end = System.currentTimeMillis() + Long.getLong("timeout", 60000);
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < settleMillis) {
            AppRun.idle(100);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                System.out.println("started " + next.getComponent().getShortClassName());
                activity = AppRun.start(next);
                quietSince = System.currentTimeMillis();
            }
        }
        System.out.println("Screen: " + activity.getClass().getName());
        for (String text : AppRun.visibleTexts(activity)) {
            System.out.println("  " + text);
        }
    }
}
