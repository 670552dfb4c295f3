/*
 * Dagger module that wires the passenger app's shared objects: an event bus, a preferences
 * repository, Retrofit clients for the passenger API, socket acknowledgements and the Google
 * Places and Maps APIs, and the services built on them. The Application passed to the constructor
 * is kept and handed to many providers. One OkHttpClient recipe adds fixed identifying headers and
 * a 60 s connect timeout, and on API 16 to 21 it also forces TLS 1.2. Because that recipe is
 * unscoped, a new client is built for each consumer. Every other provider is @Singleton, so each
 * of those objects is made once per graph.
 */
package com.zalrimex.passenger;

import android.content.SharedPreferences;
import android.os.Build;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zalrimex.passenger.actionbar.ActionBarViewModel;
import com.zalrimex.passenger.android.AndroidModule;
import com.zalrimex.passenger.android.service.PushIntentService;
import com.zalrimex.passenger.appsFlyer.AppsFlyerService;
import com.zalrimex.passenger.environment.Environment;
import com.zalrimex.passenger.environment.EnvironmentModule;
import com.zalrimex.passenger.repository.SharedPreferencesRepository;
import com.zalrimex.passenger.screenactivity.BaseActivity;
import com.zalrimex.passenger.screenactivity.BasePresenter;
import com.zalrimex.passenger.screenactivity.bookingcomplete.BookingCompletedPresenter;
import com.zalrimex.passenger.screenactivity.bookingdetail.FutureBookingDetailPresenter;
import com.zalrimex.passenger.screenactivity.bookingexpire.BookingExpiredPresenter;
import com.zalrimex.passenger.screenactivity.clickandcollect.BookingConfirmView;
import com.zalrimex.passenger.screenactivity.creditcard.BaseCreditCardActionPresenter;
import com.zalrimex.passenger.screenactivity.creditcard.MicroDebitVerificationLandingView;
import com.zalrimex.passenger.screenactivity.creditcardreminer.CreditCardReminderPresenter;
import com.zalrimex.passenger.screenactivity.drivercancel.DriverCancelPresenter;
import com.zalrimex.passenger.screenactivity.findingcab.FindingCabPresenter;
import com.zalrimex.passenger.screenactivity.ingogoflag.ZalrimexFlagPresenter;
import com.zalrimex.passenger.screenactivity.landing.LandingPresenter;
import com.zalrimex.passenger.screenactivity.locationentry.LocationEntryPresenter;
import com.zalrimex.passenger.screenactivity.login.LoginPresenter;
import com.zalrimex.passenger.screenactivity.mainbooking.FlightDetailActivity;
import com.zalrimex.passenger.screenactivity.mainbooking.MainBookingActivity;
import com.zalrimex.passenger.screenactivity.passengercancel.PassengerCancelPresenter;
import com.zalrimex.passenger.screenactivity.passengernoshow.PassengerNoShowPresenter;
import com.zalrimex.passenger.screenactivity.paymentdue.ZalrimexFlagPaymentPresenter;
import com.zalrimex.passenger.screenactivity.profiles.ProfileSelectionPresenter;
import com.zalrimex.passenger.screenactivity.register.RegisterPresenter;
import com.zalrimex.passenger.screenactivity.setting.SettingPresenter;
import com.zalrimex.passenger.screenactivity.setting.help.HelpPresenter;
import com.zalrimex.passenger.screenactivity.setting.paymentdetail.PaymentDetailPresenter;
import com.zalrimex.passenger.screenactivity.setting.preferreddriver.PreferredDriversActivity;
import com.zalrimex.passenger.screenactivity.setting.preferreddriver.PreferredDriversPresenter;
import com.zalrimex.passenger.screenactivity.setting.triphistory.TripHistoryActivity;
import com.zalrimex.passenger.screenactivity.setting.triphistory.TripHistoryPresenter;
import com.zalrimex.passenger.screenactivity.splash.SplashActivity;
import com.zalrimex.passenger.screenactivity.splash.SplashPresenter;
import com.zalrimex.passenger.screenactivity.tripinprogress.TripInProgressPresenter;
import com.zalrimex.passenger.screenactivity.welcome.WelcomePresenter;
import com.zalrimex.passenger.service.mapsapi.GoogleMapsApiClient;
import com.zalrimex.passenger.service.networkmonitor.NetworkMonitorService;
import com.zalrimex.passenger.service.notification.NotificationService;
import com.zalrimex.passenger.service.passengerapi.PassengerApiClient;
import com.zalrimex.passenger.service.passengerapi.PassengerApiService;
import com.zalrimex.passenger.service.placesapi.GooglePlacesApiClient;
import com.zalrimex.passenger.service.socketagent.SocketAgentService;
import com.zalrimex.passenger.service.socketmessageackowledgeservice.SocketMessageAcknowledgeApi;
import com.zalrimex.passenger.util.DeviceManager;
import com.zalrimex.passenger.util.Tls12SocketFactory;
import com.zalrimex.passenger.util.gson.GsonModule;
import com.zalrimex.passenger.util.network.NoContentInterceptor;
import com.zalrimex.passenger.util.ui.MicroDebitVerifyView;
import com.zalrimex.passenger.util.ui.TopActionBarView;
import com.squareup.otto.Bus;

import dagger.Provides;

import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Singleton;
import javax.net.ssl.SSLContext;

import okhttp3.ConnectionSpec;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.TlsVersion;

import pl.charmas.android.reactivelocation2.ReactiveLocationProvider;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import timber.log.Timber;

/**
 * library = true stops unused bindings from being errors. The injects list must stay in step with
 * the members keys in ApplicationModule$$ModuleAdapter, which lists the same classes in the same
 * order.
 */
@dagger.Module(includes = {AndroidModule.class, EnvironmentModule.class, GsonModule.class},
        injects = {BasePresenter.class,
                LoginPresenter.class,
                RegisterPresenter.class,
                Application.class,
                BaseActivity.class,
                SplashActivity.class,
                TopActionBarView.class,
                LandingPresenter.class,
                SplashPresenter.class,
                LocationEntryPresenter.class,
                FutureBookingDetailPresenter.class,
                PassengerCancelPresenter.class, FindingCabPresenter.class, TripInProgressPresenter.class,
                BookingCompletedPresenter.class, BookingExpiredPresenter.class, DriverCancelPresenter.class,
                SettingPresenter.class, PaymentDetailPresenter.class, WelcomePresenter.class,
                CreditCardReminderPresenter.class, ZalrimexFlagPresenter.class, BaseCreditCardActionPresenter.class,
                TripHistoryActivity.class, TripHistoryPresenter.class, PassengerNoShowPresenter.class,
                ZalrimexFlagPaymentPresenter.class, PreferredDriversPresenter.class, PreferredDriversActivity.class,
                HelpPresenter.class, PushIntentService.class, ProfileSelectionPresenter.class, MainBookingActivity.class,
                FlightDetailActivity.class, MicroDebitVerifyView.class, MicroDebitVerificationLandingView.class,
                BookingConfirmView.class}, library = true)
public class ApplicationModule {

            // Set once by the constructor. Read by the providers that need a Context or the
            // Application itself, and by getKeyStore for resources.
            private Application application;

    // Package-private, so the module is created from within this package and given the running
    // Application.
    ApplicationModule(Application application) {
        this.application = application;
    }

    @Provides
    @Singleton
    android.app.Application provideApplication() {
        return application;
    }

    @Singleton
    @Provides
    Bus providesBus() {
        // A default Otto Bus, which by Otto's default enforces use on the main thread. Being
        // @Singleton, it is the one bus everything in the graph posts to and subscribes on.
        return new Bus();
    }

    @Provides
    @Singleton
    SharedPreferencesRepository provideSharedPreferenceRepository(GsonBuilder gsonBuilder,
                                                                  SharedPreferences sharedPreferences) {
        return new SharedPreferencesRepository(gsonBuilder, sharedPreferences);
    }

    @Provides
    @Singleton
    PassengerApiClient providePassengerApiClient(Environment environment, GsonBuilder gsonBuilder, OkHttpClient okHttpClient) {
        // Logged at info level before building, so the chosen environment shows up once, when this
        // singleton is first created.
        Timber.i("Environment is set to <%s>", environment.getName());
        // Host and base path are joined with nothing in between, so together they must form a
        // valid URL ending in '/', as Retrofit's baseUrl requires. Calls return RxJava 2 types
        // that subscribe on the io scheduler by default.
        return new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create(gsonBuilder.create()))
                .baseUrl((environment.getPassengerApiHost() + environment.getPassengerApiBasePath()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .client(okHttpClient)
                .build().create(PassengerApiClient.class);
    }

    /*
    This  client is used to acknowledge messages back to the socket server.
     */

    @Provides
    @Singleton
    SocketMessageAcknowledgeApi provideSocketMessageAcknowledgeApi(Environment environment, GsonBuilder gsonBuilder,
                                                                   Bus bus,
                                                                   DeviceManager deviceManager,
                                                                   OkHttpClient okHttpClient){
        // The logged value comes from getSocketUrl, while requests below are addressed from
        // getBaseSocketUrl.
        Timber.i("Socket url  is set to <%s>", environment.getSocketUrl());
        // Same converter and call-adapter setup as the passenger API client, but against the
        // socket server's base URL and with its own fresh OkHttpClient.
        return new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create(gsonBuilder.create()))
                .baseUrl(environment.getBaseSocketUrl())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .client(okHttpClient)
                .build().create(SocketMessageAcknowledgeApi.class);
    }

    @Provides
    OkHttpClient provideOkHttpClient(final DeviceManager deviceManager) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        // Application interceptors run in the order they are added, so these headers are already
        // on the request when NoContentInterceptor sees it.
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {

                Request original = chain.request();

                // Copies the request with five headers. The device id and the static id used for
                // the last header are read on every request, so values that change after the
                // client is built still reach later calls.
                Request request = original.newBuilder()
                        .addHeader("zalrimex-api-version", "2.0")
                        .addHeader("zalrimex-client-version", "PASSENGER_ANDROID:4.6.8")
                        .addHeader("zalrimex-device-identifier", deviceManager.getDeviceId())
                        .addHeader("zalrimex-channel", "MOBILE_PASSENGER")
                        .addHeader("appsflyer-device-id",AppsFlyerService.appsFlyerID)
                        .build();

                // Proceeds with the rebuilt request rather than the original, so the added headers
                // are actually sent.
                return chain.proceed(request);
            }
        });

        // Time out and interceptor
        builder.connectTimeout(60, TimeUnit.SECONDS);
        // Read and write timeouts keep OkHttp's defaults. Retrying on connection failure lets
        // OkHttp retry silently, including falling back across the connection specs set for older
        // API levels.
        builder.retryOnConnectionFailure(true);
        // Added after the header interceptor, so it runs second.
        builder.addInterceptor(new NoContentInterceptor());




        // The TLS step runs last and may return the builder unchanged, so all settings above apply
        // on every API level.
        return enableTls12OnPreLollipop(builder).build();
    }

    // Returns the same builder it was given, altered only inside the version check.
    private OkHttpClient.Builder enableTls12OnPreLollipop(OkHttpClient.Builder client) {
        // Only API 16 through 21 qualify. For example, SDK 19 enters the block, while SDK 22 and
        // above keep OkHttp's platform defaults.
        if (Build.VERSION.SDK_INT >= 16 && Build.VERSION.SDK_INT < 22) {

            try {
                SSLContext sc = SSLContext.getInstance("TLSv1.2");
                // Three nulls select the default key managers, trust managers and secure random
                // source.
                sc.init(null, null, null);
                // The wrapping factory replaces the platform's one for this client's TLS
                // connections.
                client.sslSocketFactory(new Tls12SocketFactory(sc.getSocketFactory()));

                // MODERN_TLS narrowed to TLS 1.2 and 1.1, allowing every cipher suite the socket
                // has enabled.
                ConnectionSpec cs = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                        .tlsVersions(TlsVersion.TLS_1_2, TlsVersion.TLS_1_1)
                        .allEnabledCipherSuites()
                        .build();

                // OkHttp tries the specs in list order: the narrowed spec first, COMPATIBLE_TLS as
                // a fallback, and CLEARTEXT so plain http URLs remain usable.
                List<ConnectionSpec> specs = new ArrayList<>();
                specs.add(cs);
                specs.add(ConnectionSpec.COMPATIBLE_TLS);
                specs.add(ConnectionSpec.CLEARTEXT);

                client.connectionSpecs(specs);
            } catch (Exception exc) {
                // A failure is only logged at debug level. A socket factory set before the failure
                // stays on the builder, and the client is still built.
                Timber.d("Error while setting TLS 1.2 error :%s", exc);
            }
        }

        return client;
    }

    // Loads a BKS key store from the raw resource mystore. The stream is closed in finally even if
    // load fails, and any exception becomes an AssertionError, so an unreadable store stops the
    // caller instead of returning null.
    private KeyStore getKeyStore() {

        KeyStore keyStore;
        try {

            keyStore = KeyStore.getInstance("BKS");

            InputStream in = application.getApplicationContext().getResources().openRawResource(R.raw.mystore);
            try {
                keyStore.load(in, "<keystore-password>".toCharArray());
            } finally {
                in.close();
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }

        return keyStore;
    }

    // No OkHttpClient is passed, so Retrofit uses its own default client. These calls carry none
    // of the zalrimex headers, the 60 s connect timeout or the API 16 to 21 TLS setup. Gson maps
    // camelCase fields to snake_case JSON, for example placeId to place_id. Relative endpoint
    // paths resolve under the base URL, which must keep its trailing '/'.
    @Provides
    @Singleton
    GooglePlacesApiClient provideGooglePlacesApiClient() {
        // Built from a new GsonBuilder rather than the graph's, so settings added to the injected
        // GsonBuilder do not apply to Places responses.
        Gson gson = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .create();

        // The base URL comes from the places_api_base_url string resource, read once when this
        // singleton is built.
        return new Retrofit.Builder().addConverterFactory(GsonConverterFactory.create(gson))
                .baseUrl(application.getString(R.string.places_api_base_url))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io())).build()
                .create(GooglePlacesApiClient.class);
    }

    @Provides
    @Singleton
    GoogleMapsApiClient provideGoogleMapsApiClient() {
        // Same Gson naming policy as the Places client, also independent of the graph's
        // GsonBuilder.
        Gson gson = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .create();

        // The call-adapter and base-URL calls may come in either order because nothing is fixed
        // until build(). As with Places, no OkHttpClient is set, so the Maps base URL resource
        // must also end in '/'.
        return new Retrofit.Builder().addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .baseUrl(application.getString(R.string.maps_api_base_url)).build()
                .create(GoogleMapsApiClient.class);
    }

    @Singleton
    @Provides
    ReactiveLocationProvider provideLocationProvider() {
        // Passes the application context so the provider holds no Activity.
        return new ReactiveLocationProvider(application.getApplicationContext());
    }

    @Singleton
    @Provides
    ScreenNavigator providesScreenNavigator(SharedPreferencesRepository sharedPreferencesRepository) {
        // Receives the Application rather than an Activity, together with the shared repository
        // singleton.
        return new ScreenNavigator(application, sharedPreferencesRepository);
    }

    @Singleton
    @Provides
    ActionBarViewModel provideActionBarViewModel() {
        // A single view-model shared by every injected class that asks for one.
        return new ActionBarViewModel();
    }

    @Singleton
    @Provides
    NetworkMonitorService provideNetworkMonitorService(OkHttpClient okHttpClient) {
        // Receives a client of its own from the unscoped OkHttpClient provider.
        return new NetworkMonitorService(application, okHttpClient);
    }

    @Singleton
    @Provides
    NotificationService provideNotificationService(Bus bus) {
        // Shares the singleton Bus with SocketAgentService and every other subscriber.
        return new NotificationService(bus, application);
    }

    @Singleton
    @Provides
    SocketAgentService provideSocketAgentService(Environment environment, GsonBuilder gsonBuilder,
                                                 Bus bus, SharedPreferencesRepository sharedPreferencesRepository,
                                                 NetworkMonitorService networkMonitorService, PassengerApiService passengerApiService,
                                                 NotificationService notificationService) {
        // Arguments follow the constructor's order with the Application first. SocketAgentService
        // gets the same Bus, repository, network monitor and notification service singletons as
        // every other consumer.
        return new SocketAgentService(application, environment, gsonBuilder, bus, sharedPreferencesRepository,
                networkMonitorService, passengerApiService, notificationService);
    }
}
