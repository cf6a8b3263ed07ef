// Stand-in for Google Play services' GoogleCloudMessaging (not served by any registry): the
// messaging service is a device host; register gives this app a stable registration id made from
// its package and the sender ids, and getMessageType reads the received intent.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {
    public static final String MESSAGE_TYPE_GCM = "gcm";

    private static final String EXTRA_MESSAGE_TYPE = "message_type";

    private static GoogleCloudMessaging sInstance;

    private final Context mContext;
    private String mRegistrationId;

    private GoogleCloudMessaging(Context context) {
        mContext = context;
    }

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new GoogleCloudMessaging(context.getApplicationContext());
        }
        return sInstance;
    }

    public synchronized String register(String... senderIds) throws IOException {
        if (mRegistrationId == null) {
            String key = mContext.getPackageName() + ":" + TextUtils.join(",", senderIds);
            mRegistrationId = UUID.nameUUIDFromBytes(key.getBytes("UTF-8")).toString();
        }
        return mRegistrationId;
    }

    public String getMessageType(Intent intent) {
        String messageType = intent.getStringExtra(EXTRA_MESSAGE_TYPE);
        return messageType == null ? MESSAGE_TYPE_GCM : messageType;
    }
}
