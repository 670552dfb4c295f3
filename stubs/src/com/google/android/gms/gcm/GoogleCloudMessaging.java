// Stand-in for Google Play services' GCM client (com.google.android.gms.gcm.GoogleCloudMessaging,
// play-services-gcm, not served): a plain push stand-in with only the members the project calls.
// register() hands out this install's registration token (made once, kept in the app's private
// preferences); a push arrives as the com.google.android.c2dm.intent.RECEIVE broadcast that
// PushBroadcastReceiver listens for, and getMessageType() reads its type as GCM does.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {
    public static final String MESSAGE_TYPE_MESSAGE = "gcm";

    private static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

    private static GoogleCloudMessaging instance;

    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleCloudMessaging(context);
        }
        return instance;
    }

    /** The token for these senders: made on the first call, the same one on later calls. */
    public synchronized String register(String... senderIds) throws IOException {
        if (senderIds == null || senderIds.length == 0) {
            throw new IllegalArgumentException("No senderIds");
        }
        String key = String.join(",", senderIds);
        SharedPreferences store = context.getSharedPreferences("com.google.android.gms.gcm", Context.MODE_PRIVATE);
        String token = store.getString(key, null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            store.edit().putString(key, token).apply();
        }
        return token;
    }

    /** "gcm" for a push message unless the push names another type; null for any other intent. */
    public String getMessageType(Intent intent) {
        if (intent == null || !ACTION_RECEIVE.equals(intent.getAction())) {
            return null;
        }
        String type = intent.getStringExtra("message_type");
        return type != null ? type : MESSAGE_TYPE_MESSAGE;
    }
}
