package com.zalrimex.passenger.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import com.zalrimex.passenger.Accounts;
import com.zalrimex.passenger.Host;
import com.zalrimex.passenger.StandIn;
import com.zalrimex.passenger.repository.SharedPreferencesRepository;
import com.zalrimex.passenger.screenactivity.splash.SplashActivity;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 44: the push token reaches the server; a GCM push becomes a notification that opens the app. */
@RunWith(RobolectricTestRunner.class)
public class PushIntentServiceTest {

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * GCM's part: the push arrives as its broadcast; the work the receiver hands to the job
     * scheduler is then run by the service, as the system does.
     */
    private static void push(Intent push) {
        app().sendBroadcast(push);
        Host.idle();
        // The receiver must have enqueued work under PushIntentService.SERVICE_ID; if it has not,
        // getPendingJob returns null and the next line fails with a NullPointerException rather
        // than an assertion message.
        JobInfo job = ((JobScheduler) app().getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(PushIntentService.SERVICE_ID);
        assertEquals(PushIntentService.class.getName(), job.getService().getClassName());
        // The original broadcast intent is handed to onHandleWork, so the service reads the same
        // extras the receiver saw.
        Robolectric.buildService(PushIntentService.class).create().get().onHandleWork(push);
    }

    /** A device starts a new process: JobIntentService's static enqueuers would keep an earlier test's job scheduler. */
    @Before
    public void newProcess() throws ReflectiveOperationException {
        Field enqueuers = JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
        // If the field is absent, getDeclaredField throws NoSuchFieldException and every test in
        // this class fails in setup.
        enqueuers.setAccessible(true);
        ((Map<?, ?>) enqueuers.get(null)).clear();
    }

    /**
     * Builds an intent with the GCM receive action and the app's package as its category;
     * correlationId may be null, which the second test uses for the no-id case.
     */
    private static Intent gcm(String message, String correlationId) {
        return new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app().getPackageName())
                .putExtra("notificationMessage", message).putExtra("correlationId", correlationId);
    }

    @Test
    public void aPushShowsANotificationThatOpensTheApp() throws Exception {
        Accounts.join();
        Accounts.next();
        SharedPreferencesRepository preferences = StandIn.preferences();
        // The id is stored some time after sign-up, so the test polls for up to ten seconds before
        // comparing it with the server's copy.
        assertTrue(Host.idleUntil(() -> preferences.getString("gcmRegistrationId", null) != null, 10_000));
        assertEquals(preferences.getString("gcmRegistrationId", null), StandIn.passenger().get("pushToken").getAsString());

        push(gcm("Your driver has arrived", "42"));
        NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Correlation id 42 is expected to become the notification id, which is how
        // getNotification(42) finds it.
        Notification shown = shadowOf(notifications).getNotification(42);
        assertNotNull(shown);
        assertEquals("Your driver has arrived", shadowOf(shown).getContentText());

        // Sending the content intent stands in for tapping the notification; the started activity
        // must be the splash screen with the launcher category.
        shown.contentIntent.send();
        Intent tapped = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), tapped.getComponent().getClassName());
        assertTrue(tapped.hasCategory(Intent.CATEGORY_LAUNCHER));
    }

    /** Only message pushes show; those without a correlation id each get their own notification. */
    @Test
    public void onlyMessagePushesShowEachWithoutAnIdOnItsOwn() {
        push(gcm("First", null));
        push(gcm("Second", null));
        // The deleted_messages push with id 7 must not show. The expected size of 2 then counts
        // only First and Second, which have no ids and must not replace each other.
        push(gcm("Dropped", "7").putExtra("message_type", "deleted_messages"));
        NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(2, shadowOf(notifications).size());
        assertNull(shadowOf(notifications).getNotification(7));
    }
}
