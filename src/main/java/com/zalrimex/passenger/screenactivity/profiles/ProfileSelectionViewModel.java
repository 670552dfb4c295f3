/*
 * Holds the business email in a trackable field, so the UI binder and the presenter's watcher both
 * see changes. isEmailValid requires text that is non-blank and matches Android's email pattern.
 */
package com.zalrimex.passenger.screenactivity.profiles;

import android.util.Patterns;

import com.bindroid.trackable.TrackableField;

import org.apache.commons.lang3.StringUtils;

public class ProfileSelectionViewModel {

    protected TrackableField<String> businessEmail = new TrackableField<>();

    public String getBusinessEmail() {
        return businessEmail.get();
    }

    public void setBusinessEmail(String email) {
        businessEmail.set(email);
    }

    public boolean isEmailValid() {
        String email = getBusinessEmail();
        // isNotBlank rejects null and whitespace first, e.g. null or "  " returns false without
        // reaching the matcher.
        return StringUtils.isNotBlank(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
