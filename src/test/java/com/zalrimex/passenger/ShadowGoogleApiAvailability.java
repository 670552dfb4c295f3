package com.zalrimex.passenger;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesUtilLight;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric shadow standing in for a device that has Google Play services: this host has no
 * Play Store, so play-services-base answers SERVICE_INVALID (9). Only the availability check is
 * replaced; the rest of play-services-base stays real. Apply with
 * {@code @Config(shadows = {ShadowGoogleApiAvailability.class, ShadowGoogleApiAvailability.Util.class})}.
 */
@Implements(GoogleApiAvailability.class)
public class ShadowGoogleApiAvailability {

    @Implementation
    protected int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }

    /** The same check reached through GooglePlayServicesUtil (GooglePlayServicesUtilWrapper). */
    @Implements(GooglePlayServicesUtilLight.class)
    public static class Util {
        @Implementation
        protected static int isGooglePlayServicesAvailable(Context context) {
            return ConnectionResult.SUCCESS;
        }
    }
}
