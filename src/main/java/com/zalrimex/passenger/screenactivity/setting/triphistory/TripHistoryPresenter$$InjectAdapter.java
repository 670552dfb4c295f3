/*
 * Dagger binding that injects the fields of an existing TripHistoryPresenter. attach looks up
 * bindings for the navigator, preferences repository, event bus, API service and the BasePresenter
 * members injector. injectMembers assigns the four fields from those bindings and then lets the
 * superclass injector fill BasePresenter's fields. The presenter is built with new elsewhere, so
 * this binding only injects fields and never constructs instances.
 */
package com.zalrimex.passenger.screenactivity.setting.triphistory;

import com.zalrimex.passenger.ScreenNavigator;
import com.zalrimex.passenger.repository.SharedPreferencesRepository;
import com.zalrimex.passenger.screenactivity.BasePresenter;
import com.zalrimex.passenger.service.passengerapi.PassengerApiService;
import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@code Binder} of {@code TripHistoryPresenter}.
 */
public final class TripHistoryPresenter$$InjectAdapter extends Binding<TripHistoryPresenter> {

  private Binding<ScreenNavigator> screenNavigator;
  private Binding<SharedPreferencesRepository> sharedPreferencesRepository;
  private Binding<Bus> bus;
  private Binding<PassengerApiService> passengerApiService;
  private Binding<BasePresenter> supertype;

  public TripHistoryPresenter$$InjectAdapter() {
    // The null provide key means the graph cannot supply TripHistoryPresenter by type; only the
    // members/ key is registered.
    super(null, "members/com.zalrimex.passenger.screenactivity.setting.triphistory.TripHistoryPresenter", false, TripHistoryPresenter.class);
  }

  @Override public void attach(Linker linker) {
    screenNavigator = (Binding<ScreenNavigator>) linker.requestBinding("com.zalrimex.passenger.ScreenNavigator", TripHistoryPresenter.class, getClass().getClassLoader());
    sharedPreferencesRepository = (Binding<SharedPreferencesRepository>) linker.requestBinding("com.zalrimex.passenger.repository.SharedPreferencesRepository", TripHistoryPresenter.class, getClass().getClassLoader());
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", TripHistoryPresenter.class, getClass().getClassLoader());
    passengerApiService = (Binding<PassengerApiService>) linker.requestBinding("com.zalrimex.passenger.service.passengerapi.PassengerApiService", TripHistoryPresenter.class, getClass().getClassLoader());
    // The members/ key asks for BasePresenter's field injector, not for BasePresenter instances.
    supertype = (Binding<BasePresenter>) linker.requestBinding("members/com.zalrimex.passenger.screenactivity.BasePresenter", TripHistoryPresenter.class, getClass().getClassLoader(), false, true);
  }

  /**
   * getBindings stays empty because this binding never calls a constructor.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(screenNavigator);
    injectMembersBindings.add(sharedPreferencesRepository);
    injectMembersBindings.add(bus);
    injectMembersBindings.add(passengerApiService);
    injectMembersBindings.add(supertype);
  }

  /**
   * All bindings come from attach, so that method must have run first; this class's fields are set
   * before the superclass injector runs.
   */
  @Override public void injectMembers(TripHistoryPresenter object) {
    object.screenNavigator = screenNavigator.get();
    object.sharedPreferencesRepository = sharedPreferencesRepository.get();
    object.bus = bus.get();
    object.passengerApiService = passengerApiService.get();
    supertype.injectMembers(object);
  }

}
