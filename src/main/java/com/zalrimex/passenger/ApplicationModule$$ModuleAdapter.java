/*
 * Registers the provider methods of ApplicationModule with Dagger's runtime graph using string
 * keys instead of reflection. The adapter constructor passes the module's injects, includes and
 * flags to ModuleAdapter. getBindings then adds one ProvidesBinding per provider method, each
 * holding the same module instance. During linking, each binding's attach asks the Linker for its
 * dependencies by key, and getDependencies reports them for graph checks. Only after that may
 * get() run: it pulls each dependency's value and passes them, in parameter order, to the matching
 * module method.
 */
package com.zalrimex.passenger;

import android.content.SharedPreferences;

import com.google.gson.GsonBuilder;
import com.zalrimex.passenger.actionbar.ActionBarViewModel;
import com.zalrimex.passenger.android.AndroidModule;
import com.zalrimex.passenger.environment.Environment;
import com.zalrimex.passenger.environment.EnvironmentModule;
import com.zalrimex.passenger.repository.SharedPreferencesRepository;
import com.zalrimex.passenger.service.mapsapi.GoogleMapsApiClient;
import com.zalrimex.passenger.service.networkmonitor.NetworkMonitorService;
import com.zalrimex.passenger.service.notification.NotificationService;
import com.zalrimex.passenger.service.passengerapi.PassengerApiClient;
import com.zalrimex.passenger.service.passengerapi.PassengerApiService;
import com.zalrimex.passenger.service.placesapi.GooglePlacesApiClient;
import com.zalrimex.passenger.service.socketagent.SocketAgentService;
import com.zalrimex.passenger.service.socketmessageackowledgeservice.SocketMessageAcknowledgeApi;
import com.zalrimex.passenger.util.DeviceManager;
import com.zalrimex.passenger.util.gson.GsonModule;
import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import okhttp3.OkHttpClient;

import pl.charmas.android.reactivelocation2.ReactiveLocationProvider;

public final class ApplicationModule$$ModuleAdapter extends ModuleAdapter<ApplicationModule> {
  /**
   * Members-injection keys. The "members/" prefix asks Dagger to inject the fields of these
   * classes rather than provide instances of them. The entries follow the injects list on
   * ApplicationModule in the same order, so a class added there needs a matching entry here before
   * it can be injected through this module.
   */
  private static final String[] INJECTS = { "members/com.zalrimex.passenger.screenactivity.BasePresenter", "members/com.zalrimex.passenger.screenactivity.login.LoginPresenter", "members/com.zalrimex.passenger.screenactivity.register.RegisterPresenter", "members/com.zalrimex.passenger.Application", "members/com.zalrimex.passenger.screenactivity.BaseActivity", "members/com.zalrimex.passenger.screenactivity.splash.SplashActivity", "members/com.zalrimex.passenger.util.ui.TopActionBarView", "members/com.zalrimex.passenger.screenactivity.landing.LandingPresenter", "members/com.zalrimex.passenger.screenactivity.splash.SplashPresenter", "members/com.zalrimex.passenger.screenactivity.locationentry.LocationEntryPresenter", "members/com.zalrimex.passenger.screenactivity.bookingdetail.FutureBookingDetailPresenter", "members/com.zalrimex.passenger.screenactivity.passengercancel.PassengerCancelPresenter", "members/com.zalrimex.passenger.screenactivity.findingcab.FindingCabPresenter", "members/com.zalrimex.passenger.screenactivity.tripinprogress.TripInProgressPresenter", "members/com.zalrimex.passenger.screenactivity.bookingcomplete.BookingCompletedPresenter", "members/com.zalrimex.passenger.screenactivity.bookingexpire.BookingExpiredPresenter", "members/com.zalrimex.passenger.screenactivity.drivercancel.DriverCancelPresenter", "members/com.zalrimex.passenger.screenactivity.setting.SettingPresenter", "members/com.zalrimex.passenger.screenactivity.setting.paymentdetail.PaymentDetailPresenter", "members/com.zalrimex.passenger.screenactivity.welcome.WelcomePresenter", "members/com.zalrimex.passenger.screenactivity.creditcardreminer.CreditCardReminderPresenter", "members/com.zalrimex.passenger.screenactivity.ingogoflag.ZalrimexFlagPresenter", "members/com.zalrimex.passenger.screenactivity.creditcard.BaseCreditCardActionPresenter", "members/com.zalrimex.passenger.screenactivity.setting.triphistory.TripHistoryActivity", "members/com.zalrimex.passenger.screenactivity.setting.triphistory.TripHistoryPresenter", "members/com.zalrimex.passenger.screenactivity.passengernoshow.PassengerNoShowPresenter", "members/com.zalrimex.passenger.screenactivity.paymentdue.ZalrimexFlagPaymentPresenter", "members/com.zalrimex.passenger.screenactivity.setting.preferreddriver.PreferredDriversPresenter", "members/com.zalrimex.passenger.screenactivity.setting.preferreddriver.PreferredDriversActivity", "members/com.zalrimex.passenger.screenactivity.setting.help.HelpPresenter", "members/com.zalrimex.passenger.android.service.PushIntentService", "members/com.zalrimex.passenger.screenactivity.profiles.ProfileSelectionPresenter", "members/com.zalrimex.passenger.screenactivity.mainbooking.MainBookingActivity", "members/com.zalrimex.passenger.screenactivity.mainbooking.FlightDetailActivity", "members/com.zalrimex.passenger.util.ui.MicroDebitVerifyView", "members/com.zalrimex.passenger.screenactivity.creditcard.MicroDebitVerificationLandingView", "members/com.zalrimex.passenger.screenactivity.clickandcollect.BookingConfirmView" };
  /**
   * Empty, so this module injects no static fields.
   */
  private static final Class<?>[] STATIC_INJECTIONS = {

  };
  /**
   * Modules loaded alongside this one, whose bindings join the same graph. Keys such as
   * Environment, GsonBuilder, SharedPreferences and DeviceManager, which no adapter below
   * contributes, have to resolve through them or elsewhere in the graph.
   */
  private static final Class<?>[] INCLUDES = {
    AndroidModule.class,
    EnvironmentModule.class,
    GsonModule.class,
  };

  public ApplicationModule$$ModuleAdapter() {
    // Arguments in order are the module class, injectable keys, static injections, overrides =
    // false (its bindings do not replace others), includes, complete = true and library = true
    // (bindings nobody uses are not reported as errors).
    super(ApplicationModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  /**
   * Adds all fourteen provider bindings, each wrapping the module instance passed in, so every
   * provider call runs on that one ApplicationModule and its stored Application. A key string here
   * must match, character for character, the key requested in an attach method; otherwise that
   * request stays unresolved when the graph links.
   */
  @Override public void getBindings(BindingsGroup bindings, ApplicationModule module) {
    bindings.contributeProvidesBinding("android.app.Application", new ProvideApplicationProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.squareup.otto.Bus", new ProvidesBusProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.zalrimex.passenger.repository.SharedPreferencesRepository", new ProvideSharedPreferenceRepositoryProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.zalrimex.passenger.service.passengerapi.PassengerApiClient", new ProvidePassengerApiClientProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.zalrimex.passenger.service.socketmessageackowledgeservice.SocketMessageAcknowledgeApi", new ProvideSocketMessageAcknowledgeApiProvidesAdapter(module));
    // The only binding in this list whose singleton flag is false, so the graph calls
    // provideOkHttpClient again for each consumer rather than sharing one client.
    bindings.contributeProvidesBinding("okhttp3.OkHttpClient", new ProvideOkHttpClientProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.zalrimex.passenger.service.placesapi.GooglePlacesApiClient", new ProvideGooglePlacesApiClientProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.zalrimex.passenger.service.mapsapi.GoogleMapsApiClient", new ProvideGoogleMapsApiClientProvidesAdapter(module));
    bindings.contributeProvidesBinding("pl.charmas.android.reactivelocation2.ReactiveLocationProvider", new ProvideLocationProviderProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.zalrimex.passenger.ScreenNavigator", new ProvidesScreenNavigatorProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.zalrimex.passenger.actionbar.ActionBarViewModel", new ProvideActionBarViewModelProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.zalrimex.passenger.service.networkmonitor.NetworkMonitorService", new ProvideNetworkMonitorServiceProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.zalrimex.passenger.service.notification.NotificationService", new ProvideNotificationServiceProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.zalrimex.passenger.service.socketagent.SocketAgentService", new ProvideSocketAgentServiceProvidesAdapter(module));
  }

  /**
   * A {@linkplain Provides provides} method for {@link ApplicationModule#provideSocketAgentService}.
   */
  public static final class ProvideSocketAgentServiceProvidesAdapter extends ProvidesBinding<SocketAgentService> {
    /**
     * The module whose provider method get() delegates to. It is fixed at construction and is the
     * same instance for every adapter made by one getBindings call.
     */
    private final ApplicationModule module;
    /**
     * Each Binding field stays null until attach runs, so calling get() before the graph is linked
     * would throw a NullPointerException.
     */
    private Binding<Environment> environment;
    private Binding<GsonBuilder> gsonBuilder;
    private Binding<Bus> bus;
    private Binding<SharedPreferencesRepository> sharedPreferencesRepository;
    private Binding<NetworkMonitorService> networkMonitorService;
    private Binding<PassengerApiService> passengerApiService;
    private Binding<NotificationService> notificationService;

    public ProvideSocketAgentServiceProvidesAdapter(ApplicationModule module) {
      // Key, singleton flag, module name and method name. The true flag makes the graph keep the
      // first SocketAgentService built and return it on later requests, matching @Singleton on the
      // module method.
      super("com.zalrimex.passenger.service.socketagent.SocketAgentService", true, "com.zalrimex.passenger.ApplicationModule", "provideSocketAgentService");
      this.module = module;
      // Marks the binding as coming from a library module, so it is not reported as unused when
      // nothing in the graph requests SocketAgentService.
      setLibrary(true);
    }

    /**
     * Requests all seven dependencies by key, naming ApplicationModule as the requester and
     * loading any needed class through this adapter's class loader. The linker fills in each
     * returned Binding before get() is called.
     */
    @Override public void attach(Linker linker) {
      environment = (Binding<Environment>) linker.requestBinding("com.zalrimex.passenger.environment.Environment", ApplicationModule.class, getClass().getClassLoader());
      gsonBuilder = (Binding<GsonBuilder>) linker.requestBinding("com.google.gson.GsonBuilder", ApplicationModule.class, getClass().getClassLoader());
      bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", ApplicationModule.class, getClass().getClassLoader());
      sharedPreferencesRepository = (Binding<SharedPreferencesRepository>) linker.requestBinding("com.zalrimex.passenger.repository.SharedPreferencesRepository", ApplicationModule.class, getClass().getClassLoader());
      networkMonitorService = (Binding<NetworkMonitorService>) linker.requestBinding("com.zalrimex.passenger.service.networkmonitor.NetworkMonitorService", ApplicationModule.class, getClass().getClassLoader());
      // None of the bindings this adapter contributes provides PassengerApiService, so the linker
      // has to find it elsewhere in the graph.
      passengerApiService = (Binding<PassengerApiService>) linker.requestBinding("com.zalrimex.passenger.service.passengerapi.PassengerApiService", ApplicationModule.class, getClass().getClassLoader());
      notificationService = (Binding<NotificationService>) linker.requestBinding("com.zalrimex.passenger.service.notification.NotificationService", ApplicationModule.class, getClass().getClassLoader());
    }

    /**
     * Reports the seven provider dependencies so the graph can validate and order them.
     * injectMembersBindings is left untouched because a provider method needs no field injection
     * of its own.
     */
    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(environment);
      getBindings.add(gsonBuilder);
      getBindings.add(bus);
      getBindings.add(sharedPreferencesRepository);
      getBindings.add(networkMonitorService);
      getBindings.add(passengerApiService);
      getBindings.add(notificationService);
    }

    @Override public SocketAgentService get() {
      // Arguments are evaluated left to right, so the first call builds any not-yet-built
      // singleton dependency in that order: Environment, GsonBuilder, Bus, repository, network
      // monitor, passenger API service and notification service, then the agent itself.
      return module.provideSocketAgentService(environment.get(), gsonBuilder.get(), bus.get(), sharedPreferencesRepository.get(), networkMonitorService.get(), passengerApiService.get(), notificationService.get());
    }
  }

  /**
   * A {@linkplain Provides provides} method for {@link ApplicationModule#provideNotificationService}.
   */
  public static final class ProvideNotificationServiceProvidesAdapter extends ProvidesBinding<NotificationService> {
    private final ApplicationModule module;
    /**
     * Resolved in attach; the only dependency the notification provider takes from the graph.
     */
    private Binding<Bus> bus;

    public ProvideNotificationServiceProvidesAdapter(ApplicationModule module) {
      super("com.zalrimex.passenger.service.notification.NotificationService", true, "com.zalrimex.passenger.ApplicationModule", "provideNotificationService");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // Only the Bus is requested. The Application the service also needs comes from the module's
      // own field, not from the graph.
      bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", ApplicationModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(bus);
    }

    @Override public NotificationService get() {
      // Because the Bus binding is singleton, this service and SocketAgentService receive the same
      // Bus instance, so events posted by one reach subscribers registered through the other.
      return module.provideNotificationService(bus.get());
    }
  }

  /**
   * A {@linkplain Provides provides} method for {@link ApplicationModule#provideNetworkMonitorService}.
   */
  public static final class ProvideNetworkMonitorServiceProvidesAdapter extends ProvidesBinding<NetworkMonitorService> {
    private final ApplicationModule module;
    /**
     * Points at the unscoped OkHttpClient binding, so the value it yields is not shared with other
     * consumers.
     */
    private Binding<OkHttpClient> okHttpClient;

    public ProvideNetworkMonitorServiceProvidesAdapter(ApplicationModule module) {
      super("com.zalrimex.passenger.service.networkmonitor.NetworkMonitorService", true, "com.zalrimex.passenger.ApplicationModule", "provideNetworkMonitorService");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // The client resolved here is built just for this service, separate from the clients built
      // for PassengerApiClient and SocketMessageAcknowledgeApi.
      okHttpClient = (Binding<OkHttpClient>) linker.requestBinding("okhttp3.OkHttpClient", ApplicationModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(okHttpClient);
    }

    @Override public NetworkMonitorService get() {
      // Called once because this binding is singleton, so the service keeps that one client for
      // its whole life.
      return module.provideNetworkMonitorService(okHttpClient.get());
    }
  }

  /**
   * A {@linkplain Provides provides} method for {@link ApplicationModule#provideActionBarViewModel}.
   */
  public static final class ProvideActionBarViewModelProvidesAdapter extends ProvidesBinding<ActionBarViewModel> {
    private final ApplicationModule module;

    public ProvideActionBarViewModelProvidesAdapter(ApplicationModule module) {
      // Singleton flag true, so every presenter or view asking for ActionBarViewModel receives the
      // same view-model object.
      super("com.zalrimex.passenger.actionbar.ActionBarViewModel", true, "com.zalrimex.passenger.ApplicationModule", "provideActionBarViewModel");
      this.module = module;
      setLibrary(true);
    }

    @Override public ActionBarViewModel get() {
      // The binding has no dependencies, so attach and getDependencies are not overridden and the
      // provider is called with no arguments.
      return module.provideActionBarViewModel();
    }
  }

  /**
   * A {@linkplain Provides provides} method for {@link ApplicationModule#providesScreenNavigator}.
   */
  public static final class ProvidesScreenNavigatorProvidesAdapter extends ProvidesBinding<ScreenNavigator> {
    private final ApplicationModule module;
    private Binding<SharedPreferencesRepository> sharedPreferencesRepository;

    public ProvidesScreenNavigatorProvidesAdapter(ApplicationModule module) {
      super("com.zalrimex.passenger.ScreenNavigator", true, "com.zalrimex.passenger.ApplicationModule", "providesScreenNavigator");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // The navigator's only graph dependency is the preferences repository; the Application it
      // also needs comes from the module.
      sharedPreferencesRepository = (Binding<SharedPreferencesRepository>) linker.requestBinding("com.zalrimex.passenger.repository.SharedPreferencesRepository", ApplicationModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(sharedPreferencesRepository);
    }

    @Override public ScreenNavigator get() {
      // sharedPreferencesRepository.get() runs before providesScreenNavigator, so the repository
      // singleton, and through it the GsonBuilder and SharedPreferences it needs, exists before
      // the navigator is built.
      return module.providesScreenNavigator(sharedPreferencesRepository.get());
    }
  }

  /**
   * A {@linkplain Provides provides} method for {@link ApplicationModule#provideLocationProvider}.
   */
  public static final class ProvideLocationProviderProvidesAdapter extends ProvidesBinding<ReactiveLocationProvider> {
    private final ApplicationModule module;

    public ProvideLocationProviderProvidesAdapter(ApplicationModule module) {
      super("pl.charmas.android.reactivelocation2.ReactiveLocationProvider", true, "com.zalrimex.passenger.ApplicationModule", "provideLocationProvider");
      this.module = module;
      setLibrary(true);
    }

    @Override public ReactiveLocationProvider get() {
      // No arguments. The provider builds the location provider from the module's Application
      // field alone, and the singleton flag keeps that one instance.
      return module.provideLocationProvider();
    }
  }

  /**
   * A {@linkplain Provides provides} method for {@link ApplicationModule#provideGoogleMapsApiClient}.
   */
  public static final class ProvideGoogleMapsApiClientProvidesAdapter extends ProvidesBinding<GoogleMapsApiClient> {
    private final ApplicationModule module;

    public ProvideGoogleMapsApiClientProvidesAdapter(ApplicationModule module) {
      super("com.zalrimex.passenger.service.mapsapi.GoogleMapsApiClient", true, "com.zalrimex.passenger.ApplicationModule", "provideGoogleMapsApiClient");
      this.module = module;
      setLibrary(true);
    }

    @Override public GoogleMapsApiClient get() {
      // Built once; the Retrofit-created client it returns is cached by the singleton flag set in
      // the constructor.
      return module.provideGoogleMapsApiClient();
    }
  }

  /**
   * A {@linkplain Provides provides} method for {@link ApplicationModule#provideGooglePlacesApiClient}.
   */
  public static final class ProvideGooglePlacesApiClientProvidesAdapter extends ProvidesBinding<GooglePlacesApiClient> {
    private final ApplicationModule module;

    public ProvideGooglePlacesApiClientProvidesAdapter(ApplicationModule module) {
      super("com.zalrimex.passenger.service.placesapi.GooglePlacesApiClient", true, "com.zalrimex.passenger.ApplicationModule", "provideGooglePlacesApiClient");
      this.module = module;
      setLibrary(true);
    }

    @Override public GooglePlacesApiClient get() {
      // Like the Maps binding, this one requests nothing from the graph, so this API never
      // receives the graph's OkHttpClient or its header interceptor.
      return module.provideGooglePlacesApiClient();
    }
  }

  /**
   * A {@linkplain Provides provides} method for {@link ApplicationModule#provideOkHttpClient}.
   */
  public static final class ProvideOkHttpClientProvidesAdapter extends ProvidesBinding<OkHttpClient> {
    private final ApplicationModule module;
    private Binding<DeviceManager> deviceManager;

    public ProvideOkHttpClientProvidesAdapter(ApplicationModule module) {
      // The singleton flag is false, matching provideOkHttpClient carrying only @Provides, so each
      // get() builds a brand-new client. For example, PassengerApiClient,
      // SocketMessageAcknowledgeApi and NetworkMonitorService each request this key, so three
      // separate clients are created.
      super("okhttp3.OkHttpClient", false, "com.zalrimex.passenger.ApplicationModule", "provideOkHttpClient");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // The header interceptor built by the provider keeps this DeviceManager and reads its device
      // id on each request.
      deviceManager = (Binding<DeviceManager>) linker.requestBinding("com.zalrimex.passenger.util.DeviceManager", ApplicationModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(deviceManager);
    }

    @Override public OkHttpClient get() {
      // Runs the whole builder setup, including the API-level TLS check, on every call.
      return module.provideOkHttpClient(deviceManager.get());
    }
  }

  /**
   * A {@linkplain Provides provides} method for {@link ApplicationModule#provideSocketMessageAcknowledgeApi}.
   */
  public static final class ProvideSocketMessageAcknowledgeApiProvidesAdapter extends ProvidesBinding<SocketMessageAcknowledgeApi> {
    private final ApplicationModule module;
    private Binding<Environment> environment;
    private Binding<GsonBuilder> gsonBuilder;
    private Binding<Bus> bus;
    private Binding<DeviceManager> deviceManager;
    private Binding<OkHttpClient> okHttpClient;

    public ProvideSocketMessageAcknowledgeApiProvidesAdapter(ApplicationModule module) {
      super("com.zalrimex.passenger.service.socketmessageackowledgeservice.SocketMessageAcknowledgeApi", true, "com.zalrimex.passenger.ApplicationModule", "provideSocketMessageAcknowledgeApi");
      this.module = module;
      setLibrary(true);
    }

    /**
     * Five dependencies, in the order of the provider's parameters. OkHttpClient resolves to a
     * fresh client for this consumer, as noted on its binding.
     */
    @Override public void attach(Linker linker) {
      environment = (Binding<Environment>) linker.requestBinding("com.zalrimex.passenger.environment.Environment", ApplicationModule.class, getClass().getClassLoader());
      gsonBuilder = (Binding<GsonBuilder>) linker.requestBinding("com.google.gson.GsonBuilder", ApplicationModule.class, getClass().getClassLoader());
      bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", ApplicationModule.class, getClass().getClassLoader());
      deviceManager = (Binding<DeviceManager>) linker.requestBinding("com.zalrimex.passenger.util.DeviceManager", ApplicationModule.class, getClass().getClassLoader());
      okHttpClient = (Binding<OkHttpClient>) linker.requestBinding("okhttp3.OkHttpClient", ApplicationModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(environment);
      getBindings.add(gsonBuilder);
      getBindings.add(bus);
      getBindings.add(deviceManager);
      getBindings.add(okHttpClient);
    }

    @Override public SocketMessageAcknowledgeApi get() {
      // The arguments must follow provideSocketMessageAcknowledgeApi's parameter order. Adding a
      // parameter to that method needs a new field, a request in attach, an entry in
      // getDependencies and an argument here.
      return module.provideSocketMessageAcknowledgeApi(environment.get(), gsonBuilder.get(), bus.get(), deviceManager.get(), okHttpClient.get());
    }
  }

  /**
   * A {@linkplain Provides provides} method for {@link ApplicationModule#providePassengerApiClient}.
   */
  public static final class ProvidePassengerApiClientProvidesAdapter extends ProvidesBinding<PassengerApiClient> {
    private final ApplicationModule module;
    private Binding<Environment> environment;
    private Binding<GsonBuilder> gsonBuilder;
    private Binding<OkHttpClient> okHttpClient;

    public ProvidePassengerApiClientProvidesAdapter(ApplicationModule module) {
      super("com.zalrimex.passenger.service.passengerapi.PassengerApiClient", true, "com.zalrimex.passenger.ApplicationModule", "providePassengerApiClient");
      this.module = module;
      setLibrary(true);
    }

    /**
     * Requests the three inputs the Retrofit build needs: the environment for the base URL, the
     * GsonBuilder for the converter and the HTTP client.
     */
    @Override public void attach(Linker linker) {
      environment = (Binding<Environment>) linker.requestBinding("com.zalrimex.passenger.environment.Environment", ApplicationModule.class, getClass().getClassLoader());
      gsonBuilder = (Binding<GsonBuilder>) linker.requestBinding("com.google.gson.GsonBuilder", ApplicationModule.class, getClass().getClassLoader());
      okHttpClient = (Binding<OkHttpClient>) linker.requestBinding("okhttp3.OkHttpClient", ApplicationModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(environment);
      getBindings.add(gsonBuilder);
      getBindings.add(okHttpClient);
    }

    @Override public PassengerApiClient get() {
      // gsonBuilder.get() yields the graph's GsonBuilder; the module calls create() on it to get
      // the Gson used by the response converter.
      return module.providePassengerApiClient(environment.get(), gsonBuilder.get(), okHttpClient.get());
    }
  }

  /**
   * A {@linkplain Provides provides} method for {@link ApplicationModule#provideSharedPreferenceRepository}.
   */
  public static final class ProvideSharedPreferenceRepositoryProvidesAdapter extends ProvidesBinding<SharedPreferencesRepository> {
    private final ApplicationModule module;
    private Binding<GsonBuilder> gsonBuilder;
    private Binding<SharedPreferences> sharedPreferences;

    public ProvideSharedPreferenceRepositoryProvidesAdapter(ApplicationModule module) {
      super("com.zalrimex.passenger.repository.SharedPreferencesRepository", true, "com.zalrimex.passenger.ApplicationModule", "provideSharedPreferenceRepository");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      gsonBuilder = (Binding<GsonBuilder>) linker.requestBinding("com.google.gson.GsonBuilder", ApplicationModule.class, getClass().getClassLoader());
      // This adapter contributes no SharedPreferences binding, so this request has to resolve
      // through another module in the graph.
      sharedPreferences = (Binding<SharedPreferences>) linker.requestBinding("android.content.SharedPreferences", ApplicationModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(gsonBuilder);
      getBindings.add(sharedPreferences);
    }

    @Override public SharedPreferencesRepository get() {
      // Singleton, so every consumer, including ScreenNavigator and SocketAgentService, shares one
      // repository over the same SharedPreferences.
      return module.provideSharedPreferenceRepository(gsonBuilder.get(), sharedPreferences.get());
    }
  }

  /**
   * A {@linkplain Provides provides} method for {@link ApplicationModule#providesBus}.
   */
  public static final class ProvidesBusProvidesAdapter extends ProvidesBinding<Bus> {
    private final ApplicationModule module;

    public ProvidesBusProvidesAdapter(ApplicationModule module) {
      // Singleton flag true, so one Bus exists per graph and every poster and subscriber in it
      // share that instance.
      super("com.squareup.otto.Bus", true, "com.zalrimex.passenger.ApplicationModule", "providesBus");
      this.module = module;
      setLibrary(true);
    }

    @Override public Bus get() {
      return module.providesBus();
    }
  }

  /**
   * A {@linkplain Provides provides} method for {@link ApplicationModule#provideApplication}.
   */
  public static final class ProvideApplicationProvidesAdapter extends ProvidesBinding<android.app.Application> {
    private final ApplicationModule module;

    public ProvideApplicationProvidesAdapter(ApplicationModule module) {
      // Keyed by the framework type android.app.Application, not by the app's own Application
      // class. Anything requesting android.app.Application therefore gets the instance the module
      // was constructed with.
      super("android.app.Application", true, "com.zalrimex.passenger.ApplicationModule", "provideApplication");
      this.module = module;
      setLibrary(true);
    }

    @Override public android.app.Application get() {
      // Returns the stored field; no new object is created.
      return module.provideApplication();
    }
  }
}
