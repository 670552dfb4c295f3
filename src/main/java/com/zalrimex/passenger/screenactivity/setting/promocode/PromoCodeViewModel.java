/*
 * Holds the promo code screen's observable state: the code being typed, the account credit balance
 * and an added flag, each in a trackable field so bound views refresh when a value is set. Derived
 * getters such as getPromoSubmit read these fields, so bindings on them update too.
 */
package com.zalrimex.passenger.screenactivity.setting.promocode;

import com.bindroid.trackable.TrackableBoolean;
import com.bindroid.trackable.TrackableField;

import java.math.BigDecimal;

import org.apache.commons.lang3.StringUtils;

public class PromoCodeViewModel {
    private TrackableField<String> promoCode = new TrackableField<>();

    private TrackableField<BigDecimal> creditBalance = new TrackableField<>();

    private TrackableBoolean promoCodeAdded = new TrackableBoolean(false);

    // True while a non-blank promo code has been entered
    public boolean getPromoSubmit() {
        return !StringUtils.isBlank(getPromoCode());
    }

    public String getPromoCode() {
        return promoCode.get();
    }

    public void setPromoCode(String promoCode) {
        this.promoCode.set(promoCode);
    }

    public boolean isPromoCodeAdded() {
        return promoCodeAdded.get();
    }

    public void setPromoCodeAdded(boolean added){
        this.promoCodeAdded.set(added);
    }

    public BigDecimal getCreditBalance() {
        // A null balance reads as zero, so an account with no balance shows 0 instead of breaking
        // the display.
        return creditBalance.get() != null ? creditBalance.get() : BigDecimal.ZERO;
    }

    public void setCreditBalance(BigDecimal creditBalance) {
        this.creditBalance.set(creditBalance);
    }
}
