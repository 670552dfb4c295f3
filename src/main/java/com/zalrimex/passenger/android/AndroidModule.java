/*
 * Supplies Android framework objects to the Dagger graph from an Application that another module
 * must bind, which is why complete is false. Six providers return system services or the app's
 * preferences file on each request. DeviceManager and GoogleCloudMessaging are @Singleton, so each
 * is built once per graph. The injects list lets the two broadcast receivers be field-injected
 * from this graph.
 */
package com.zalrimex.passenger.android;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.view.LayoutInflater;
import android.view.inputmethod.InputMethodManager;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.zalrimex.passenger.android.receiver.InternetConnectivityReceiver;
import com.zalrimex.passenger.receivers.LocationProviderStateChangedReceiver;
import com.zalrimex.passenger.util.DeviceManager;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * Provide Android framework dependencies.
 */
@Module(
        complete = false,
        library = true,
        injects = {
                InternetConnectivityReceiver.class,
                LocationProviderStateChangedReceiver.class
        }
)
public class AndroidModule {
    @Provides SharedPreferences provideSharedPreferences(Application application) {
        // Uses the package name as the preferences file name, opened in private mode so only this
        // app can read it.
        return application.getSharedPreferences(application.getPackageName(), Application.MODE_PRIVATE);
    }

    @Provides LayoutInflater provideLayoutInflater(Application application) {
        // getSystemService returns Object, hence the cast. The service-name constants are Context
        // fields reached through Activity.
        return (LayoutInflater) application.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    }

    @Provides InputMethodManager provideInputMethodManager(Application app) {
        return (InputMethodManager) app.getSystemService(Activity.INPUT_METHOD_SERVICE);
    }

    @Provides ActivityManager provideActivityManager(Application app) {
        return (ActivityManager) app.getSystemService(Activity.ACTIVITY_SERVICE);
    }

    @Provides ConnectivityManager provideConnectivityManager(Application app) {
        return (ConnectivityManager) app.getSystemService(Activity.CONNECTIVITY_SERVICE);
    }

    @Provides LocationManager provideLocationManager(Application app) {
        return (LocationManager) app.getSystemService(Activity.LOCATION_SERVICE);
    }

    @Provides @Singleton DeviceManager provideDeviceManager(Application app) {
        // Built from the app's AccountManager and content resolver; @Singleton keeps one shared
        // instance.
        return new DeviceManager(
                AccountManager.get(app),
                app.getContentResolver()
        );
    }

    @Provides @Singleton GoogleCloudMessaging provideGoogleCloudMessaging(Application app) {
        // @Singleton means getInstance is reached once per graph through this provider.
        return GoogleCloudMessaging.getInstance(app);
    }
}
