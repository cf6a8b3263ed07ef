package de.zenvevan.services.notifications;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import de.zenvevan.managers.PreferencesManager;
import de.zenvevan.utils.Utils;

import java.io.IOException;

import timber.log.Timber;

/**
 * Registers the device with Google Cloud Messaging and keeps the registration id in
 * PreferencesManager, where the user and check-in calls read it. A stored id is used again until
 * the app version changes.
 */
public class GcmRegistrationHelper {

    /**
     * The Google project number the push messages are sent from.
     */
    private static final String SENDER_ID = "<GCM_SENDER_ID>";

    /**
     * Registers in the background when no id is stored for this app version. The listener is
     * called on the main thread only after a new id was stored, so the backend can be told.
     */
    public static void performRegistrationOnGcm(Context context, final OnGCMRegistrationFinished listener) {
        final Context appContext = context.getApplicationContext();
        final int appVersion = getAppVersion(appContext);

        if (Utils.isNullOrEmpty(PreferencesManager.instance().getPreferenceGcmRegistrationId())
                || PreferencesManager.instance().getPreferenceGcmAppVersion() != appVersion) {

            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String registrationId = GoogleCloudMessaging.getInstance(appContext).register(SENDER_ID);
                        PreferencesManager.instance().setPreferenceGcmRegistrationId(registrationId);
                        PreferencesManager.instance().setPreferenceGcmAppVersion(appVersion);

                        Utils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.sendRegistrationIdToBackend();
                            }
                        });
                    } catch (IOException e) {
                        // Nothing is stored, so the next start tries again.
                        Timber.e("GCM registration failed: " + e);
                    }
                }
            }).start();
        }
    }

    private static int getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    public interface OnGCMRegistrationFinished {
        void sendRegistrationIdToBackend();
    }
}
