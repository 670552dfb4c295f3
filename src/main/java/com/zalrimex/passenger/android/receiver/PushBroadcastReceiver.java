package com.zalrimex.passenger.android.receiver;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.legacy.content.WakefulBroadcastReceiver;

import com.zalrimex.passenger.android.service.PushIntentService;

/**
 * Receiver for push messages sent through GCM
 */
public class PushBroadcastReceiver extends WakefulBroadcastReceiver {

    /**
     * SERVICE_ID is the JobIntentService job id, and every enqueue for this service must pass the
     * same value.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // Explicitly specify that PushIntentService will handle the intent.
        // Start the service, keeping the device awake while it is launching.
        PushIntentService.enqueueWork(context, PushIntentService.class,
                PushIntentService.SERVICE_ID, intent.setComponent(new ComponentName(context.getPackageName(),
                        PushIntentService.class.getName())));
    }
}
