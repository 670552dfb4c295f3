/*
 * Two sign-up flows check in-app notices. In the first, a business email with no registered
 * organisation raises an error banner; choosing the personal profile then opens the welcome
 * screen, where the banner must reappear while leaving the old screen, and the close button must
 * dismiss it. In the second, an ON_LAUNCH notice is posted on the server and the app relaunched.
 * The landing screen must then show the image, finish loading, refetch reference data without the
 * notice, and remove the image when it is closed.
 */
package com.zalrimex.passenger.notification;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.zalrimex.passenger.Accounts;
import com.zalrimex.passenger.Host;
import com.zalrimex.passenger.R;
import com.zalrimex.passenger.StandIn;
import com.zalrimex.passenger.model.ReferenceData;
import com.zalrimex.passenger.model.TriggerType;
import com.zalrimex.passenger.screenactivity.profiles.ProfileSelectionActivity;
import com.zalrimex.passenger.screenactivity.welcome.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 47: alert banners follow the passenger across screens; a notice image shows once and is acknowledged. */
@RunWith(RobolectricTestRunner.class)
public class NotificationViewsTest {

    @Test
    public void anErrorBannerMovesToTheNextScreenAndCloses() throws Exception {
        Accounts.join();
        Activity profiles = Accounts.next();
        Accounts.tap(profiles, R.id.business_profile_button);
        Accounts.type(profiles, R.id.business_email_address_field, "pat@nowhere.example");
        Accounts.tap(profiles, R.id.top_action_bar_primary_action);
        String error = "No organisation is registered for this email domain.";
        assertTrue(Host.idleUntil(() -> Host.describe(profiles).contains(error), 10_000));

        Accounts.tap(profiles, R.id.top_action_bar_navigation);
        Accounts.tap(profiles, R.id.personal_profile_button);
        Activity welcome = Host.next();
        assertTrue(welcome instanceof WelcomeActivity);
        // The system's part, which Robolectric leaves out: the new front screen gets window focus.
        welcome.onWindowFocusChanged(true);
        Host.idle();
        // The banner is checked only after the focus change and an idle; it must now be on the
        // welcome screen and no longer on the profile screen.
        assertTrue(Host.describe(welcome), Host.describe(welcome).contains(error));
        assertFalse(Host.describe(profiles).contains(error));

        Accounts.tap(welcome, R.id.close_button);
        assertTrue(Host.idleUntil(() -> !Host.describe(welcome).contains(error), 5_000));
    }

    @Test
    public void aLaunchNoticeShowsOnLandingIsAcknowledgedAndCloses() throws Exception {
        Accounts.join();
        assertTrue(Accounts.next() instanceof ProfileSelectionActivity);
        // The notice is added on the server after sign-up, so only the relaunch below can fetch
        // it.
        StandIn.control("POST", "passenger/" + StandIn.passengerRef() + "/notification",
                "{\"title\": \"Welcome\", \"message\": \"Ride free today\", \"triggerType\": \"ON_LAUNCH\"}");
        Host.launch();
        Activity landing = Accounts.next();
        assertTrue(Host.idleUntil(() -> landing.findViewById(R.id.notification_image_view) != null
                && landing.findViewById(R.id.notification_image_view).isShown(), 10_000));
        assertTrue(Host.idleUntil(() -> landing.findViewById(R.id.loading_progress_spinner).getVisibility() == View.GONE, 10_000));
        // Acknowledged once the image showed: the reference data fetched again holds no such notice.
        assertTrue(Host.idleUntil(() -> StandIn.preferences().getObject("referenceData", ReferenceData.class, null)
                .getNotificationByTriggerType(TriggerType.ON_LAUNCH) == null, 10_000));
        Accounts.tap(landing, R.id.close_image_button);
        // Closing must remove the image view from the hierarchy, not just hide it, since
        // findViewById has to return null.
        assertTrue(Host.idleUntil(() -> landing.findViewById(R.id.notification_image_view) == null, 10_000));
    }
}
