/*
 * Handles an incoming GCM intent on the IntentService worker thread: it logs every extra, and for
 * a plain GCM message it sends an in-app broadcast and posts a system notification, then releases
 * the wake lock taken by GcmBroadcastReceiver. The alert text, message id and a derived int
 * notification id travel together into both the broadcast and the notification's PendingIntent, so
 * a listener and a tap on the notification see the same id. mNotificationManager is reassigned on
 * each notification.
 */
package de.zenvevan.services.notifications;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import de.zenvevan.R;
import de.zenvevan.utils.ApplicationProvider;
import de.zenvevan.utils.BroadcastConstants;
import de.zenvevan.utils.LogPrinter;
import de.zenvevan.utils.Utils;

import java.util.Random;
import java.util.Set;

/**
 * This {@code IntentService} does the actual handling of the GCM message.
 */
public class GcmIntentService extends IntentService {

    public static final String EXTRA_ALERT_KEY = "alert";
    public static final String EXTRA_MESSAGE_KEY = "message";
    public static final String TAG = GcmIntentService.class.getName();
    public static final String EXTRA_NOTIFICATION_ID = "notificationId";
    public static final String EXTRA_GCM_WAKE_LOCK_ID = "android.support.content.wakelockid";

    private NotificationManager mNotificationManager;

    public GcmIntentService() {
        super("GcmIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        LogPrinter.print(TAG, "Received intent: " + intent.toString());
        logPushExtras(intent);
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);

        // The getMessageType() intent parameter must be the intent you received
        // in your BroadcastReceiver.
        String messageType = gcm.getMessageType(intent);

        // Other message types, such as deleted or send-error events, skip both the broadcast and
        // the notification but still reach the wake lock release below.
        if (GoogleCloudMessaging.MESSAGE_TYPE_GCM.equals(messageType)) {
            LogPrinter.print(TAG, "Received: " + extras.toString());
            String notificationAlertTitle = intent.getStringExtra(EXTRA_ALERT_KEY);
            String messageId = intent.getStringExtra(EXTRA_MESSAGE_KEY);
            // Falls back to a random notification id when the message id is not numeric.
            int notificationMessageId = (int) Utils.convertStringToLong(messageId);
            if (notificationMessageId == 0) {
                notificationMessageId = new Random().nextInt();
            }
            // Lets any running screen react to the push without waiting for the user to tap the
            // notification.
            Intent messageIntent = new Intent(BroadcastConstants.SERVICE_NOTIFICATION_RECEIVED);
            messageIntent.putExtra(EXTRA_ALERT_KEY, notificationAlertTitle);
            messageIntent.putExtra(EXTRA_MESSAGE_KEY, messageId);
            messageIntent.putExtra(EXTRA_NOTIFICATION_ID, notificationMessageId);
            ApplicationProvider.context().sendBroadcast(messageIntent);

            sendNotification(notificationAlertTitle, messageId, notificationMessageId);
        }
        // Release the wake lock provided by the WakefulBroadcastReceiver.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }

    /**
     * Putting the message into the notification and posting it.
     *
     * @param message        the notification message text
     * @param messageId      the id of the message to open when the notification is clicked
     * @param notificationId the id under which the notification is posted
     */
    private void sendNotification(String message, String messageId, int notificationId) {
        mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent applicationIntentToOpenMessageDetails = Utils.createIntentToStartMainNavigationActivityOnMessagesTab(messageId);
        applicationIntentToOpenMessageDetails.putExtra(EXTRA_NOTIFICATION_ID, notificationId);
        // The notification id doubles as the request code, so notifications with different ids get
        // separate PendingIntents; with FLAG_UPDATE_CURRENT, a later notification with the same id
        // replaces the earlier intent's extras.
        PendingIntent contentIntent = PendingIntent.getActivity(this, notificationId, applicationIntentToOpenMessageDetails, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(this)
                        .setWhen(System.currentTimeMillis())
                        .setSmallIcon(R.drawable.app_icon)
                        .setContentTitle(this.getString(R.string.app_name))
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                        .setContentText(message)
                        .setTicker(message)
                        .setAutoCancel(true)
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setContentIntent(contentIntent);
        Notification notification = builder.build();
        // Posting with an id already shown replaces that notification instead of adding a second
        // one.
        mNotificationManager.notify(notificationId, notification);
    }

    private void logPushExtras(Intent intent) {
        // getStringExtra returns null for extras that are not Strings, so those keys log a null
        // value.
        Set<String> keys = intent.getExtras().keySet();
        for (String key : keys) {
            LogPrinter.print(TAG, "Push Notification Extra: [" + key + " : " + intent.getStringExtra(key) + "]");
        }
    }
}
