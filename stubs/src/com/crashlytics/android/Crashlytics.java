// Stand-in for Crashlytics (com.crashlytics.android.Crashlytics, Fabric, not served): a plain
// crash-reporting stand-in with only the members the project calls; the keys and the user
// identifier it would attach to crash reports are written to the log.
package com.crashlytics.android;

import timber.log.Timber;

public class Crashlytics {
    public static void setString(String key, String value) {
        Timber.tag("Crashlytics").d("key %s = %s", key, value);
    }

    public static void setUserIdentifier(String identifier) {
        Timber.tag("Crashlytics").d("user identifier = %s", identifier);
    }
}
