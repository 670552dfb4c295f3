/*
 * Gives Dagger's runtime linker field injection for PassengerNoShowPresenter. attach asks the
 * linker for each binding by its key, getDependencies reports those bindings, and injectMembers
 * copies their instances into the presenter's fields. The BasePresenter members binding runs last.
 * attach must run before injectMembers, because every Binding field is null until then.
 */
package com.zalrimex.passenger.screenactivity.passengernoshow;

import com.zalrimex.passenger.ScreenNavigator;
import com.zalrimex.passenger.repository.SharedPreferencesRepository;
import com.zalrimex.passenger.screenactivity.BasePresenter;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class PassengerNoShowPresenter$$InjectAdapter extends Binding<PassengerNoShowPresenter> {
  private Binding<ScreenNavigator> screenNavigator;
  private Binding<SharedPreferencesRepository> sharedPreferencesRepository;
  private Binding<BasePresenter> supertype;

  public PassengerNoShowPresenter$$InjectAdapter() {
    // The null provide key and the members/ key make this binding inject fields into an existing
    // presenter only; false marks it as not a singleton.
    super(null, "members/com.zalrimex.passenger.screenactivity.passengernoshow.PassengerNoShowPresenter", false, PassengerNoShowPresenter.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    screenNavigator = (Binding<ScreenNavigator>) linker.requestBinding("com.zalrimex.passenger.ScreenNavigator", PassengerNoShowPresenter.class, getClass().getClassLoader());
    sharedPreferencesRepository = (Binding<SharedPreferencesRepository>) linker.requestBinding("com.zalrimex.passenger.repository.SharedPreferencesRepository", PassengerNoShowPresenter.class, getClass().getClassLoader());
    // The trailing false, true ask for BasePresenter's members as a library binding that need not
    // have injections, so linking still succeeds if the superclass injects nothing.
    supertype = (Binding<BasePresenter>) linker.requestBinding("members/com.zalrimex.passenger.screenactivity.BasePresenter", PassengerNoShowPresenter.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> injectable, Set<Binding<?>> injectableAndSuperclasses) {
    // The injectable set is left untouched, and every dependency, including the superclass
    // binding, goes into injectableAndSuperclasses.
    injectableAndSuperclasses.add(screenNavigator);
    injectableAndSuperclasses.add(sharedPreferencesRepository);
    injectableAndSuperclasses.add(supertype);
  }

  @Override
  public void injectMembers(PassengerNoShowPresenter object) {
    object.screenNavigator = screenNavigator.get();
    object.sharedPreferencesRepository = sharedPreferencesRepository.get();
    // Superclass members are injected after this class's two fields.
    supertype.injectMembers(object);
  }

}
