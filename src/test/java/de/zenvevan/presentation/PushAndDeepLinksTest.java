/*
 * Robolectric tests for the ways the app is entered from outside. A GCM push is handed over as the
 * system would: a broadcast, then the service that broadcast started. Links are resolved through
 * the package manager as a browser would resolve them. Push tests wait for the alert dialog and
 * for a notification whose content intent, started directly, shows an activity's details in
 * right_frame. Link tests check the checked hotel and which fragment fills the navigation screen.
 * Each push test brings the app up, by check-in or launch, before sending the message.
 */
package de.zenvevan.presentation;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.app.Fragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import de.zenvevan.AppRun;
import de.zenvevan.AppTestCase;
import de.zenvevan.R;
import de.zenvevan.managers.HotelManager;
import de.zenvevan.presentation.fragments.ActivitiesFragment;
import de.zenvevan.presentation.fragments.ActivityDetailsFragment;
import de.zenvevan.services.notifications.GcmIntentService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PushAndDeepLinksTest extends AppTestCase {

    @Test
    public void gcmMessageShowsTheDialogAndANotificationThatOpensTheActivity() {
        checkInFromFirstRun("Hotel Marienplatz");
        // Gives the checked-in screen time to settle before the message arrives.
        AppRun.idle(500);

        receiveGcmMessage("Walking tour starts now", "1003");

        final NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        waitForDialog("Walking tour starts now");
        // Exactly one notification is expected, so the get(0) below is that one.
        AppRun.waitFor("the notification", 5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(manager).size() == 1;
            }
        });
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // The pending intent's saved intent is started the way a tap on the notification would
        // start it. The cast holds only if it opens the navigation screen.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        waitForDetails((BaseNavigationActivity) AppRun.start(open), "Old town walking tour");
    }

    @Test
    public void theStartScreenKeepsThePushReceiverBesideItsOwnBroadcast() {
        // Only a launch, with no check-in: the start screen itself must still react to the push
        // with the dialog.
        AppRun.launch();

        receiveGcmMessage("Welcome to Munich", "1001");

        waitForDialog("Welcome to Munich");
    }

    @Test
    public void linkToAnActivityChecksInAndOpensItsDetails() {
        // The link names both the venue and the message, so a single link both checks in and
        // selects which details open.
        openLink("http://localhost/venues/1-hotel-marienplatz/messages/1003-old-town-walking-tour");

        BaseNavigationActivity navigation = (BaseNavigationActivity) AppRun.next("the navigation screen", 20000);
        // The check-in came from the link itself, with no hotel chosen in the list.
        assertEquals("Hotel Marienplatz", HotelManager.instance().getCheckedHotel().getName());
        waitForDetails(navigation, "Old town walking tour");
    }

    @Test
    public void linkWithAnUnknownTypeOpensTheActivitiesTab() {
        openLink("http://localhost/venues/1/events/1003");

        BaseNavigationActivity navigation = (BaseNavigationActivity) AppRun.next("the navigation screen", 20000);
        // Gives the navigation screen time to place its fragment before content_frame is
        // inspected.
        AppRun.idle(500);
        Fragment shown = navigation.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(shown instanceof ActivitiesFragment);
    }

    /** Hands a GCM message to the app as the system does: the receiver, then the service it starts. */
    private static void receiveGcmMessage(String alert, String messageId) {
        Application app = RuntimeEnvironment.getApplication();
        // GCM delivers with this RECEIVE action and the app's package as the category, which is
        // what the app's push receiver is registered for.
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName());
        message.putExtra(GcmIntentService.EXTRA_ALERT_KEY, alert);
        message.putExtra(GcmIntentService.EXTRA_MESSAGE_KEY, messageId);
        app.sendBroadcast(message);
        // The idle lets the receiver run. Robolectric only records started services, so the
        // recorded intent is taken and the service is built and run here.
        AppRun.idle(100);
        Intent service = shadowOf(app).getNextStartedService();
        assertNotNull(service);
        // Runs the service with no flags and start id 1, as a first start.
        Robolectric.buildService(GcmIntentService.class, service).create().startCommand(0, 1);
    }

    /** Opens the link as a browser would: the activity whose manifest filter takes it. */
    private static Activity openLink(String url) {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE);
        // resolveActivity picks the activity whose manifest filter takes the browsable link. If
        // none matches, target is null and the next line fails.
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        // An explicit component lets AppRun.start build exactly the activity the filter chose.
        link.setClassName(target.activityInfo.packageName, target.activityInfo.name);
        return AppRun.start(link);
    }

    private static void waitForDialog(final String text) {
        AppRun.waitFor("the dialog " + text, 10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The latest dialog can be null or an older one, so it must also be showing and
                // contain the text.
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog != null && dialog.isShowing()
                        && AppRun.texts(dialog.getWindow().getDecorView(), true).contains(text);
            }
        });
    }

    private static void waitForDetails(final BaseNavigationActivity navigation, final String title) {
        AppRun.waitFor("the details of " + title, 20000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Details appear in right_frame, beside the list in content_frame.
                Fragment shown = navigation.getSupportFragmentManager().findFragmentById(R.id.right_frame);
                return shown instanceof ActivityDetailsFragment
                        && AppRun.texts(shown.getView(), true).contains(title);
            }
        });
    }
}
