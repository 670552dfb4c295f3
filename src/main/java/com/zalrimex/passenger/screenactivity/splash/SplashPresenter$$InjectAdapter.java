/*
 * Dagger binding that injects SplashPresenter's location service, API service and bus, then its
 * BasePresenter fields. attach requests the four bindings, and getDependencies lists them all as
 * members-injection dependencies. injectMembers fills the fields in that order and then passes the
 * object to the supertype binding. It does not override get, so it only injects into a presenter
 * that already exists.
 */
package com.zalrimex.passenger.screenactivity.splash;

import com.zalrimex.passenger.screenactivity.BasePresenter;
import com.zalrimex.passenger.service.location.LocationService;
import com.zalrimex.passenger.service.passengerapi.PassengerApiService;
import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class SplashPresenter$$InjectAdapter extends Binding<SplashPresenter> {
  private Binding<LocationService> locationService;
  private Binding<PassengerApiService> passengerApiService;
  private Binding<Bus> bus;
  private Binding<BasePresenter> supertype;

  public SplashPresenter$$InjectAdapter() {
    // A null provide key means this binding can inject into a presenter but never create one;
    // SplashActivity builds the presenter itself with the application and the activity.
    super(null, "members/com.zalrimex.passenger.screenactivity.splash.SplashPresenter", false, SplashPresenter.class);
  }

  @Override
  public void attach(Linker linker) {
    locationService = (Binding<LocationService>) linker.requestBinding("com.zalrimex.passenger.service.location.LocationService", SplashPresenter.class, getClass().getClassLoader());
    passengerApiService = (Binding<PassengerApiService>) linker.requestBinding("com.zalrimex.passenger.service.passengerapi.PassengerApiService", SplashPresenter.class, getClass().getClassLoader());
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", SplashPresenter.class, getClass().getClassLoader());
    // BasePresenter's members binding is requested as a library binding that need not declare
    // injections of its own.
    supertype = (Binding<BasePresenter>) linker.requestBinding("members/com.zalrimex.passenger.screenactivity.BasePresenter", SplashPresenter.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(locationService);
    injectMembersBindings.add(passengerApiService);
    injectMembersBindings.add(bus);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(SplashPresenter object) {
    object.locationService = locationService.get();
    object.passengerApiService = passengerApiService.get();
    object.bus = bus.get();
    // The BasePresenter fields are injected after this class's three fields, through the supertype
    // binding.
    supertype.injectMembers(object);
  }
}
