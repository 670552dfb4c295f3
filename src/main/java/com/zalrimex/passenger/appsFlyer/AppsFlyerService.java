/*
 * Static holder for the AppsFlyer developer key and the AppsFlyer id. setAppsFlyerID fetches the
 * id from AppsFlyerLib, and the Tag Manager providers read both values.
 */
package com.zalrimex.passenger.appsFlyer;

import com.appsflyer.AppsFlyerLib;
import com.zalrimex.passenger.Application;

public class AppsFlyerService {

    public static final String APPSFLYER_DEV_KEY = "YOUR_APPSFLYER_DEV_KEY";
    public static String appsFlyerID;

    public static void setAppsFlyerID(Application application) {
        appsFlyerID = AppsFlyerLib.getInstance().getAppsFlyerUID(application);
    }
}
