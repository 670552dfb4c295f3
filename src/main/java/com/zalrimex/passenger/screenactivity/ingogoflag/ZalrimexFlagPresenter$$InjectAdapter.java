/*
 * Injects a presenter's fields through a Dagger binding. attach asks the linker for the bindings
 * of four service types by key, plus the members binding of BasePresenter. getDependencies reports
 * all five as member-injection dependencies. injectMembers copies each resolved instance into the
 * presenter's package-visible fields, then lets the BasePresenter binding fill inherited members.
 * attach must run before injectMembers, because the binding fields stay null until then.
 */
package com.zalrimex.passenger.screenactivity.ingogoflag;

import com.zalrimex.passenger.ScreenNavigator;
import com.zalrimex.passenger.repository.SharedPreferencesRepository;
import com.zalrimex.passenger.screenactivity.BasePresenter;
import com.zalrimex.passenger.service.location.LocationService;
import com.zalrimex.passenger.service.passengerapi.PassengerApiService;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class ZalrimexFlagPresenter$$InjectAdapter extends Binding<ZalrimexFlagPresenter> {
  private Binding<ScreenNavigator> screenNavigator;
  private Binding<PassengerApiService> passengerApiService;
  private Binding<SharedPreferencesRepository> sharedPreferencesRepository;
  private Binding<LocationService> locationService;
  private Binding<BasePresenter> supertype;

  public ZalrimexFlagPresenter$$InjectAdapter() {
    // The provide key is null, so this binding only injects members into a presenter built
    // elsewhere, whose constructor takes arguments. The false marks it as not a singleton.
    super(null, "members/com.zalrimex.passenger.screenactivity.ingogoflag.ZalrimexFlagPresenter", false, ZalrimexFlagPresenter.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    screenNavigator = (Binding<ScreenNavigator>) linker.requestBinding("com.zalrimex.passenger.ScreenNavigator", ZalrimexFlagPresenter.class, getClass().getClassLoader());
    passengerApiService = (Binding<PassengerApiService>) linker.requestBinding("com.zalrimex.passenger.service.passengerapi.PassengerApiService", ZalrimexFlagPresenter.class, getClass().getClassLoader());
    sharedPreferencesRepository = (Binding<SharedPreferencesRepository>) linker.requestBinding("com.zalrimex.passenger.repository.SharedPreferencesRepository", ZalrimexFlagPresenter.class, getClass().getClassLoader());
    locationService = (Binding<LocationService>) linker.requestBinding("com.zalrimex.passenger.service.location.LocationService", ZalrimexFlagPresenter.class, getClass().getClassLoader());
    // The members/ key asks for the superclass's member injector rather than a provider. Here
    // mustHaveInjections is false, so BasePresenter may lack injectable fields.
    supertype = (Binding<BasePresenter>) linker.requestBinding("members/com.zalrimex.passenger.screenactivity.BasePresenter", ZalrimexFlagPresenter.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(screenNavigator);
    injectMembersBindings.add(passengerApiService);
    injectMembersBindings.add(sharedPreferencesRepository);
    injectMembersBindings.add(locationService);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(ZalrimexFlagPresenter object) {
    // This class's fields are filled before the superclass's members.
    object.screenNavigator = screenNavigator.get();
    object.passengerApiService = passengerApiService.get();
    object.sharedPreferencesRepository = sharedPreferencesRepository.get();
    object.locationService = locationService.get();
    supertype.injectMembers(object);
  }
}
