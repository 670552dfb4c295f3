/*
 * Supplies two device identifiers: a device ID and the platform Android ID. The device ID is the
 * AppsFlyer ID, or the first Google account name when that ID is blank. Failures return empty or
 * null.
 */
package com.zalrimex.passenger.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.provider.Settings;

import com.zalrimex.passenger.appsFlyer.AppsFlyerService;

import org.apache.commons.lang3.StringUtils;

public class DeviceManager {

    private final AccountManager accountManager;
    private final ContentResolver contentResolver;

    public DeviceManager(AccountManager accountManager, ContentResolver contentResolver) {
        this.accountManager = accountManager;
        this.contentResolver = contentResolver;
    }

    public String getDeviceId() {
        String appsFlyerID = AppsFlyerService.appsFlyerID;
        // A blank or null AppsFlyer ID falls back to the account lookup, which can itself return
        // null.
        return StringUtils.isBlank(appsFlyerID) ? getGooglePlayAccountEmailAddress() : appsFlyerID;
    }

    public String getAndroidId() {
        try {
            return Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            return "";
        }
    }

    private String getGooglePlayAccountEmailAddress() {
        try {
            Account[] accounts = accountManager.getAccounts();
            for (Account account : accounts) {
                // Only the first account of type "com.google" is used; having no such account, or
                // any exception, gives null.
                if (account.type.equals("com.google")) {
                    return account.name;
                }
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
