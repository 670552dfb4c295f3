/*
 * Exposes GooglePlayServicesUtil's static availability and error helpers as instance methods, so
 * code can receive them through injection. The availability check uses the injected Application as
 * its context.
 */
package com.zalrimex.passenger.android;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;

import com.google.android.gms.common.GooglePlayServicesUtil;

import javax.inject.Inject;

public class GooglePlayServicesUtilWrapper {
    private Application application;

    @Inject
    public GooglePlayServicesUtilWrapper(
            final Application application) {
        this.application = application;
    }

    public int isGooglePlayServicesAvailable() {
        return GooglePlayServicesUtil.isGooglePlayServicesAvailable(this.application);
    }

    public boolean isUserRecoverableError(final int errorCode) {
        // Passes the code straight through; no state of this object is used.
        return GooglePlayServicesUtil.isUserRecoverableError(errorCode);
    }

    public Dialog getErrorDialog(final Activity activity, final int errorCode, final int requestCode) {
        // The library takes the error code before the activity, so the arguments are reordered
        // from this method's own order.
        return GooglePlayServicesUtil.getErrorDialog(errorCode, activity, requestCode);
    }

    public String getErrorString(final int errorCode) {
        return GooglePlayServicesUtil.getErrorString(errorCode);
    }
}
