package com.zalrimex.passenger.model;

/**
 * Request body of the verify call: the mobile number and the code sent to it.
 */
public class AccountVerificationDetails {

    private final String mobileNumber;
    private final String verificationCode;

    public AccountVerificationDetails(String mobileNumber, String verificationCode) {
        this.mobileNumber = mobileNumber;
        this.verificationCode = verificationCode;
    }
}
