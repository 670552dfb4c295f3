/*
 * Lets Dagger's runtime graph fill the presenter's eight injected fields. attach looks up one
 * binding per dependency by key. getDependencies reports them all as members-injection
 * dependencies so the linker can link them. injectMembers copies each binding's instance into the
 * presenter's package-visible fields and then hands the same object to the base presenter's
 * members binding. attach must run before injectMembers, because the binding fields stay null
 * until then. No constructor binding is offered, so the presenter has to be built elsewhere and
 * passed in for injection.
 */
package com.zalrimex.passenger.screenactivity.locationentry;

import com.google.gson.GsonBuilder;
import com.zalrimex.passenger.ScreenNavigator;
import com.zalrimex.passenger.repository.SharedPreferencesRepository;
import com.zalrimex.passenger.screenactivity.BasePresenter;
import com.zalrimex.passenger.service.location.LocationService;
import com.zalrimex.passenger.service.mapsapi.GoogleMapsApiService;
import com.zalrimex.passenger.service.notification.NotificationService;
import com.zalrimex.passenger.service.passengerapi.PassengerApiService;
import com.zalrimex.passenger.service.placesapi.GooglePlacesApiClient;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class LocationEntryPresenter$$InjectAdapter extends Binding<LocationEntryPresenter> {
  private Binding<LocationService> locationService;
  private Binding<ScreenNavigator> navigator;
  private Binding<SharedPreferencesRepository> sharedPreferencesRepository;
  private Binding<GoogleMapsApiService> googleMapsApiService;
  private Binding<GooglePlacesApiClient> googlePlacesApiClient;
  private Binding<GsonBuilder> gsonBuilder;
  private Binding<NotificationService> notificationService;
  private Binding<PassengerApiService> passengerApiService;
  private Binding<BasePresenter> supertype;

  public LocationEntryPresenter$$InjectAdapter() {
    // A null provide key with only a members key means this binding can inject an existing
    // presenter but never construct one; false turns off singleton scoping.
    super(null, "members/com.zalrimex.passenger.screenactivity.locationentry.LocationEntryPresenter", false, LocationEntryPresenter.class);
  }

  @Override
  public void attach(Linker linker) {
    // Each key is the dependency's fully qualified type name. The presenter class is named as the
    // requester, and this adapter's class loader is used to find the dependency's binding.
    locationService = (Binding<LocationService>) linker.requestBinding("com.zalrimex.passenger.service.location.LocationService", LocationEntryPresenter.class, getClass().getClassLoader());
    navigator = (Binding<ScreenNavigator>) linker.requestBinding("com.zalrimex.passenger.ScreenNavigator", LocationEntryPresenter.class, getClass().getClassLoader());
    sharedPreferencesRepository = (Binding<SharedPreferencesRepository>) linker.requestBinding("com.zalrimex.passenger.repository.SharedPreferencesRepository", LocationEntryPresenter.class, getClass().getClassLoader());
    googleMapsApiService = (Binding<GoogleMapsApiService>) linker.requestBinding("com.zalrimex.passenger.service.mapsapi.GoogleMapsApiService", LocationEntryPresenter.class, getClass().getClassLoader());
    googlePlacesApiClient = (Binding<GooglePlacesApiClient>) linker.requestBinding("com.zalrimex.passenger.service.placesapi.GooglePlacesApiClient", LocationEntryPresenter.class, getClass().getClassLoader());
    gsonBuilder = (Binding<GsonBuilder>) linker.requestBinding("com.google.gson.GsonBuilder", LocationEntryPresenter.class, getClass().getClassLoader());
    notificationService = (Binding<NotificationService>) linker.requestBinding("com.zalrimex.passenger.service.notification.NotificationService", LocationEntryPresenter.class, getClass().getClassLoader());
    passengerApiService = (Binding<PassengerApiService>) linker.requestBinding("com.zalrimex.passenger.service.passengerapi.PassengerApiService", LocationEntryPresenter.class, getClass().getClassLoader());
    // The "members/" key asks for the superclass's field-injection binding rather than a provider.
    // The two flags tell the linker how strictly BasePresenter's own injections are required.
    supertype = (Binding<BasePresenter>) linker.requestBinding("members/com.zalrimex.passenger.screenactivity.BasePresenter", LocationEntryPresenter.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Everything goes into the members set and nothing into getBindings, since this adapter only
    // fills fields and never provides a presenter.
    injectMembersBindings.add(locationService);
    injectMembersBindings.add(navigator);
    injectMembersBindings.add(sharedPreferencesRepository);
    injectMembersBindings.add(googleMapsApiService);
    injectMembersBindings.add(googlePlacesApiClient);
    injectMembersBindings.add(gsonBuilder);
    injectMembersBindings.add(notificationService);
    injectMembersBindings.add(passengerApiService);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(LocationEntryPresenter object) {
    // Each get() returns an instance according to that dependency's own binding, so scoping is
    // decided there and not here.
    object.locationService = locationService.get();
    object.navigator = navigator.get();
    object.sharedPreferencesRepository = sharedPreferencesRepository.get();
    object.googleMapsApiService = googleMapsApiService.get();
    object.googlePlacesApiClient = googlePlacesApiClient.get();
    object.gsonBuilder = gsonBuilder.get();
    object.notificationService = notificationService.get();
    object.passengerApiService = passengerApiService.get();
    // Superclass fields are injected last, on the same object, after all of this class's fields
    // are set.
    supertype.injectMembers(object);
  }

}
