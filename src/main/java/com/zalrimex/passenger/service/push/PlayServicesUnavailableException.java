package com.zalrimex.passenger.service.push;

/**
 * Play services reported something other than SUCCESS. Carries that ConnectionResult code and its
 * error text.
 */
public class PlayServicesUnavailableException extends Exception {

    private final int errorCode;

    public PlayServicesUnavailableException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
