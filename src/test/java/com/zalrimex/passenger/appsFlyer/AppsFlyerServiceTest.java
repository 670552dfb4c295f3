package com.zalrimex.passenger.appsFlyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.tagmanager.CustomVariableProvider;
import com.google.gson.JsonArray;
import com.zalrimex.passenger.Accounts;
import com.zalrimex.passenger.StandIn;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Job 49: one attribution id on every API request, the same one Tag Manager reads; the crash reports' user. */
@RunWith(RobolectricTestRunner.class)
public class AppsFlyerServiceTest {

    @Test
    public void everyRequestCarriesTheAttributionIdAndCrashReportsNameThePassenger() throws Exception {
        String mobile = Accounts.newMobileNumber();
        Accounts.join(mobile);

        JsonArray ids = StandIn.passenger().getAsJsonArray("appsFlyerIds");
        assertEquals(ids.toString(), 1, ids.size());
        // A size of one alone would accept a null id sent as text, so the literal "null" is ruled
        // out as well.
        assertNotEquals("null", ids.get(0).getAsString());
        // Tag Manager makes its value providers by class name.
        CustomVariableProvider tagManagerVariable = (CustomVariableProvider) Class.forName(AppsFlyerIDCollection.class.getName())
                .getDeclaredConstructor().newInstance();
        // The provider gets an empty argument map, so the id it returns must come from elsewhere
        // and still match what the server received.
        assertEquals(ids.get(0).getAsString(), tagManagerVariable.getValue(Collections.emptyMap()));

        assertTrue(ShadowLog.getLogsForTag("Crashlytics").stream().anyMatch(log -> log.msg.equals("user identifier = " + mobile)));
    }
}
