/*
 * Registers AndroidModule's provider methods with Dagger's object graph. The constructor hands the
 * module's settings to ModuleAdapter, and getBindings adds one ProvidesBinding per provider method
 * under its type-name key. Each nested binding follows the same life cycle: attach asks the Linker
 * for the Application binding, getDependencies reports it for graph checks, and get calls the
 * module method with the resolved Application. attach must run before get, since the application
 * field stays null until linking. The GoogleCloudMessaging and DeviceManager bindings are
 * singletons; the other six call the module on every request.
 */
package com.zalrimex.passenger.android;

import android.app.ActivityManager;
import android.app.Application;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.view.LayoutInflater;
import android.view.inputmethod.InputMethodManager;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.zalrimex.passenger.util.DeviceManager;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

/**
 * A manifest of {@code @Provides} methods for AndroidModule.
 */
public final class AndroidModule$$ModuleAdapter extends ModuleAdapter<AndroidModule> {
  /**
   * Members-injection keys, marked by the "members/" prefix, for the two receiver classes in the
   * module's injects list, so the graph can fill their injected fields.
   */
  private static final String[] INJECTS = { "members/com.zalrimex.passenger.android.receiver.InternetConnectivityReceiver", "members/com.zalrimex.passenger.receivers.LocationProviderStateChangedReceiver", };
  /**
   * Empty: the module requests no static injection.
   */
  private static final Class<?>[] STATIC_INJECTIONS = { };
  /**
   * Empty: the module includes no other modules.
   */
  private static final Class<?>[] INCLUDES = { };

  public AndroidModule$$ModuleAdapter() {
    // After the arrays come overrides false, then complete false because Application is bound
    // outside this module, then library true so bindings nobody uses are not reported.
    super(AndroidModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override 
  public AndroidModule newModule() {
    // AndroidModule takes no constructor arguments, so a fresh instance can be made here whenever
    // the graph needs one.
    return new AndroidModule();
  }

  @Override 
  public void getBindings(BindingsGroup map, AndroidModule module) {
    // Each key is the fully qualified type name, and other bindings request these services under
    // that same string.
    map.contributeProvidesBinding("android.content.SharedPreferences", new ProvideSharedPreferencesProvidesAdapter(module));
    map.contributeProvidesBinding("android.view.LayoutInflater", new ProvideLayoutInflaterProvidesAdapter(module));
    map.contributeProvidesBinding("android.view.inputmethod.InputMethodManager", new ProvideInputMethodManagerProvidesAdapter(module));
    map.contributeProvidesBinding("android.app.ActivityManager", new ProvideActivityManagerProvidesAdapter(module));
    map.contributeProvidesBinding("android.net.ConnectivityManager", new ProvideConnectivityManagerProvidesAdapter(module));
    map.contributeProvidesBinding("android.location.LocationManager", new ProvideLocationManagerProvidesAdapter(module));
    map.contributeProvidesBinding("com.zalrimex.passenger.util.DeviceManager", new ProvideDeviceManagerProvidesAdapter(module));
    map.contributeProvidesBinding("com.google.android.gms.gcm.GoogleCloudMessaging", new ProvideGoogleCloudMessagingProvidesAdapter(module));
  }

  /**
   * A {@code Binding<GoogleCloudMessaging>} which was generated from {@code @Provides GoogleCloudMessaging AndroidModule.provideGoogleCloudMessaging(Application)}.
   */
  public static final class ProvideGoogleCloudMessagingProvidesAdapter extends ProvidesBinding<GoogleCloudMessaging> {
    /**
     * Module instance whose provider method get delegates to.
     */
    private final AndroidModule module;
    /**
     * Filled in by attach; null before linking.
     */
    private Binding<Application> application;

    public ProvideGoogleCloudMessagingProvidesAdapter(AndroidModule module) {
      // The second argument true makes this a singleton binding, so one GoogleCloudMessaging
      // instance is kept and reused. The last two arguments name the module class and provider
      // method this binding stands for.
      super("com.google.android.gms.gcm.GoogleCloudMessaging", true, "com.zalrimex.passenger.android.AndroidModule", "provideGoogleCloudMessaging");
      this.module = module;
      // Marks the binding as library, matching library = true on the module, so it is not flagged
      // when nothing depends on it.
      setLibrary(true);
    }

    @Override 
    public void attach(Linker linker) {
      // Asks the linker for the Application binding and names AndroidModule as the class that
      // requires it, since this module does not bind Application itself.
      application = (Binding<Application>) linker.requestBinding("android.app.Application", AndroidModule.class, getClass().getClassLoader());
    }

    @Override 
    public void getDependencies(Set<Binding<?>> get, Set<Binding<?>> injectMembers) {
      // Application is the only dependency; nothing goes into injectMembers because this binding
      // injects no fields.
      get.add(application);
    }

    @Override 
    public GoogleCloudMessaging get() {
      // Resolves Application through its binding and passes it to the module method.
      return module.provideGoogleCloudMessaging(application.get());
    }
  }

  /**
   * A {@code Binding<DeviceManager>} which was generated from {@code @Provides DeviceManager AndroidModule.provideDeviceManager(Application)}.
   */
  public static final class ProvideDeviceManagerProvidesAdapter extends ProvidesBinding<DeviceManager> {
    private final AndroidModule module;
    private Binding<Application> application;

    public ProvideDeviceManagerProvidesAdapter(AndroidModule module) {
      // Also a singleton binding, so one DeviceManager is shared across the graph.
      super("com.zalrimex.passenger.util.DeviceManager", true, "com.zalrimex.passenger.android.AndroidModule", "provideDeviceManager");
      this.module = module;
      setLibrary(true);
    }

    @Override 
    public void attach(Linker linker) {
      application = (Binding<Application>) linker.requestBinding("android.app.Application", AndroidModule.class, getClass().getClassLoader());
    }

    @Override 
    public void getDependencies(Set<Binding<?>> get, Set<Binding<?>> injectMembers) {
      get.add(application);
    }

    @Override 
    public DeviceManager get() {
      // The module method constructs a new DeviceManager on each call, so the singleton flag is
      // what keeps the instance shared.
      return module.provideDeviceManager(application.get());
    }
  }

  /**
   * A {@code Binding<LocationManager>} which was generated from {@code @Provides LocationManager AndroidModule.provideLocationManager(Application)}.
   */
  public static final class ProvideLocationManagerProvidesAdapter extends ProvidesBinding<LocationManager> {
    private final AndroidModule module;
    private Binding<Application> application;

    public ProvideLocationManagerProvidesAdapter(AndroidModule module) {
      // false means not a singleton, so each request runs the module method again and looks up the
      // system service anew.
      super("android.location.LocationManager", false, "com.zalrimex.passenger.android.AndroidModule", "provideLocationManager");
      this.module = module;
      setLibrary(true);
    }

    @Override 
    public void attach(Linker linker) {
      // Same Application lookup as the other bindings in this adapter; without it get would fail
      // on a null binding.
      application = (Binding<Application>) linker.requestBinding("android.app.Application", AndroidModule.class, getClass().getClassLoader());
    }

    @Override 
    public void getDependencies(Set<Binding<?>> get, Set<Binding<?>> injectMembers) {
      get.add(application);
    }

    @Override 
    public LocationManager get() {
      // Returns the LocationManager system service obtained from the resolved Application.
      return module.provideLocationManager(application.get());
    }
  }

  /**
   * A {@code Binding<ConnectivityManager>} which was generated from {@code @Provides ConnectivityManager AndroidModule.provideConnectivityManager(Application)}.
   */
  public static final class ProvideConnectivityManagerProvidesAdapter extends ProvidesBinding<ConnectivityManager> {
    private final AndroidModule module;
    private Binding<Application> application;

    public ProvideConnectivityManagerProvidesAdapter(AndroidModule module) {
      // Not a singleton, like the other system-service bindings that follow.
      super("android.net.ConnectivityManager", false, "com.zalrimex.passenger.android.AndroidModule", "provideConnectivityManager");
      this.module = module;
      setLibrary(true);
    }

    @Override 
    public void attach(Linker linker) {
      application = (Binding<Application>) linker.requestBinding("android.app.Application", AndroidModule.class, getClass().getClassLoader());
    }

    @Override 
    public void getDependencies(Set<Binding<?>> get, Set<Binding<?>> injectMembers) {
      get.add(application);
    }

    @Override 
    public ConnectivityManager get() {
      // Returns the ConnectivityManager system service from the resolved Application.
      return module.provideConnectivityManager(application.get());
    }
  }

  /**
   * A {@code Binding<ActivityManager>} which was generated from {@code @Provides ActivityManager AndroidModule.provideActivityManager(Application)}.
   */
  public static final class ProvideActivityManagerProvidesAdapter extends ProvidesBinding<ActivityManager> {
    private final AndroidModule module;
    private Binding<Application> application;

    public ProvideActivityManagerProvidesAdapter(AndroidModule module) {
      // Not a singleton; each request asks the module again.
      super("android.app.ActivityManager", false, "com.zalrimex.passenger.android.AndroidModule", "provideActivityManager");
      this.module = module;
      setLibrary(true);
    }

    @Override 
    public void attach(Linker linker) {
      application = (Binding<Application>) linker.requestBinding("android.app.Application", AndroidModule.class, getClass().getClassLoader());
    }

    @Override 
    public void getDependencies(Set<Binding<?>> get, Set<Binding<?>> injectMembers) {
      get.add(application);
    }

    @Override 
    public ActivityManager get() {
      // Returns the ActivityManager system service from the resolved Application.
      return module.provideActivityManager(application.get());
    }
  }

  /**
   * A {@code Binding<InputMethodManager>} which was generated from {@code @Provides InputMethodManager AndroidModule.provideInputMethodManager(Application)}.
   */
  public static final class ProvideInputMethodManagerProvidesAdapter extends ProvidesBinding<InputMethodManager> {
    private final AndroidModule module;
    private Binding<Application> application;

    public ProvideInputMethodManagerProvidesAdapter(AndroidModule module) {
      // Not a singleton; the module is called on each request.
      super("android.view.inputmethod.InputMethodManager", false, "com.zalrimex.passenger.android.AndroidModule", "provideInputMethodManager");
      this.module = module;
      setLibrary(true);
    }

    @Override 
    public void attach(Linker linker) {
      application = (Binding<Application>) linker.requestBinding("android.app.Application", AndroidModule.class, getClass().getClassLoader());
    }

    @Override 
    public void getDependencies(Set<Binding<?>> get, Set<Binding<?>> injectMembers) {
      get.add(application);
    }

    @Override 
    public InputMethodManager get() {
      // Returns the InputMethodManager system service from the resolved Application.
      return module.provideInputMethodManager(application.get());
    }
  }

  /**
   * A {@code Binding<LayoutInflater>} which was generated from {@code @Provides LayoutInflater AndroidModule.provideLayoutInflater(Application)}.
   */
  public static final class ProvideLayoutInflaterProvidesAdapter extends ProvidesBinding<LayoutInflater> {
    private final AndroidModule module;
    private Binding<Application> application;

    public ProvideLayoutInflaterProvidesAdapter(AndroidModule module) {
      // Not a singleton; each request reaches the module method.
      super("android.view.LayoutInflater", false, "com.zalrimex.passenger.android.AndroidModule", "provideLayoutInflater");
      this.module = module;
      setLibrary(true);
    }

    @Override 
    public void attach(Linker linker) {
      application = (Binding<Application>) linker.requestBinding("android.app.Application", AndroidModule.class, getClass().getClassLoader());
    }

    @Override 
    public void getDependencies(Set<Binding<?>> get, Set<Binding<?>> injectMembers) {
      get.add(application);
    }

    @Override 
    public LayoutInflater get() {
      // Returns the LayoutInflater system service from the resolved Application.
      return module.provideLayoutInflater(application.get());
    }
  }

  /**
   * A {@code Binding<SharedPreferences>} which was generated from {@code @Provides SharedPreferences AndroidModule.provideSharedPreferences(Application)}.
   */
  public static final class ProvideSharedPreferencesProvidesAdapter extends ProvidesBinding<SharedPreferences> {
    private final AndroidModule module;
    private Binding<Application> application;

    public ProvideSharedPreferencesProvidesAdapter(AndroidModule module) {
      // Not a singleton, so each request reopens the preferences through the module method.
      super("android.content.SharedPreferences", false, "com.zalrimex.passenger.android.AndroidModule", "provideSharedPreferences");
      this.module = module;
      setLibrary(true);
    }

    @Override 
    public void attach(Linker linker) {
      application = (Binding<Application>) linker.requestBinding("android.app.Application", AndroidModule.class, getClass().getClassLoader());
    }

    @Override 
    public void getDependencies(Set<Binding<?>> get, Set<Binding<?>> injectMembers) {
      // As in every binding here, only Application is reported, so graph checks can confirm it is
      // bound somewhere.
      get.add(application);
    }

    @Override 
    public SharedPreferences get() {
      // Returns the app's private preferences file, named after the package, for the resolved
      // Application.
      return module.provideSharedPreferences(application.get());
    }
  }
}
