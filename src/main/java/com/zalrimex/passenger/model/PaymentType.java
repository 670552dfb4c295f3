/*
 * Pairs each payment kind with a drawable id for its icon.
 */
package com.zalrimex.passenger.model;

import androidx.annotation.DrawableRes;

import com.zalrimex.passenger.R;

public enum PaymentType {
    AMEX(R.drawable.american_express_logo),
    MASTERCARD(R.drawable.mastercard_logo),
    DINERS_CLUB(R.drawable.diners_logo),
    ACCOUNT(R.drawable.corporate_account_icon),
    VISA(R.drawable.visa_logo),
    OTHER(R.drawable.payment_other_icon);

    private int drawableResId;

    PaymentType(@DrawableRes int drawableIdRes) {
        drawableResId = drawableIdRes;
    }

    /**
     * Matching is exact and case-sensitive: "VISA" gives VISA, but "visa" or "UNKNOWN" give null
     * rather than OTHER. A null value makes valueOf throw NullPointerException, which is not
     * caught.
     */
    public static PaymentType fromString(String value) {
        try {
            return PaymentType.valueOf(value);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public int icon() {
        return drawableResId;
    }
}
