/*
 * Background work that turns incoming GCM push intents into system notifications.
 * PushBroadcastReceiver enqueues each intent under SERVICE_ID, and onHandleWork passes it to
 * handleIntent. handleIntent keeps only non-empty regular messages and passes their text and
 * correlation id to sendNotification. sendNotification builds a notification that opens
 * SplashActivity, makes sure the high-importance channel exists on Android O and later, and posts
 * under an id taken from the correlation id or a process-wide counter.
 */
package com.zalrimex.passenger.android.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.app.JobIntentService;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.zalrimex.passenger.R;
import com.zalrimex.passenger.android.receiver.PushBroadcastReceiver;
import com.zalrimex.passenger.screenactivity.splash.SplashActivity;

import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.NotNull;

import timber.log.Timber;

/**
 * Turns push messages sent through GCM into notifications
 */
public class PushIntentService extends JobIntentService {

    /**
     * Keep this id stable: a new id creates a separate channel, and any per-channel settings the
     * user chose for the old one do not carry over.
     */
    private static final String NOTIFICATION_CHANNEL_ID = "mobi.zalrimex.notifications";
    private static final String NOTIFICATION_CHANNEL_NAME = "Booking notification channel";
    private static final String NOTIFICATION_CHANNEL_DESCRIPTION = "Notification channel for important messages";
    /**
     * Job id that PushBroadcastReceiver passes to enqueueWork; JobIntentService needs every
     * enqueue for this class to use the same id.
     */
    public static final int SERVICE_ID = 11;

    /**
     * Fallback notification ids for messages without a correlation id. Being static, it keeps
     * counting across service instances in one process, and the first id used is 1 because
     * incrementAndGet runs before the value is read.
     */
    private final static AtomicInteger notificationId = new AtomicInteger(0);

    @Override
    protected void onHandleWork(@NonNull final Intent intent) {
        handleIntent(intent);
    }

    private void handleIntent(@NotNull Intent intent) {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        // The getMessageType() intent parameter must be the intent you received
        // in your BroadcastReceiver.
        String messageType = gcm.getMessageType(intent);

        // Only regular GCM messages are turned into notifications.
        if (!extras.isEmpty() && GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
            // A missing key gives null, and a value that is not a String fails the cast.
            String text = (String) extras.get("notificationMessage");
            String jobOfferId = (String) extras.get("correlationId");
            sendNotification(text, jobOfferId);
        }

        // Release the wake lock provided by the WakefulBroadcastReceiver.
        PushBroadcastReceiver.completeWakefulIntent(intent);

    }

    // Put the message into a notification and post it.
    private void sendNotification(String msg, final String correlationId) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // getSystemService may return null; the message is then only logged and no notification is
        // shown.
        if (notificationManager == null) {
            Timber.e("Cannot get notification manager");
            return;
        }
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // The vibrate pattern alternates off and on: wait 1000 ms, vibrate 1000 ms, then pause
        // 1000 ms. BigTextStyle shows the whole message when the notification is expanded, and
        // setContentText gives the collapsed single line.
        Notification.Builder builder = new Notification.Builder(this)
                .setContentTitle(getString(R.string.app_name))
                .setSound(defaultSoundUri)
                .setAutoCancel(true)
                .setVibrate(new long[]{1000, 1000, 1000})
                .setStyle(new Notification.BigTextStyle().bigText(msg))
                .setContentText(msg);
        // Lollipop and later get a dedicated small icon plus the launcher bitmap as the large
        // icon; older versions use the launcher icon as the small icon and set high priority.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher))
                    .setSmallIcon(R.drawable.notification_icon_small);
        } else {
            builder
                    .setPriority(Notification.PRIORITY_HIGH)
                    .setSmallIcon(R.drawable.ic_launcher);
        }

        Intent mainIntent = new Intent(this, SplashActivity.class);
        mainIntent.setAction(Intent.ACTION_MAIN);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
        // PendingIntent, refreshed on each post, so any tap launches SplashActivity as the
        // launcher entry.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        builder.setContentIntent(contentIntent);
        // From Android O a notification without a valid channel is not shown, so the channel is
        // created if needed before its id is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannelIfNeeded(NOTIFICATION_CHANNEL_ID, notificationManager);
            builder.setChannelId(NOTIFICATION_CHANNEL_ID);
        }
        // With a correlation id, a later push with the same id replaces the earlier notification;
        // for example, two pushes with correlationId "42" leave a single notification with id 42.
        // Without one, the counter gives 1, 2, 3 and so on. A correlation id that is not a decimal
        // int makes parseInt throw NumberFormatException.
        notificationManager.notify(
                correlationId == null ? notificationId.incrementAndGet() : Integer.parseInt(correlationId)
                , builder.build());
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createNotificationChannelIfNeeded(final String notificationChannelId, final NotificationManager notificationManager) {
        // The lookup returns early when the channel already exists, so repeated calls do nothing
        // after the first one creates it.
        NotificationChannel notificationChannel = notificationManager.getNotificationChannel(notificationChannelId);
        if (notificationChannel != null) {
            return;
        }
        notificationChannel = new NotificationChannel(notificationChannelId, NOTIFICATION_CHANNEL_NAME,
                NotificationManager.IMPORTANCE_HIGH);
        notificationChannel.setDescription(NOTIFICATION_CHANNEL_DESCRIPTION);
        notificationManager.createNotificationChannel(notificationChannel);
    }
}
