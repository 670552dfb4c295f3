/*
 * Checks the Gson built from GsonModule's builder. Field names are used as JSON names, a DateTime
 * is written as an ISO string that keeps its offset and reads back equal, and a view model's
 * webView field is left out while currentUrl stays.
 */
package com.zalrimex.passenger.util.gson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zalrimex.passenger.model.PreferredDriver;
import com.zalrimex.passenger.screenactivity.setting.triphistory.TripHistoryViewModel;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GsonModuleTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own Gson from the module's
     * builder.
     */
    private final Gson gson = new GsonModule().provideGsonBuilder().create();

    @Test
    public void jsonNamesAreTheFieldNamesAndDatesAreIsoStrings() {
        PreferredDriver driver = new PreferredDriver().setDriverName("Sam")
                .setEffectiveFrom(new DateTime(2026, 3, 1, 9, 30, DateTimeZone.forOffsetHours(10)));
        String json = gson.toJson(driver);
        assertEquals("{\"driverName\":\"Sam\",\"effectiveFrom\":\"2026-03-01T09:30:00.000+10:00\"}", json);
        // The round trip is compared with PreferredDriver's equals, so the parsed date and name
        // have to match the originals.
        assertEquals(driver, gson.fromJson(json, PreferredDriver.class));
    }

    @Test
    public void fieldsMarkedNeverSerializeAreLeftOut() {
        TripHistoryViewModel viewModel = new TripHistoryViewModel();
        // A real WebView is set so that webView's absence from the JSON cannot be put down to a
        // null value.
        viewModel.setWebView(new WebView(RuntimeEnvironment.getApplication()));
        viewModel.setCurrentUrl("http://127.0.0.1:8990/trips/100001");
        JsonObject json = gson.toJsonTree(viewModel).getAsJsonObject();
        assertFalse(json.has("webView"));
        assertTrue(json.has("currentUrl"));
    }
}
