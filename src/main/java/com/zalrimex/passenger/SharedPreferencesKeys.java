/*
 * Collects the string keys under which app state is saved in shared preferences, so every reader
 * and writer uses the same spelling.
 */
package com.zalrimex.passenger;

public final class SharedPreferencesKeys {
    /**
     * The string values, not the constant names, are what is stored; changing a value makes data
     * saved under the old key unreachable.
     */
    public static final String KEY_SOCKET_CONNECTION_UUID = "SOCKET_CONNECTION_UUID";
    public static final String ENVIRONMENT = "environment";
    public static final String USER_ACCOUNT = "userAccount";
    public static final String USER_CREDENTIALS = "userCredentials";
    /**
     * ScreenNavigator writes null here when a later-pickup booking returns to the landing screen.
     */
    public static final String CURRENT_BOOKING = "currentBooking";
    public static final String REFERENCE_DATA = "referenceData";
    public static final String HAS_PAYMENT_OPTIONS = "hasPaymentOptions";
    public static final String GCM_APP_VERSION = "gcmAppVersion";
    public static final String CLICK_AND_COLLECT = "CLICK_AND_COLLECT";
    public static final String EXPRESS_PAY = "EXPRESS_PAY";
    public static final String QANTAS_FREQUENT_FLYER = "QANTAS_FREQUENT_FLYER";
    public static final String PREFERRED_PAYMENT_METHOD_ID = "preferredPaymentMethod";
    public static final String PASSENGER_REFERENCE = "passengerReference";
    public static final String PASSENGER_MOBILE_NUMBER = "passengerMobileNumber";
    public static final String PASSENGER_ACCESS_TOKEN = "passengerAccessToken";
    public static final String GCM_REGISTRATION_ID = "gcmRegistrationId";
    public static final String WELCOME_SCREEN_DISPLAYED = "welcomeScreenDisplayed";
    public static final String REBOOK_BOOKING = "rebookBooking";
    public static final String LAST_NOTIFIED_UPDATE_VERSION = "lastNotifiedUpdateVersion";

    /**
     * Throwing here blocks instantiation, even through reflection.
     */
    private SharedPreferencesKeys() {
        throw new UnsupportedOperationException("not supported");
    }
}
