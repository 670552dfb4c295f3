package com.zalrimex.passenger.screenactivity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.zalrimex.passenger.Accounts;
import com.zalrimex.passenger.Host;
import com.zalrimex.passenger.R;
import com.zalrimex.passenger.screenactivity.basicview.BaseTransitionView;
import com.zalrimex.passenger.screenactivity.profiles.ProfileSelectionActivity;

import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 35-42: the settings hub and what its rows open, for a passenger who has just joined. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private Activity settings;

    private Activity openSettings() throws Exception {
        Activity landing = Accounts.join();
        // As a person waits for Landing to load: the settings rows follow the reference data it stores.
        Host.idleUntil(() -> landing.getSharedPreferences(landing.getPackageName(), 0).contains("referenceData"), 10_000);
        Accounts.tap(landing, R.id.configure_button);
        Activity next;
        do {
            next = Accounts.next();
        } while (!(next instanceof SettingActivity));
        return settings = next;
    }

    /** Taps a settings row and returns the sub-view it opens over the menu. */
    private View open(int row) throws InterruptedException {
        Accounts.tap(settings, row);
        Host.idleUntil(() -> overlay() != null, 10_000);
        return overlay();
    }

    private View overlay() {
        ViewGroup root = settings.findViewById(R.id.root_layout);
        for (int i = root.getChildCount() - 1; i >= 0; i--) {
            if (root.getChildAt(i) instanceof BaseTransitionView) {
                return root.getChildAt(i);
            }
        }
        return null;
    }

    private void back() {
        settings.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        settings.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Host.idle();
    }

    /** What the settings screen started; the profile selection a new passenger's Landing opens meanwhile is passed over. */
    private Intent shared() {
        Intent started;
        do {
            started = shadowOf(settings).getNextStartedActivity();
        } while (started != null && ProfileSelectionActivity.class.getName().equals(started.getComponent() == null ? null : started.getComponent().getClassName()));
        return started;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void theHubShowsItsRowsAndBackWaitsForAnOpenSubView() throws Exception {
        String shown = Host.describe(openSettings());
        for (String row : new String[]{"My details", "Payment details", "Promo code", "Trip history", "Preferred drivers",
                "Refer a friend", "Qantas Frequent Flyer", "Terms and conditions", "Help", "Version - 4.6.8"}) {
            assertTrue(shown, shown.contains(row));
        }
        assertFalse(shown, shown.contains("Sign out"));

        View details = open(R.id.myDetails_textView);
        back();
        assertFalse(settings.isFinishing());
        details.findViewById(R.id.top_action_bar_navigation).performClick();
        Host.idleUntil(() -> overlay() == null, 5_000);
        back();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void myDetailsSavesATitleCasedNameAndAValidEmail() throws Exception {
        openSettings();
        View details = open(R.id.myDetails_textView);
        View save = details.findViewById(R.id.top_action_bar_primary_action);
        Accounts.type(settings, R.id.name_field, "bob jones");
        Accounts.type(settings, R.id.email_address_field, "bob@");
        assertFalse(save.isEnabled());
        Accounts.type(settings, R.id.email_address_field, "bob@mail.example");
        assertTrue(save.isEnabled());
        save.performClick();
        assertTrue(Host.idleUntil(() -> overlay() == null, 10_000));

        View again = open(R.id.myDetails_textView);
        assertEquals("Bob Jones", text(again, R.id.name_field));
        assertEquals("bob@mail.example", text(again, R.id.email_address_field));
    }

    @Test
    public void aPromotionCodeAddsCreditAndAWrongOneIsRefusedWithTheServersMessage() throws Exception {
        openSettings();
        View promo = open(R.id.promoCode_textView);
        assertFalse(promo.findViewById(R.id.promo_code_submit_button).isShown());
        Accounts.type(settings, R.id.promo_code_edit_text, "welcome10");
        assertEquals("WELCOME10", text(promo, R.id.promo_code_edit_text));
        Accounts.tap(settings, R.id.promo_code_submit_button);
        Host.idleUntil(() -> text(promo, R.id.zalrimex_credit_textview).contains("10"), 10_000);
        assertEquals("$10.00 credit", text(promo, R.id.zalrimex_credit_textview));
        assertEquals("", text(promo, R.id.promo_code_edit_text));

        Accounts.type(settings, R.id.promo_code_edit_text, "nope");
        Accounts.tap(settings, R.id.promo_code_submit_button);
        Host.idleUntil(() -> Host.describe(settings).contains("This promotion code is not valid."), 10_000);
        assertTrue(Host.describe(settings).contains("This promotion code is not valid."));
        assertEquals("$10.00 credit", text(promo, R.id.zalrimex_credit_textview));
    }

    @Test
    public void referAFriendShowsTheCodeAndSharesItsMessageBySmsTweetAndFacebookButNotMailWithoutAMailApp() throws Exception {
        openSettings();
        View refer = open(R.id.referFriend_textView);
        Host.idleUntil(() -> text(refer, R.id.referral_code).length() > 0, 10_000);
        String code = text(refer, R.id.referral_code);
        assertTrue(code, code.startsWith("PATPA"));

        Accounts.tap(settings, R.id.sms_button);
        Intent sms = shared();
        assertEquals("sms:", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").contains(code));

        Accounts.tap(settings, R.id.twitter_button);
        Intent sheet = shared();
        assertEquals(Intent.ACTION_CHOOSER, sheet.getAction());
        Intent share = sheet.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(code));

        Accounts.tap(settings, R.id.facebook_button);
        Intent feed = shared();
        assertEquals("com.facebook.FacebookActivity", feed.getComponent().getClassName());
        assertTrue(feed.getExtras().toString(), feed.getExtras().toString().contains("link=http://127.0.0.1:8990/join/" + code));

        Accounts.tap(settings, R.id.email_button);
        assertNull("no mail app, no mail", shared());
    }

    @Test
    public void aFrequentFlyerProgrammeIsLinkedWithAValidNameAndNumberThenUnlinked() throws Exception {
        openSettings();
        View flyer = open(R.id.view_settings_qantas_frequent_flyer_reward_program_textView);
        View save = flyer.findViewById(R.id.view_qantas_frequent_flyer_save_button);
        View lastName = flyer.findViewById(R.id.view_qantas_frequeny_flyer_last_name_edit_text);
        Accounts.type(settings, R.id.view_qantas_frequeny_flyer_last_name_edit_text, "Passenger");
        Accounts.type(settings, R.id.view_qantas_frequeny_flyer_membership_number_edit_text, "123");
        assertFalse(save.isEnabled());
        Accounts.type(settings, R.id.view_qantas_frequeny_flyer_membership_number_edit_text, "1234567");
        assertTrue(save.isEnabled());

        save.performClick();
        assertTrue(Host.idleUntil(() -> text(flyer, R.id.view_qantas_frequent_flyer_save_button).equals("Remove Link"), 10_000));
        assertFalse(lastName.isEnabled());

        save.performClick();
        assertTrue(Host.idleUntil(lastName::isEnabled, 10_000));
        assertFalse(text(flyer, R.id.view_qantas_frequent_flyer_save_button).equals("Remove Link"));
    }

    @Test
    public void helpShowsTheSupportContacts() throws Exception {
        Accounts.tap(openSettings(), R.id.help_textView);
        String shown = Host.describe(Accounts.next());
        assertTrue(shown, shown.contains("support@rideshare.example"));
        assertTrue(shown, shown.contains("1300 000 000"));
        assertTrue(shown, shown.contains("1300 000 001"));
    }

    @Test
    public void tripHistoryLoadsThePassengersPageWithTheTokenAndUpFromTheListLeaves() throws Exception {
        Accounts.tap(openSettings(), R.id.tripHistory_textView);
        Activity history = Accounts.next();
        WebView web = history.findViewById(R.id.tripHistory_web_view);
        Host.idleUntil(() -> shadowOf(web).getLastLoadedUrl() != null, 10_000);
        String url = shadowOf(web).getLastLoadedUrl();
        Map<String, String> headers = shadowOf(web).getLastAdditionalHttpHeaders();
        assertTrue(headers.get("Authorization"), headers.get("Authorization").startsWith("Bearer "));
        try (Response page = new OkHttpClient().newCall(new Request.Builder().url(url)
                .header("Authorization", headers.get("Authorization")).build()).execute()) {
            assertEquals(200, page.code());
            assertTrue(page.body().string().contains("Your trips"));
        }

        Accounts.tap(history, R.id.top_action_bar_navigation);
        assertTrue(history.isFinishing());
    }

    @Test
    public void termsLoadTheTermsPageAndOpenPdfLinksInTheViewer() throws Exception {
        openSettings();
        View terms = open(R.id.termsAndConditions_textView);
        WebView web = terms.findViewById(R.id.web_view);
        assertEquals("https://www.rideshare.example/passenger-terms-and-conditions", shadowOf(web).getLastLoadedUrl());

        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.rideshare.example/terms.pdf");
        assertEquals("https://drive.google.com/viewerng/viewer?embedded=true&url=https%3A%2F%2Fwww.rideshare.example%2Fterms.pdf",
                shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertFalse(terms.findViewById(R.id.progress_bar).isShown());
    }
}
