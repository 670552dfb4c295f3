/*
 * Fills the dependency fields of a TripInProgressPresenter through Dagger's runtime Binding and
 * Linker API. It injects fields only and never constructs a presenter, since the constructor gives
 * no provide key. attach has to run first because it resolves one binding per injected field and
 * one for BasePresenter's members. getDependencies then reports all of them to the graph.
 * injectMembers copies each binding's get() into the matching field and then hands the same object
 * to the superclass binding.
 */
package com.zalrimex.passenger.screenactivity.tripinprogress;

import com.google.gson.GsonBuilder;
import com.zalrimex.passenger.ScreenNavigator;
import com.zalrimex.passenger.repository.SharedPreferencesRepository;
import com.zalrimex.passenger.screenactivity.BasePresenter;
import com.zalrimex.passenger.service.location.LocationService;
import com.zalrimex.passenger.service.mapsapi.GoogleMapsApiService;
import com.zalrimex.passenger.service.notification.NotificationService;
import com.zalrimex.passenger.service.passengerapi.PassengerApiService;
import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A Dagger binding that injects the members of TripInProgressPresenter instances.
 * members/com.zalrimex.passenger.screenactivity.tripinprogress.TripInProgressPresenter
 *     needs members/com.zalrimex.passenger.screenactivity.BasePresenter
 */
public final class TripInProgressPresenter$$InjectAdapter extends Binding<TripInProgressPresenter> {
  /**
   * Each Binding field stays null until attach resolves it, and injectMembers dereferences every
   * one of them.
   */
  private Binding<PassengerApiService> passengerApiService;
  private Binding<SharedPreferencesRepository> sharedPreferencesRepository;
  private Binding<ScreenNavigator> screenNavigator;
  private Binding<LocationService> locationService;
  private Binding<GoogleMapsApiService> mapsApiService;
  private Binding<Bus> bus;
  private Binding<GsonBuilder> gsonBuilder;
  private Binding<NotificationService> notificationService;
  private Binding<BasePresenter> supertype;

  public TripInProgressPresenter$$InjectAdapter() {
    // The null provide key and the false singleton flag mean instances come from the presenter's
    // own constructor, so this binding only does members injection.
    super(null, "members/com.zalrimex.passenger.screenactivity.tripinprogress.TripInProgressPresenter", false, TripInProgressPresenter.class);
  }

  @Override
  public void attach(Linker linker) {
    // Every key is a fully qualified class name, and TripInProgressPresenter.class is passed as
    // the type that makes the request.
    passengerApiService = (Binding<PassengerApiService>) linker.requestBinding("com.zalrimex.passenger.service.passengerapi.PassengerApiService", TripInProgressPresenter.class, getClass().getClassLoader());
    sharedPreferencesRepository = (Binding<SharedPreferencesRepository>) linker.requestBinding("com.zalrimex.passenger.repository.SharedPreferencesRepository", TripInProgressPresenter.class, getClass().getClassLoader());
    screenNavigator = (Binding<ScreenNavigator>) linker.requestBinding("com.zalrimex.passenger.ScreenNavigator", TripInProgressPresenter.class, getClass().getClassLoader());
    locationService = (Binding<LocationService>) linker.requestBinding("com.zalrimex.passenger.service.location.LocationService", TripInProgressPresenter.class, getClass().getClassLoader());
    mapsApiService = (Binding<GoogleMapsApiService>) linker.requestBinding("com.zalrimex.passenger.service.mapsapi.GoogleMapsApiService", TripInProgressPresenter.class, getClass().getClassLoader());
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", TripInProgressPresenter.class, getClass().getClassLoader());
    gsonBuilder = (Binding<GsonBuilder>) linker.requestBinding("com.google.gson.GsonBuilder", TripInProgressPresenter.class, getClass().getClassLoader());
    notificationService = (Binding<NotificationService>) linker.requestBinding("com.zalrimex.passenger.service.notification.NotificationService", TripInProgressPresenter.class, getClass().getClassLoader());
    // The members/ key and the two extra flags ask for the superclass's field-injection binding,
    // so BasePresenter's own @Inject fields are filled by its own adapter.
    supertype = (Binding<BasePresenter>) linker.requestBinding("members/com.zalrimex.passenger.screenactivity.BasePresenter", TripInProgressPresenter.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All nine bindings go into injectMembersBindings and none into getBindings, because this
    // adapter never provides instances.
    injectMembersBindings.add(passengerApiService);
    injectMembersBindings.add(sharedPreferencesRepository);
    injectMembersBindings.add(screenNavigator);
    injectMembersBindings.add(locationService);
    injectMembersBindings.add(mapsApiService);
    injectMembersBindings.add(bus);
    injectMembersBindings.add(gsonBuilder);
    injectMembersBindings.add(notificationService);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(TripInProgressPresenter object) {
    object.passengerApiService = passengerApiService.get();
    object.sharedPreferencesRepository = sharedPreferencesRepository.get();
    object.screenNavigator = screenNavigator.get();
    object.locationService = locationService.get();
    object.mapsApiService = mapsApiService.get();
    object.bus = bus.get();
    object.gsonBuilder = gsonBuilder.get();
    object.notificationService = notificationService.get();
    // The subclass fields are assigned first, and then the superclass binding fills
    // BasePresenter's fields on the same object.
    supertype.injectMembers(object);
  }

}
