package com.zalrimex.passenger;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import com.zalrimex.passenger.appsFlyer.AppsFlyerService;
import com.zalrimex.passenger.event.AppVersionUpdateEvent;
import com.zalrimex.passenger.event.ApplicationReadyEvent;
import com.zalrimex.passenger.event.BookingUpdateEvent;
import com.zalrimex.passenger.event.LocationServicesUnavailableEvent;
import com.zalrimex.passenger.event.LogoutEvent;
import com.zalrimex.passenger.event.RestartApplicationEvent;
import com.zalrimex.passenger.event.ScreenOnResumeEvent;
import com.zalrimex.passenger.event.SoftInputModeChangeRequiredEvent;
import com.zalrimex.passenger.event.StatusUpdateEvent;
import com.zalrimex.passenger.model.CancellationCancelledByType;
import com.zalrimex.passenger.model.Update;
import com.zalrimex.passenger.model.UpdateType;
import com.zalrimex.passenger.repository.SharedPreferencesRepository;
import com.zalrimex.passenger.screenactivity.BaseActivity;
import com.zalrimex.passenger.screenactivity.forceupdate.ForceUpdateActivity;
import com.zalrimex.passenger.screenactivity.splash.SplashActivity;
import com.zalrimex.passenger.service.passengerapi.PassengerApiService;
import com.zalrimex.passenger.service.push.PushRegistrationService;
import com.zalrimex.passenger.service.socketagent.SocketAgentService;
import com.zalrimex.passenger.util.IGTimberTree;
import com.zalrimex.passenger.util.IntentKeys;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import javax.inject.Inject;

import dagger.ObjectGraph;
import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;
import timber.log.Timber;

/**
 * Owns the object graph, tracks the screen in front and handles the application-wide events that
 * no screen subscribes to.
 */
public class Application extends android.app.Application {

    @Inject
    Bus bus;
    @Inject
    ScreenNavigator screenNavigator;
    @Inject
    SocketAgentService socketAgentService;
    @Inject
    PushRegistrationService pushRegistrationService;
    @Inject
    PassengerApiService passengerApiService;
    @Inject
    SharedPreferencesRepository sharedPreferencesRepository;

    private ObjectGraph objectGraph;
    private BaseActivity currentScreen;

    @Override
    public void onCreate() {
        super.onCreate();
        Timber.plant(new IGTimberTree());
        // Every OkHttp request carries this id as a header, so it is set before the first one.
        AppsFlyerService.setAppsFlyerID(this);
        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(new CalligraphyConfig.Builder()
                        .setDefaultFontPath("fonts/Interstate-Regular.ttf")
                        .setFontAttrId(io.github.inflationx.calligraphy3.R.attr.fontPath)
                        .build()))
                .build());
        buildObjectGraph();
    }

    // The environment is provided once per graph, so a new choice needs a new graph.
    private void buildObjectGraph() {
        objectGraph = ObjectGraph.create(new ApplicationModule(this));
        objectGraph.inject(this);
        bus.register(this);
    }

    public ObjectGraph getObjectGraph() {
        return objectGraph;
    }

    public BaseActivity getCurrentScreen() {
        return currentScreen;
    }

    public void setCurrentScreen(BaseActivity currentScreen) {
        this.currentScreen = currentScreen;
    }

    public void removeAllTaskFromStack() {
        if (currentScreen != null) {
            currentScreen.finishAffinity();
        }
    }

    private void restartAtSplash() {
        Intent intent = new Intent(this, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Subscribe
    public void onApplicationReady(ApplicationReadyEvent event) {
        if (currentScreen instanceof SplashActivity) {
            screenNavigator.gotoLandingScreenOnApplicationStartup(currentScreen);
        }
        socketAgentService.startBackgroundSocketAgent();
        pushRegistrationService.register().subscribe(registration -> Timber.d("push registration %s", registration),
                throwable -> Timber.w(throwable, "push registration failed"));
    }

    @Subscribe
    public void onLogout(LogoutEvent event) {
        socketAgentService.stopBackgroundSocketAgent(false);
        passengerApiService.signOut();
        restartAtSplash();
    }

    @Subscribe
    public void onRestartApplication(RestartApplicationEvent event) {
        socketAgentService.stopBackgroundSocketAgent(false);
        bus.unregister(this);
        buildObjectGraph();
        restartAtSplash();
    }

    @Subscribe
    public void onScreenResumed(ScreenOnResumeEvent event) {
        if (socketAgentService.shouldReconnectSocket()) {
            socketAgentService.startBackgroundSocketAgent();
        }
    }

    @Subscribe
    public void onStatusUpdate(StatusUpdateEvent event) {
        passengerApiService.setStoredBookingReference(event.getStatus());
    }

    // A cancellation the passenger made is followed by the screen that made it (landing, or
    // booking again), not by the driver-cancelled screen.
    @Subscribe
    public void onBookingUpdate(BookingUpdateEvent event) {
        if (event.getBooking() != null && !(event.getBooking().getCancellation() != null
                && event.getBooking().getCancellation().getCancelledBy() == CancellationCancelledByType.PASSENGER)) {
            screenNavigator.navigateScreenByBooking(event.getBooking());
        }
    }

    @Subscribe
    public void onSoftInputModeChangeRequired(SoftInputModeChangeRequiredEvent event) {
        if (currentScreen != null) {
            currentScreen.getWindow().setSoftInputMode(event.getSoftInputMode());
        }
    }

    @Subscribe
    public void onAppVersionUpdate(AppVersionUpdateEvent event) {
        final Update update = event.getUpdate();
        if (update == null || currentScreen == null || compareVersions(update.getVersion(), getVersionName()) <= 0) {
            return;
        }
        if (update.getType() == UpdateType.MANDATORY) {
            Intent intent = new Intent(this, ForceUpdateActivity.class);
            intent.putExtra(IntentKeys.FORCE_UPDATE_URL, update.getUrl());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } else if (event.shouldNotifyUser()
                && !update.getVersion().equals(sharedPreferencesRepository.getString(SharedPreferencesKeys.LAST_NOTIFIED_UPDATE_VERSION, null))) {
            sharedPreferencesRepository.putString(SharedPreferencesKeys.LAST_NOTIFIED_UPDATE_VERSION, update.getVersion());
            new AlertDialog.Builder(currentScreen)
                    .setMessage(R.string.update_available)
                    .setPositiveButton(R.string.update_now, (dialog, which) ->
                            currentScreen.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(update.getUrl()))))
                    .setNegativeButton(R.string.update_later, null)
                    .show();
        }
    }

    @Subscribe
    public void onLocationServicesUnavailable(LocationServicesUnavailableEvent event) {
        if (currentScreen == null || event.getType() == LocationServicesUnavailableEvent.LocationServiceUnavailableType.LocationServiceTurnOn) {
            return;
        }
        final boolean permissionOff = event.getType() == LocationServicesUnavailableEvent.LocationServiceUnavailableType.LocationPermissionOff;
        new AlertDialog.Builder(currentScreen)
                .setMessage(permissionOff ? R.string.location_permission_required : R.string.location_service_required)
                .setPositiveButton(R.string.open_settings, (dialog, which) -> currentScreen.startActivity(permissionOff
                        ? new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null))
                        : new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private String getVersionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    // Compares dotted version numbers part by part; a missing or non-numeric part counts as 0.
    static int compareVersions(String a, String b) {
        String[] x = a == null ? new String[0] : a.split("\\.");
        String[] y = b == null ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int diff = Integer.compare(part(x, i), part(y, i));
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private static int part(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
