/*
 * Gives Dagger's runtime linker field injection for ZalrimexFlagPaymentPresenter. attach requests
 * one binding per injected service, keyed by its fully qualified class name, plus the
 * BasePresenter members binding. getDependencies reports all five bindings. injectMembers fills
 * locationService, passengerApiService, sharedPreferencesRepository and screenNavigator before
 * injecting the superclass members. attach has to run before injectMembers, because every Binding
 * field is null until then.
 */
package com.zalrimex.passenger.screenactivity.paymentdue;

import com.zalrimex.passenger.ScreenNavigator;
import com.zalrimex.passenger.repository.SharedPreferencesRepository;
import com.zalrimex.passenger.screenactivity.BasePresenter;
import com.zalrimex.passenger.service.location.LocationService;
import com.zalrimex.passenger.service.passengerapi.PassengerApiService;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class ZalrimexFlagPaymentPresenter$$InjectAdapter extends Binding<ZalrimexFlagPaymentPresenter> {
  private Binding<LocationService> locationService;
  private Binding<PassengerApiService> passengerApiService;
  private Binding<SharedPreferencesRepository> sharedPreferencesRepository;
  private Binding<ScreenNavigator> screenNavigator;
  private Binding<BasePresenter> supertype;

  public ZalrimexFlagPaymentPresenter$$InjectAdapter() {
    // The null provide key and the members/ key make this binding inject an existing presenter
    // only, and the activity builds that presenter itself; false marks the binding as not a
    // singleton.
    super(null, "members/com.zalrimex.passenger.screenactivity.paymentdue.ZalrimexFlagPaymentPresenter", false, ZalrimexFlagPaymentPresenter.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Keys are plain class names with no qualifier, so each must match exactly how the graph
    // registers that type.
    locationService = (Binding<LocationService>) linker.requestBinding("com.zalrimex.passenger.service.location.LocationService", ZalrimexFlagPaymentPresenter.class, getClass().getClassLoader());
    passengerApiService = (Binding<PassengerApiService>) linker.requestBinding("com.zalrimex.passenger.service.passengerapi.PassengerApiService", ZalrimexFlagPaymentPresenter.class, getClass().getClassLoader());
    sharedPreferencesRepository = (Binding<SharedPreferencesRepository>) linker.requestBinding("com.zalrimex.passenger.repository.SharedPreferencesRepository", ZalrimexFlagPaymentPresenter.class, getClass().getClassLoader());
    screenNavigator = (Binding<ScreenNavigator>) linker.requestBinding("com.zalrimex.passenger.ScreenNavigator", ZalrimexFlagPaymentPresenter.class, getClass().getClassLoader());
    // The trailing false, true request BasePresenter's members as a library binding that need not
    // have injections, so linking succeeds even if the superclass injects nothing.
    supertype = (Binding<BasePresenter>) linker.requestBinding("members/com.zalrimex.passenger.screenactivity.BasePresenter", ZalrimexFlagPaymentPresenter.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> injectable, Set<Binding<?>> injectableAndSuperclasses) {
    injectableAndSuperclasses.add(locationService);
    injectableAndSuperclasses.add(passengerApiService);
    injectableAndSuperclasses.add(sharedPreferencesRepository);
    injectableAndSuperclasses.add(screenNavigator);
    injectableAndSuperclasses.add(supertype);
  }

  @Override
  public void injectMembers(ZalrimexFlagPaymentPresenter object) {
    object.locationService = locationService.get();
    object.passengerApiService = passengerApiService.get();
    object.sharedPreferencesRepository = sharedPreferencesRepository.get();
    object.screenNavigator = screenNavigator.get();
    // Superclass members are injected after this class's four fields are set.
    supertype.injectMembers(object);
  }

}
