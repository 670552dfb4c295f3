/*
 * Holds three string values, each inside its own Bindroid TrackableField, behind plain getters and
 * setters. Every getter reads through get() and every setter writes through set() rather than
 * replacing the field. The same TrackableField instance therefore stays in place for anything
 * tracking it.
 */
package com.zalrimex.passenger.screenactivity.setting;

import com.bindroid.trackable.TrackableField;

public class AccountViewModel {
    private TrackableField<String> name = new TrackableField<>();
    private TrackableField<String> mobileNumber = new TrackableField<>();
    private TrackableField<String> emailAddress = new TrackableField<>();

    public String getName() {
        return name.get();
    }

    public void setName(String name) {
        this.name.set(name);
    }

    public String getMobileNumber() {
        return mobileNumber.get();
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber.set(mobileNumber);
    }

    public String getEmailAddress() {
        return emailAddress.get();
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress.set(emailAddress);
    }
}
