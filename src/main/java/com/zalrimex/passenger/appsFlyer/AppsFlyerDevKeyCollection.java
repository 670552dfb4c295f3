/*
 * Tag Manager variable provider that ignores the map and returns AppsFlyerService's constant
 * developer key.
 */
package com.zalrimex.passenger.appsFlyer;

import com.google.android.gms.tagmanager.CustomVariableProvider;

import java.util.Map;

public class AppsFlyerDevKeyCollection implements CustomVariableProvider {
    @Override
    public String getValue(Map<String, Object> map) {
        return AppsFlyerService.APPSFLYER_DEV_KEY;
    }
}
