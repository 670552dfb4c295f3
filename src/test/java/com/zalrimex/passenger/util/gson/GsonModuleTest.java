package com.zalrimex.passenger.util.gson;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.zalrimex.passenger.model.PreferredDriver;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.Test;

public class GsonModuleTest {

    private final Gson gson = new GsonModule().provideGsonBuilder().create();

    @Test
    public void jsonNamesAreTheFieldNamesAndDatesAreIsoStrings() {
        PreferredDriver driver = new PreferredDriver().setDriverName("Sam")
                .setEffectiveFrom(new DateTime(2026, 3, 1, 9, 30, DateTimeZone.forOffsetHours(10)));
        String json = gson.toJson(driver);
        assertEquals("{\"driverName\":\"Sam\",\"effectiveFrom\":\"2026-03-01T09:30:00.000+10:00\"}", json);
        assertEquals(driver, gson.fromJson(json, PreferredDriver.class));
    }
}
