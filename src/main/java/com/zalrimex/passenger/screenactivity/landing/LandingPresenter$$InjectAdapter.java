/*
 * Gives Dagger's object graph member injection for LandingPresenter by filling its @Inject fields
 * on an instance built elsewhere. attach must run first and resolves each dependency key through
 * the Linker. getDependencies then reports those bindings so the graph can be checked.
 * injectMembers copies each dependency's current value into the presenter. It finishes by passing
 * the object to the BasePresenter binding, which fills the inherited fields.
 */
package com.zalrimex.passenger.screenactivity.landing;

import com.zalrimex.passenger.ScreenNavigator;
import com.zalrimex.passenger.environment.Environment;
import com.zalrimex.passenger.repository.SharedPreferencesRepository;
import com.zalrimex.passenger.repository.UserRepository;
import com.zalrimex.passenger.screenactivity.BasePresenter;
import com.zalrimex.passenger.service.location.LocationService;
import com.zalrimex.passenger.service.notification.NotificationService;
import com.zalrimex.passenger.service.passengerapi.PassengerApiService;
import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@link dagger.internal.Binding} implementation for {@link LandingPresenter}.
 */
public final class LandingPresenter$$InjectAdapter extends Binding<LandingPresenter> {
  /**
   * The null provide key means the graph can only inject members into a LandingPresenter and never
   * construct one; its constructor takes arguments and is called directly. The string is the
   * members key under which this binding is registered.
   */
  public LandingPresenter$$InjectAdapter() {
    super(null, "members/com.zalrimex.passenger.screenactivity.landing.LandingPresenter", false,
        LandingPresenter.class);
  }

  @Override
  public void attach(Linker linker) {
    // Keys are fully qualified type names. LandingPresenter.class is recorded as the requester for
    // error reporting, and this class's loader is used to find the bindings.
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", LandingPresenter.class,
        getClass().getClassLoader());
    passengerApiService = (Binding<PassengerApiService>) linker.requestBinding("com.zalrimex.passenger.service.passengerapi.PassengerApiService", LandingPresenter.class, getClass().getClassLoader());
    userRepository = (Binding<UserRepository>) linker.requestBinding("com.zalrimex.passenger.repository.UserRepository", LandingPresenter.class, getClass().getClassLoader());
    sharedPreferencesRepository = (Binding<SharedPreferencesRepository>) linker.requestBinding("com.zalrimex.passenger.repository.SharedPreferencesRepository", LandingPresenter.class, getClass().getClassLoader());
    environment = (Binding<Environment>) linker.requestBinding("com.zalrimex.passenger.environment.Environment", LandingPresenter.class, getClass().getClassLoader());
    screenNavigator = (Binding<ScreenNavigator>) linker.requestBinding("com.zalrimex.passenger.ScreenNavigator", LandingPresenter.class, getClass().getClassLoader());
    notificationService = (Binding<NotificationService>) linker.requestBinding("com.zalrimex.passenger.service.notification.NotificationService", LandingPresenter.class, getClass().getClassLoader());
    locationService = (Binding<LocationService>) linker.requestBinding("com.zalrimex.passenger.service.location.LocationService", LandingPresenter.class, getClass().getClassLoader());
    // The "members/" prefix asks for BasePresenter's member-injection binding rather than a
    // provider. The false mustHaveInjections flag accepts a supertype even if it declares no
    // injected fields of its own.
    supertype = (Binding<BasePresenter>) linker.requestBinding("members/com.zalrimex.passenger.screenactivity.BasePresenter", LandingPresenter.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Every binding goes into injectMembersBindings and none into getBindings, because this adapter
   * only performs field injection.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(bus);
    injectMembersBindings.add(passengerApiService);
    injectMembersBindings.add(userRepository);
    injectMembersBindings.add(sharedPreferencesRepository);
    injectMembersBindings.add(environment);
    injectMembersBindings.add(screenNavigator);
    injectMembersBindings.add(notificationService);
    injectMembersBindings.add(locationService);
    injectMembersBindings.add(supertype);
  }

  /**
   * Requires attach to have run, since all binding fields are null before it. Whether get()
   * returns a shared or a fresh instance depends on each dependency's own binding.
   */
  @Override
  public void injectMembers(LandingPresenter object) {
    object.bus = bus.get();
    object.passengerApiService = passengerApiService.get();
    object.userRepository = userRepository.get();
    object.sharedPreferencesRepository = sharedPreferencesRepository.get();
    object.environment = environment.get();
    object.screenNavigator = screenNavigator.get();
    object.notificationService = notificationService.get();
    object.locationService = locationService.get();
    // The supertype is injected last, after all of this class's own fields are set.
    supertype.injectMembers(object);
  }

  /**
   * Filled by attach; these are resolved bindings, not the injected values.
   */
  private Binding<Bus> bus;
  private Binding<PassengerApiService> passengerApiService;
  private Binding<UserRepository> userRepository;
  private Binding<SharedPreferencesRepository> sharedPreferencesRepository;
  private Binding<Environment> environment;
  private Binding<ScreenNavigator> screenNavigator;
  private Binding<NotificationService> notificationService;
  private Binding<LocationService> locationService;
  private Binding<BasePresenter> supertype;
}
