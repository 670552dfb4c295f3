/*
 * Fills a BasePresenter's six injected fields through Dagger's runtime binding graph. attach looks
 * up one binding per dependency from the Linker, getDependencies reports them to the graph, and
 * injectMembers copies each binding's current instance into the matching presenter field. attach
 * must run before injectMembers, because the binding fields stay null until it does.
 */
package com.zalrimex.passenger.screenactivity;

import com.zalrimex.passenger.ScreenNavigator;
import com.zalrimex.passenger.repository.SharedPreferencesRepository;
import com.zalrimex.passenger.repository.UserRepository;
import com.zalrimex.passenger.service.location.LocationService;
import com.zalrimex.passenger.service.passengerapi.PassengerApiService;
import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class BasePresenter$$InjectAdapter extends Binding<BasePresenter> {
  private Binding<Bus> bus;
  private Binding<SharedPreferencesRepository> sharedPreferencesRepository;
  private Binding<UserRepository> userRepository;
  private Binding<PassengerApiService> passengerApiService;
  private Binding<LocationService> locationService;
  private Binding<ScreenNavigator> screenNavigator;

  public BasePresenter$$InjectAdapter() {
    // A null provide key with a "members/" key means this binding only injects into an existing
    // presenter and never constructs one; false marks it as not a singleton.
    super(null, "members/com.zalrimex.passenger.screenactivity.BasePresenter", false, BasePresenter.class);
  }

  @Override
  public void attach(Linker linker) {
    // Each key is the dependency's fully qualified class name, and BasePresenter is named as the
    // requester so a missing binding can be traced to it.
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", BasePresenter.class, getClass().getClassLoader());
    sharedPreferencesRepository = (Binding<SharedPreferencesRepository>) linker.requestBinding("com.zalrimex.passenger.repository.SharedPreferencesRepository", BasePresenter.class, getClass().getClassLoader());
    userRepository = (Binding<UserRepository>) linker.requestBinding("com.zalrimex.passenger.repository.UserRepository", BasePresenter.class, getClass().getClassLoader());
    passengerApiService = (Binding<PassengerApiService>) linker.requestBinding("com.zalrimex.passenger.service.passengerapi.PassengerApiService", BasePresenter.class, getClass().getClassLoader());
    locationService = (Binding<LocationService>) linker.requestBinding("com.zalrimex.passenger.service.location.LocationService", BasePresenter.class, getClass().getClassLoader());
    screenNavigator = (Binding<ScreenNavigator>) linker.requestBinding("com.zalrimex.passenger.ScreenNavigator", BasePresenter.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All six are added as members-injection dependencies and none to getBindings, since the
    // presenter is built elsewhere.
    injectMembersBindings.add(bus);
    injectMembersBindings.add(sharedPreferencesRepository);
    injectMembersBindings.add(userRepository);
    injectMembersBindings.add(passengerApiService);
    injectMembersBindings.add(locationService);
    injectMembersBindings.add(screenNavigator);
  }

  @Override
  public void injectMembers(BasePresenter object) {
    // Each get() asks the linked binding for an instance at injection time, so the binding decides
    // whether a shared instance is returned.
    object.bus = bus.get();
    object.sharedPreferencesRepository = sharedPreferencesRepository.get();
    object.userRepository = userRepository.get();
    object.passengerApiService = passengerApiService.get();
    object.locationService = locationService.get();
    object.screenNavigator = screenNavigator.get();
  }
}
