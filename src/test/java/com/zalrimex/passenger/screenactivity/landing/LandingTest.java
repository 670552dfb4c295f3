/*
 * Checks that a newly joined account's landing screen shows the entry points for its features, and
 * that settings opens from landing.
 */
package com.zalrimex.passenger.screenactivity.landing;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.zalrimex.passenger.Accounts;
import com.zalrimex.passenger.Host;
import com.zalrimex.passenger.R;
import com.zalrimex.passenger.screenactivity.profiles.ProfileSelectionActivity;
import com.zalrimex.passenger.screenactivity.setting.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LandingTest {

    /** Job 7: the features the account has show their entry points; settings opens from landing. */
    @Test
    public void theAccountsFeaturesShowTheirEntryPoints() throws Exception {
        Activity landing = Accounts.join();
        // The features appear only after the account loads, so this waits up to 10 s.
        assertTrue(Host.idleUntil(() -> landing.findViewById(R.id.clickAndCollectTextView).isShown(), 10_000));
        assertTrue(landing.findViewById(R.id.corporate_link).isShown());

        // Joining has already started profile selection, so Host.next takes that screen before the
        // settings screen is expected.
        assertTrue(Host.next() instanceof ProfileSelectionActivity);
        Accounts.tap(landing, R.id.configure_button);
        assertTrue(Host.next() instanceof SettingActivity);
    }
}
