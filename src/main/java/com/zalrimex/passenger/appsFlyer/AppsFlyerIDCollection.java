/*
 * Tag Manager variable provider returning AppsFlyerService's stored id, which stays null until
 * setAppsFlyerID has run.
 */
package com.zalrimex.passenger.appsFlyer;

import com.google.android.gms.tagmanager.CustomVariableProvider;

import java.util.Map;

public class AppsFlyerIDCollection implements CustomVariableProvider {
    @Override
    public String getValue(Map<String, Object> map) {
        return AppsFlyerService.appsFlyerID;
    }
}
