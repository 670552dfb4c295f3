/*
 * Gson model of a time zone response, keeping only the status code and the zone id.
 */
package com.zalrimex.passenger.service.mapsapi;

import com.google.gson.annotations.SerializedName;

public class TimezoneApiResponse {
    @SerializedName("status")
    String status;
    @SerializedName("timeZoneId")
    String timeZoneId;

    public String getStatus() {
        return status;
    }

    public String getTimeZoneId() {
        return timeZoneId;
    }
}
