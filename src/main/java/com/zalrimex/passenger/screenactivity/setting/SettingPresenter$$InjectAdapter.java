/*
 * Fills in SettingPresenter's injected fields for Dagger's runtime linker. attach looks up one
 * binding per dependency by its string key, and getDependencies reports those bindings to the
 * linker as members-injection dependencies. injectMembers copies each binding's value into the
 * matching presenter field, then hands the same object to BasePresenter's members binding. attach
 * must run before injectMembers, because every binding field stays null until the linker has
 * attached this adapter.
 */
package com.zalrimex.passenger.screenactivity.setting;

import com.zalrimex.passenger.ScreenNavigator;
import com.zalrimex.passenger.repository.SharedPreferencesRepository;
import com.zalrimex.passenger.repository.UserRepository;
import com.zalrimex.passenger.screenactivity.BasePresenter;
import com.zalrimex.passenger.service.passengerapi.PassengerApiService;
import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Binding Adapter
 */
public final class SettingPresenter$$InjectAdapter extends Binding<SettingPresenter> {
  /**
   * Each field holds the binding for one injected field of SettingPresenter; supertype holds the
   * binding that injects BasePresenter's own fields.
   */
  private Binding<ScreenNavigator> screenNavigator;
  private Binding<SharedPreferencesRepository> sharedPreferencesRepository;
  private Binding<UserRepository> userRepository;
  private Binding<PassengerApiService> passengerApiService;
  private Binding<Bus> bus;
  private Binding<BasePresenter> supertype;

  public SettingPresenter$$InjectAdapter() {
    // The provide key is null, so this adapter only injects fields into a presenter built
    // elsewhere and never constructs one; the members key names the presenter class.
    super(null, "members/com.zalrimex.passenger.screenactivity.setting.SettingPresenter", NOT_SINGLETON, SettingPresenter.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    screenNavigator = (Binding<ScreenNavigator>) linker.requestBinding("com.zalrimex.passenger.ScreenNavigator", SettingPresenter.class, getClass().getClassLoader());
    sharedPreferencesRepository = (Binding<SharedPreferencesRepository>) linker.requestBinding("com.zalrimex.passenger.repository.SharedPreferencesRepository", SettingPresenter.class, getClass().getClassLoader());
    userRepository = (Binding<UserRepository>) linker.requestBinding("com.zalrimex.passenger.repository.UserRepository", SettingPresenter.class, getClass().getClassLoader());
    passengerApiService = (Binding<PassengerApiService>) linker.requestBinding("com.zalrimex.passenger.service.passengerapi.PassengerApiService", SettingPresenter.class, getClass().getClassLoader());
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", SettingPresenter.class, getClass().getClassLoader());
    // The "members/" key asks for BasePresenter's field-injection binding, not for a provider of
    // BasePresenter instances.
    supertype = (Binding<BasePresenter>) linker.requestBinding("members/com.zalrimex.passenger.screenactivity.BasePresenter", SettingPresenter.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All six bindings are listed here so the linker resolves them before any injection runs.
    injectMembersBindings.add(screenNavigator);
    injectMembersBindings.add(sharedPreferencesRepository);
    injectMembersBindings.add(userRepository);
    injectMembersBindings.add(passengerApiService);
    injectMembersBindings.add(bus);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(SettingPresenter object) {
    // The presenter's own fields are set first, and the superclass fields are injected last.
    object.screenNavigator = screenNavigator.get();
    object.sharedPreferencesRepository = sharedPreferencesRepository.get();
    object.userRepository = userRepository.get();
    object.passengerApiService = passengerApiService.get();
    object.bus = bus.get();
    supertype.injectMembers(object);
  }

}
